package app.floatwindow;

public final class SubscribeProcessor<T> extends ProcessorBase<T, T>
{

	public SubscribeProcessor(Source<T> source) {
		super(source);
	}

	/**
	 * The subscriber goes straight to the source with no transformation, so input and output types
	 * match.
	 */
	@Override
	public void subscribeActual(Subscriber<? super T> s) {
		source.subscribe(s);
	}
}
