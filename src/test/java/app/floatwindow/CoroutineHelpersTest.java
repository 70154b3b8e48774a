/*
 * Robolectric tests for the coroutine helpers. launchAndHandle and asyncAndHandle should cancel
 * their job, hand the AlertException to the failure handler and show a toast through ToastAlert.
 * UseCase.throttle should refuse a second run within its duration. BaseTaskManager should buffer
 * tasks until executeTasks and then run them by priority. Failures are thrown through sneaky,
 * which lets a lambda throw an AlertException without declaring it, and the main looper is idled
 * so that work on the main dispatcher finishes before each assertion.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import com.dorratro.tt.core.service.AlertException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoroutineHelpersTest {
    private ToastAlert alert;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    /**
     * The cast to E is erased at run time, so any Throwable is rethrown as it is; E =
     * RuntimeException only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    static <E extends Throwable> E sneaky(Throwable e) throws E {
        throw (E) e;
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToastAlert holds the set-up activity through a weak reference; the test fields keep no
        // other reference to it.
        alert = new ToastAlert(new WeakReference<>(activity));
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchAndAsyncAndHandleHandTheAlertToTheContext() {
        // The handler receives code -2, and the toast shows Sys, the text that code resolves to,
        // rather than the exception's message, launch.
        Job launched = CoroutineExtsKtKt.launchAndHandle(Dispatchers.getMain(), alert, CoroutineStart.DEFAULT,
                e -> { seen.add("failure " + e.getCode()); return Unit.INSTANCE; },
                (scope, c) -> { throw CoroutineHelpersTest.<RuntimeException>sneaky(new AlertException(-2, "launch")); });
        idleMain();
        assertTrue(launched.isCancelled());
        assertEquals(List.of("failure -2"), seen);
        assertEquals("Sys", ShadowToast.getTextOfLatestToast());

        // Code 424242 has no prompt of its own and there is no handler here, so the toast shows
        // the exception's own message.
        Job asynced = CoroutineExtsKtKt.asyncAndHandle(Dispatchers.getMain(), alert, CoroutineStart.DEFAULT, null,
                (scope, c) -> { throw CoroutineHelpersTest.<RuntimeException>sneaky(new AlertException(424242, "async failed")); });
        idleMain();
        assertTrue(asynced.isCancelled());
        assertEquals("async failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A UseCase that answers at once, or throws an AlertException with code -2 naming its params
     * while failing is set.
     */
    static class Fetch extends UseCase<String, String> {
        boolean failing;

        @Override
        public Object run(String params, Continuation<? super String> continuation) {
            if (failing) {
                throw CoroutineHelpersTest.<RuntimeException>sneaky(new AlertException(-2, "fetch " + params));
            }
            return "got " + params;
        }
    }

    /**
     * Runs throttle inside runBlocking with a null failure handler, so both results and
     * CancellationExceptions come straight back to the caller.
     */
    private static Object block(Fetch fetch, long duration, String params) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> fetch.throttle(duration, params, null, c));
    }

    @Test
    public void useCaseThrottlesAndHandlesFailures() throws Exception {
        Fetch fetch = new Fetch();
        // With duration 60_000, a runs and b, called right after it, is cancelled.
        assertEquals("got a", block(fetch, 60_000, "a"));
        try {
            block(fetch, 60_000, "b");
            fail("a second call within the duration runs");
        } catch (CancellationException expected) {
        }
        // With duration -1, c runs even though a ran moments earlier.
        assertEquals("got c", block(fetch, -1, "c"));

        fetch.failing = true;
        // Inside a launched job the failure goes to throttle's own handler with the message fetch
        // d. The job is then cancelled, and the toast again shows Sys for code -2.
        Job job = CoroutineExtsKtKt.launch(Dispatchers.getMain(), alert, CoroutineStart.DEFAULT,
                (scope, c) -> fetch.throttle(-1, "d", e -> { seen.add(e.getMsg()); return Unit.INSTANCE; }, (Continuation) c));
        idleMain();
        assertTrue(job.isCancelled());
        assertEquals(List.of("fetch d"), seen);
        assertEquals("Sys", ShadowToast.getTextOfLatestToast());
        // a failed call does not hold back the next one
        fetch.failing = false;
        assertEquals("got e", block(fetch, 60_000, "e"));
    }

    /**
     * sync marks a task that runs on the calling thread; a higher priority runs earlier, as high
     * (9) before low (1) shows.
     */
    static class Task implements BaseTask {
        final String name;
        final boolean sync;
        final int priority;

        Task(String name, boolean sync, int priority) {
            this.name = name;
            this.sync = sync;
            this.priority = priority;
        }

        @Override
        public boolean isSyncTask() {
            return sync;
        }

        @Override
        public int priority() {
            return priority;
        }
    }

    @Test
    public void taskManagerRunsBufferedTasksByPriority() throws Exception {
        // Counts down once for each of the three async tasks: slow, fast and other.
        CountDownLatch asyncDone = new CountDownLatch(3);
        Thread caller = Thread.currentThread();
        BaseTaskManager<Task> manager = new BaseTaskManager<Task>() {
            @Override
            public void executeTask(Task task) {
                // Records each run, adding " async" when it did not happen on the test's own
                // thread.
                seen.add(task.name + (Thread.currentThread() == caller ? "" : " async"));
                if (!task.sync) {
                    asyncDone.countDown();
                }
                if (task.name.equals("high")) {
                    // Another thread adds a task once the manager has started; it runs last.
                    new Thread(() -> addTask(new Task("other", false, 0))).start();
                    // Pausing this run for 200 ms gives the other thread time to add its task
                    // while executeTasks is still under way.
                    LockSupport.parkNanos(200_000_000L);
                }
            }
        };
        manager.addTask(new Task("low", true, 1));
        manager.addTask(new Task("slow", false, 1));
        manager.addTask(new Task("high", true, 9));
        manager.addTask(new Task("fast", false, 5));
        // Tasks added before executeTasks are only buffered; none has run yet.
        assertTrue(seen.isEmpty());

        manager.executeTasks(true);
        assertTrue(asyncDone.await(5, TimeUnit.SECONDS));
        // Sync tasks run on this thread by priority, high and then low. The async tasks follow,
        // fast (5) before slow (1), and other, which was added during the run, comes last.
        assertEquals(List.of("high", "low", "fast async", "slow async", "other async"), seen);
        manager.addTask(new Task("late", true, 0));
        // Once the manager has run, a new sync task runs at once on this thread instead of being
        // buffered.
        assertEquals("late", seen.get(5));
    }
}
