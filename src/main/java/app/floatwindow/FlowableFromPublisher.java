/*
 * Adapts any Reactive Streams publisher into this library's flowable type by handing each
 * subscriber to the wrapped source.
 */
package app.floatwindow;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class FlowableFromPublisher<T> extends AbstractFlowableWithUpstream<T, T>
{

	public FlowableFromPublisher(Publisher<T> source) {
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
