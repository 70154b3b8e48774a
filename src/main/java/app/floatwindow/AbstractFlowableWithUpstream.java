/*
 * Stores the one upstream Publisher, rejecting null at construction with a NullPointerException,
 * and returns it from source() so code that checks for HasUpstreamPublisher can reach the
 * upstream.
 */
package app.floatwindow;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.HasUpstreamPublisher;

import org.reactivestreams.Publisher;

/**
 * Base of the Flowable operators that work on one upstream source.
 */
public abstract class AbstractFlowableWithUpstream<T, R> extends Flowable<R> implements HasUpstreamPublisher<T> {

    public final Publisher<T> source;

    public AbstractFlowableWithUpstream(Publisher<T> source) {
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return source;
    }
}
