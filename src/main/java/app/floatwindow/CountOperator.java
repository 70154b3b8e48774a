/*
 * Counts the items a Flowable emits and delivers the total as one Long when the source completes.
 * subscribeActual wraps each downstream subscriber in a CountSubscriber, which bumps a counter per
 * item and hands the total to DeferredScalarSubscription on completion, while errors pass straight
 * through.
 */
package app.floatwindow;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class CountOperator<T> extends AbstractFlowableWithUpstream<T, Long> {
    public CountOperator(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        source.subscribe(new CountSubscriber(s));
    }

    public static final class CountSubscriber extends DeferredScalarSubscription<Long> implements FlowableSubscriber<Object> {
        private static final long serialVersionUID = 4973004223787171406L;
        public long count;
        public Subscription upstream;

        public CountSubscriber(Subscriber<? super Long> actual) {
            super(actual);
        }

        @Override
        public void cancel() {
            super.cancel();
            this.upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second onSubscribe, so upstream is set once and the downstream
            // handshake happens once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // Downstream gets this object, not upstream, so its requests and cancels go
                // through the deferred-scalar logic.
                this.downstream.onSubscribe(this);
                // Every item must be counted whatever the downstream demand, so upstream is asked
                // for everything.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            this.count++;
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // An empty source yields 0; the value is emitted once downstream has requested.
            complete(Long.valueOf(this.count));
        }
    }
}
