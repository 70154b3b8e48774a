package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subscribers.TestSubscriber;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class RxCopiesTest {
    private final IOException failure = new IOException("boom");

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void andThenRunsNextAfterCompletionAndStopsOnError() {
        new CompletableAndThenSingle<>(Completable.complete(), Observable.just(1, 2)).test().assertResult(1, 2);
        new CompletableAndThenSingle<>(Completable.error(failure), Observable.just(1)).test().assertFailure(IOException.class);

        CompletableSubject first = CompletableSubject.create();
        TestObserver<Integer> observer = new CompletableAndThenSingle<>(first, Observable.just(1)).test();
        observer.dispose();
        assertFalse(first.hasObservers());
    }

    @Test
    public void countOperatorCountsItemsAndPassesErrorsAndCancel() {
        new CountOperator<>(Flowable.range(1, 5)).test().assertResult(5L);
        new CountOperator<>(Flowable.<Integer>error(failure)).test().assertFailure(IOException.class);

        PublishProcessor<Integer> source = PublishProcessor.create();
        TestSubscriber<Long> subscriber = new CountOperator<>(source).test();
        source.onNext(1);
        subscriber.cancel();
        assertFalse(source.hasSubscribers());
        subscriber.assertNoValues();
    }

    @Test
    public void errorCallbackSubscriberRoutesTerminalEvents() {
        int[] completed = {0};
        ErrorCallbackSubscriber onComplete = new ErrorCallbackSubscriber(() -> completed[0]++);
        Completable.complete().subscribe(onComplete);
        assertEquals(1, completed[0]);
        assertTrue(onComplete.isDisposed());
        assertFalse(onComplete.hasCustomOnError());

        List<Throwable> errors = new ArrayList<>();
        ErrorCallbackSubscriber withOnError = new ErrorCallbackSubscriber(errors::add, () -> completed[0]++);
        Completable.error(failure).subscribe(withOnError);
        assertSame(failure, errors.get(0));
        assertTrue(withOnError.hasCustomOnError());

        // Without an error callback the error goes to the global handler, wrapped.
        List<Throwable> global = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(global::add);
        Completable.error(failure).subscribe(new ErrorCallbackSubscriber(() -> completed[0]++));
        assertTrue(global.get(0) instanceof OnErrorNotImplementedException);
        assertSame(failure, global.get(0).getCause());
        assertEquals(1, completed[0]);

        CompletableSubject subject = CompletableSubject.create();
        ErrorCallbackSubscriber disposed = new ErrorCallbackSubscriber(() -> completed[0]++);
        subject.subscribe(disposed);
        disposed.dispose();
        assertFalse(subject.hasObservers());
        assertTrue(disposed.isDisposed());
    }

    @Test
    public void subscribeProcessorPassesSubscriberToSource() {
        new SubscribeProcessor<>(Flowable.just(1, 2)).test().assertResult(1, 2);
        new SubscribeProcessor<>(Flowable.<Integer>error(failure)).test().assertFailure(IOException.class);
    }

    @Test
    public void wrappingObservableForwardsTerminalEventsUntilDisposed() {
        new WrappingObservable(Completable.complete()).test().assertResult();
        new WrappingObservable(Completable.error(failure)).test().assertFailure(IOException.class);

        CompletableSubject subject = CompletableSubject.create();
        TestObserver<Void> observer = new WrappingObservable(subject).test();
        observer.dispose();
        assertFalse(subject.hasObservers());
        subject.onComplete();
        observer.assertNotComplete();
    }
}
