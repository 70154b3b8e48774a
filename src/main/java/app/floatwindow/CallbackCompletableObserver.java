/*
 * One-shot CompletableObserver that runs a completion Action or an error Consumer and then marks
 * itself disposed; as an AtomicReference, it holds the upstream Disposable itself.
 */
package app.floatwindow;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.LambdaConsumerIntrospection;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackCompletableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Consumer<Throwable>, LambdaConsumerIntrospection {
    private static final long serialVersionUID = -4361286194466301354L;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;

    public CallbackCompletableObserver(Action onComplete) {
        // With no error consumer given, the object serves as its own, and accept sends errors to
        // the global RxJava handler.
        this.onError = this;
        this.onComplete = onComplete;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean hasCustomOnError() {
        return this.onError != this;
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        try {
            this.onComplete.run();
        } catch (Throwable th) {
            // Fatal errors are rethrown; others go to the global handler, since a terminal
            // callback has no caller to report to.
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th);
        }
        // Marks the end without disposing upstream, which has already terminated.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable th) {
        try {
            this.onError.accept(th);
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            RxJavaPlugins.onError(th2);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // A second subscription is disposed and reported; one arriving after dispose() is disposed
        // at once.
        DisposableHelper.setOnce(this, disposable);
    }

    public CallbackCompletableObserver(Consumer<? super Throwable> onError, Action onComplete) {
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void accept(Throwable th) {
        // Wrapped so that the global handler sees that no error handler was supplied.
        RxJavaPlugins.onError(new OnErrorNotImplementedException(th));
    }
}
