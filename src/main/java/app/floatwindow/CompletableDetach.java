/*
 * Subscribes the source through a fresh DetachCompletableObserver for each subscriber. The wrapper
 * sits between source and observer and drops its reference to the observer after onError,
 * onComplete or dispose. The source may keep the wrapper afterwards without keeping the observer
 * reachable.
 */
package app.floatwindow;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableDetach extends Completable {

    public final CompletableSource source;

    public CompletableDetach(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new DetachCompletableObserver(observer));
    }

    // Releases the downstream observer once terminated or disposed.
    public static final class DetachCompletableObserver implements CompletableObserver, Disposable {

        public Disposable upstream;
        public CompletableObserver downstream;

        public DetachCompletableObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, so upstream is set only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Hands down this wrapper rather than the upstream Disposable, so a downstream
                // dispose goes through dispose below and clears the reference.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Marking upstream DISPOSED makes isDisposed report true after termination.
            upstream = DisposableHelper.DISPOSED;
            // Clearing downstream before signalling delivers at most one terminal event and drops
            // the reference to the observer.
            CompletableObserver actual = downstream;
            if (actual != null) {
                downstream = null;
                actual.onError(e);
            }
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            CompletableObserver actual = downstream;
            if (actual != null) {
                downstream = null;
                actual.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Cleared first so no terminal event reaches the observer after disposal.
            downstream = null;
            upstream.dispose();
            // The DISPOSED sentinel ignores dispose, so a repeated dispose call does nothing more
            // and isDisposed keeps returning true.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // Reports true from termination or disposal on, because both swap in the DISPOSED
            // sentinel.
            return upstream.isDisposed();
        }
    }
}
