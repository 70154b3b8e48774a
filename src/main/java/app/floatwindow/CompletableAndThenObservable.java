/*
 * Runs a Completable and, only once it completes, subscribes the follow-on Observable with the
 * same relay, so the downstream sees one subscription across both phases. AndThenObserver forwards
 * items, errors and the final completion, and keeps the current upstream Disposable in its
 * AtomicReference. An error from the Completable goes straight downstream, and the follow-on
 * source is then never subscribed.
 */
package app.floatwindow;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThenObservable<R> extends Observable<R> {

    public final CompletableSource source;
    public final ObservableSource<? extends R> next;

    public CompletableAndThenObservable(CompletableSource source, ObservableSource<? extends R> next) {
        this.source = source;
        this.next = next;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {
        AndThenObserver<R> parent = new AndThenObserver<R>(observer, next);
        // The relay reaches the downstream before the Completable is subscribed, so a dispose made
        // during that subscription is already seen.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class AndThenObserver<R>
            extends AtomicReference<Disposable>
            implements Observer<R>, CompletableObserver, Disposable {

        private static final long serialVersionUID = -8948264376121066672L;

        public final Observer<? super R> downstream;

        public ObservableSource<? extends R> other;

        public AndThenObserver(Observer<? super R> downstream, ObservableSource<? extends R> other) {
            this.other = other;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace swaps in the new phase's Disposable without disposing the old one; if the
            // relay was disposed earlier, the incoming one is disposed instead.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            ObservableSource<? extends R> o = other;
            if (o == null) {
                downstream.onComplete();
            } else {
                // Cleared first, so the follow-on source's own onComplete finds null and completes
                // the downstream instead of subscribing again.
                other = null;
                o.subscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
