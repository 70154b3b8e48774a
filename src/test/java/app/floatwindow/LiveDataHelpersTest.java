/*
 * Tests the app's LiveData helpers under Robolectric, driving lifecycle owners through
 * ComponentActivity controllers and recording each delivered value into plain lists.
 * DisposableLiveData must hand a value to one active owner once, SingleObserverLiveData must
 * refuse a second observer, and LiveDataExts is checked for its mapping, combining, one-shot and
 * value-setting helpers. Delivery happens synchronously during setValue and lifecycle transitions,
 * so assertions can follow each call directly. Only the posting case needs the main looper idled.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import com.dorratro.base.lifecycle.DisposableLiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveDataHelpersTest {

    /**
     * Builds an observer that appends non-null values only, so null emissions never reach the
     * lists; the combine test uses combined::add directly where nulls must be seen.
     */
    private static <T> Observer<T> into(List<T> out) {
        return value -> {
            if (value != null) {
                out.add(value);
            }
        };
    }

    @Test
    public void disposableValueGoesToOneActiveOwnerOnceAndWaitsForAStart() {
        // first is created but never started, so it is inactive; second is started and active from
        // the beginning.
        ActivityController<ComponentActivity> first = Robolectric.buildActivity(ComponentActivity.class).create();
        ActivityController<ComponentActivity> second = Robolectric.buildActivity(ComponentActivity.class).create().start();
        DisposableLiveData<String> data = new DisposableLiveData<>();
        List<String> firstSeen = new ArrayList<>();
        List<String> secondSeen = new ArrayList<>();

        data.setValue("kept");
        data.observe(first.get(), into(firstSeen));
        // A value set before observing is held while the owner is below STARTED and is delivered
        // once it starts.
        assertTrue(firstSeen.isEmpty());
        first.start();
        assertEquals(Arrays.asList("kept"), firstSeen);

        // The newest active observer takes the value; the other one never sees it.
        data.observe(second.get(), into(secondSeen));
        // Delivered only to second, the most recently added active observer, while first stays at
        // "kept".
        data.setValue("event");
        assertEquals(Arrays.asList("event"), secondSeen);
        assertEquals(Arrays.asList("kept"), firstSeen);

        // With second destroyed and first stopped, "later" has no active observer and stays
        // pending.
        second.stop().destroy();
        first.stop();
        data.setValue("later");
        assertEquals(Arrays.asList("kept"), firstSeen);
        // The first restart delivers "later"; the stop and second start after it deliver nothing
        // more, so a value is consumed once and not replayed on each start.
        first.start();
        first.stop();
        first.start();
        assertEquals(Arrays.asList("kept", "later"), firstSeen);
        assertEquals(Arrays.asList("event"), secondSeen);

        // An observer kept forever stops once the same instance is removed.
        List<String> foreverSeen = new ArrayList<>();
        Observer<String> forever = into(foreverSeen);
        DisposableLiveData<String> always = new DisposableLiveData<>();
        // A forever observer needs no owner and is active at once.
        always.observeForever(forever);
        always.setValue("all");
        // Removal works by the same observer instance that was passed to observeForever.
        always.removeObserver(forever);
        always.setValue("gone");
        assertEquals(Arrays.asList("all"), foreverSeen);
    }

    @Test
    public void singleObserverRefusesSecondObserverAndForeverAndUpdateReplaces() {
        // setup() brings the activity to RESUMED, so its observers are active immediately.
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        SingleObserverLiveData<Integer> data = new SingleObserverLiveData<>();
        List<Integer> seen = new ArrayList<>();
        Observer<Integer> observer = into(seen);
        data.observe(owner, observer);
        try {
            // observe does not declare IllegalAccessException, so Java cannot catch it by name
            // here; Throwable is caught and its type checked instead.
            data.observe(owner, into(new ArrayList<>()));
            fail("second observer accepted");
        } catch (Throwable expected) {
            assertTrue(expected instanceof IllegalAccessException);
        }
        try {
            // observeForever is refused with the same exception type while an observer is
            // attached.
            data.observeForever(into(new ArrayList<>()));
            fail("observeForever accepted");
        } catch (Throwable expected) {
            assertTrue(expected instanceof IllegalAccessException);
        }

        data.setValue(1);
        // update passes the current value to the function and sets the result: 1 + 10 = 11, which
        // arrives as a second emission.
        data.update(old -> old + 10);
        assertEquals(Integer.valueOf(11), data.getValue());
        assertEquals(Arrays.asList(1, 11), seen);
        // getCachedValue reads 11 while the observer is attached and null once it is removed,
        // below.
        assertEquals(Integer.valueOf(11), data.getCachedValue());

        // Removing the caller's observer stops it, and a new one may then observe.
        data.removeObserver(observer);
        data.setValue(12);
        assertEquals(Arrays.asList(1, 11), seen);
        // The cache is null even though the value was set to 12, yet the new observer still
        // receives 12, which is read from the LiveData value itself.
        assertNull(data.getCachedValue());
        List<Integer> next = new ArrayList<>();
        data.observe(owner, into(next));
        assertEquals(Arrays.asList(12), next);
    }

    @Test
    public void mapFlatMapAndCombineGiveTheirResults() {
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        MutableLiveData<Integer> number = new MutableLiveData<>();
        MutableLiveData<String> word = new MutableLiveData<>();
        List<String> mapped = new ArrayList<>();
        List<String> flat = new ArrayList<>();
        List<String> combined = new ArrayList<>();
        List<String> combinedNotNull = new ArrayList<>();
        // flatMap switches its source to word once the number exceeds 1; otherwise it switches to
        // a fresh LiveData holding "small".
        LiveDataExts.map(number, n -> "#" + n).observe(owner, into(mapped));
        LiveDataExts.flatMap(number, n -> n > 1 ? word : LiveDataExts.toMutableLiveData("small"))
                .observe(owner, into(flat));
        // combine emits on any source change once both sources have been set, nulls included;
        // combineNotNull emits only when both values are non-null.
        LiveData<String> both = LiveDataExts.combine(number, word, (n, w) -> n + "/" + w);
        both.observe(owner, combined::add);
        LiveDataExts.combineNotNull(number, word, (n, w) -> n + "/" + w).observe(owner, into(combinedNotNull));

        number.setValue(1);
        // With only number set, combine emits nothing because word has never been set.
        assertTrue(combined.isEmpty());
        // The null word gives "1/null" from combine and nothing from combineNotNull; "a" then
        // gives "1/a" from both.
        word.setValue(null);
        word.setValue("a");
        // Number 2 gives "#2", switches flatMap to word so its current "a" is delivered, and gives
        // "2/a" from both combines.
        number.setValue(2);
        assertEquals(Arrays.asList("#1", "#2"), mapped);
        assertEquals(Arrays.asList("small", "a"), flat);
        assertEquals(Arrays.asList("1/null", "1/a", "2/a"), combined);
        assertEquals(Arrays.asList("1/a", "2/a"), combinedNotNull);
    }

    @Test
    public void observeSnapshotAndValueHelpersReachTheirObservers() throws Exception {
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        MutableLiveData<List<String>> list = LiveDataExts.toMutableLiveData(new ArrayList<>());
        MutableLiveData<String> text = new MutableLiveData<>();
        List<String> observed = new ArrayList<>();
        List<String> notNull = new ArrayList<>();
        List<String> snap = new ArrayList<>();
        List<String> ownerSnap = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();

        // observe receives every value, null included.
        LiveDataExts.observe(owner, text, value -> { observed.add(value); return Unit.INSTANCE; });
        // observeNotNull skips the null emission.
        LiveDataExts.observeNotNull(text, owner, value -> { notNull.add(value); return Unit.INSTANCE; });
        // snapshot keeps observing until its callback returns true: it sees null, then "stop"
        // returns true and it detaches, so it misses "after".
        LiveDataExts.snapshot(text, value -> { snap.add(value); return "stop".equals(value); });
        // applyObserveSnapshot ignores the null and stops after the first non-null value, so it
        // records only "stop".
        LiveDataExts.applyObserveSnapshot(text, owner, value -> { ownerSnap.add(value); return Unit.INSTANCE; });
        text.setValue(null);
        text.setValue("stop");
        text.setValue("after");
        assertEquals(Arrays.asList(null, "stop", "after"), observed);
        assertEquals(Arrays.asList("stop", "after"), notNull);
        assertEquals(Arrays.asList(null, "stop"), snap);
        assertEquals(Arrays.asList("stop"), ownerSnap);

        // The observer is added after the list already holds its initial empty value, so its first
        // delivery is size 0.
        list.observe(owner, value -> sizes.add(value.size()));
        // setPartialValue mutates the current list and sets it again, emitting size 1; applyValue
        // then mutates without a new emission, so "y" is in the list while sizes stays [0, 1].
        LiveDataExts.setPartialValue(list, value -> { value.add("x"); return Unit.INSTANCE; });
        LiveDataExts.applyValue(list, value -> { value.add("y"); return Unit.INSTANCE; });
        assertEquals(Arrays.asList(0, 1), sizes);
        assertEquals(Arrays.asList("x", "y"), list.getValue());

        // Off the main thread notifyValue posts, and the value lands once the main looper runs.
        Thread worker = new Thread(() -> LiveDataExts.notifyValue(text, "posted"));
        worker.start();
        worker.join();
        // Before the looper runs the value is still "after", which shows the worker's call posted
        // instead of setting directly.
        assertEquals("after", text.getValue());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("posted", text.getValue());
    }
}
