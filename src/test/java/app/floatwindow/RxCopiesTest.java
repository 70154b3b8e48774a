/*
 * Tests small RxJava operator classes against stock sources, subjects and processors. Each test
 * checks that values and errors reach a test observer or subscriber. It also checks that disposing
 * or cancelling downstream releases the upstream subscription. CompletableSubject and
 * PublishProcessor are used where that matters because they report whether anything is still
 * subscribed. The global error handler installed in one test is reset after every test.
 */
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
    /**
     * A single shared exception instance, so assertSame can prove that the very object raised
     * upstream reached the callback or handler, and not a copy or a wrapper.
     */
    private final IOException failure = new IOException("boom");

    @After
    public void resetPlugins() {
        // Undoes the setErrorHandler call in the callback test; without it the list-collecting
        // handler would stay installed for every later test in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void andThenRunsNextAfterCompletionAndStopsOnError() {
        new CompletableAndThenObservable<>(Completable.complete(), Observable.just(1, 2)).test().assertResult(1, 2);
        new CompletableAndThenObservable<>(Completable.error(failure), Observable.just(1)).test().assertFailure(IOException.class);

        // The subject stays pending until completed, so the disposal check sees a live
        // subscription being dropped rather than one that had already ended on its own.
        CompletableSubject first = CompletableSubject.create();
        TestObserver<Integer> observer = new CompletableAndThenObservable<>(first, Observable.just(1)).test();
        observer.dispose();
        assertFalse(first.hasObservers());
    }

    @Test
    public void countOperatorCountsItemsAndPassesErrorsAndCancel() {
        new CountOperator<>(Flowable.range(1, 5)).test().assertResult(5L);
        new CountOperator<>(Flowable.<Integer>error(failure)).test().assertFailure(IOException.class);

        PublishProcessor<Integer> source = PublishProcessor.create();
        TestSubscriber<Long> subscriber = new CountOperator<>(source).test();
        // One item arrives, but the count is only emitted on completion, so after the cancel below
        // nothing at all may have been emitted.
        source.onNext(1);
        subscriber.cancel();
        assertFalse(source.hasSubscribers());
        subscriber.assertNoValues();
    }

    @Test
    public void callbackCompletableObserverRoutesTerminalEvents() {
        // A one-element array lets the lambdas bump a counter; it reaches 1 on the first complete
        // and must stay 1 through both error cases that follow.
        int[] completed = {0};
        CallbackCompletableObserver onComplete = new CallbackCompletableObserver(() -> completed[0]++);
        Completable.complete().subscribe(onComplete);
        assertEquals(1, completed[0]);
        assertTrue(onComplete.isDisposed());
        assertFalse(onComplete.hasCustomOnError());

        List<Throwable> errors = new ArrayList<>();
        CallbackCompletableObserver withOnError = new CallbackCompletableObserver(errors::add, () -> completed[0]++);
        Completable.error(failure).subscribe(withOnError);
        assertSame(failure, errors.get(0));
        assertTrue(withOnError.hasCustomOnError());

        // Without an error callback the error goes to the global handler, wrapped.
        List<Throwable> global = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(global::add);
        Completable.error(failure).subscribe(new CallbackCompletableObserver(() -> completed[0]++));
        assertTrue(global.get(0) instanceof OnErrorNotImplementedException);
        assertSame(failure, global.get(0).getCause());
        // Still 1, so the completion action did not run for either failed subscription.
        assertEquals(1, completed[0]);

        CompletableSubject subject = CompletableSubject.create();
        CallbackCompletableObserver disposed = new CallbackCompletableObserver(() -> completed[0]++);
        subject.subscribe(disposed);
        // Disposing from the observer side must reach the subject and also flip isDisposed on the
        // observer itself.
        disposed.dispose();
        assertFalse(subject.hasObservers());
        assertTrue(disposed.isDisposed());
    }

    @Test
    public void fromPublisherPassesSubscriberToSource() {
        new FlowableFromPublisher<>(Flowable.just(1, 2)).test().assertResult(1, 2);
        new FlowableFromPublisher<>(Flowable.<Integer>error(failure)).test().assertFailure(IOException.class);
    }

    @Test
    public void detachForwardsTerminalEventsUntilDisposed() {
        new CompletableDetach(Completable.complete()).test().assertResult();
        new CompletableDetach(Completable.error(failure)).test().assertFailure(IOException.class);

        // Disposing, then completing the subject, checks two things: the upstream is released, and
        // a late terminal event is not forwarded to the disposed observer.
        CompletableSubject subject = CompletableSubject.create();
        TestObserver<Void> observer = new CompletableDetach(subject).test();
        observer.dispose();
        assertFalse(subject.hasObservers());
        subject.onComplete();
        observer.assertNotComplete();
    }
}
