/*
 * Exercises the page layer under Robolectric: a view model factory that hands the application to
 * application-scoped models, a fragment base whose lifecycle hooks and view wrapping are observed
 * through a recording subclass, a statistics dialog that joins and leaves a shared page registry,
 * and a shared tag cache that links each recorded node to its parent. The fragment and dialog
 * checks run on one activity whose controller drives the pause. The tag cache checks depend on the
 * order in which nodes are recorded.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The view model factory, the two fragment bases and the trace tag cache. */
@RunWith(RobolectricTestRunner.class)
public class PagePartsTest {
    public static class PlainModel extends ViewModel {
    }

    /**
     * Has only an Application constructor, so the factory must pass the application instead of
     * calling a no-arg constructor.
     */
    public static class AppModel extends ApplicationViewModel {
        public AppModel(Application application) {
            super(application);
        }
    }

    /**
     * Registered below under its own class but fetched through its parent class, to show how the
     * factory matches a request.
     */
    public static class SpecialModel extends PlainModel {
    }

    @Test
    public void factoryCreatesGivenAndPlainModels() {
        // Sets up the application context before the shared factory from AppObjects is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewModelProvider provider = new ViewModelProvider(activity, AppObjects.INSTANCE.getViewModelFactory());
        assertSame(RuntimeEnvironment.getApplication(), provider.get(AppModel.class).getApplication());
        assertEquals(PlainModel.class, provider.get(PlainModel.class).getClass());

        SpecialModel special = new SpecialModel();
        // A factory given an explicit class-to-supplier map; asking it for PlainModel returns the
        // instance supplied for SpecialModel, so a request can be served by an entry whose key is
        // a subclass of the requested type.
        AppViewModelFactory factory = new AppViewModelFactory(RuntimeEnvironment.getApplication(),
                Map.of(SpecialModel.class, () -> special));
        assertSame(special, factory.create(PlainModel.class));
    }

    public static class Traced extends TraceInsightFragment {
        /**
         * Names of the traced hooks in the order they ran, compared with the expected sequence at
         * the end of the test.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        public View wrapView(View myView, View view) {
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.addView(view);
            return frame;
        }

        @Override
        public void traceCreate(Bundle bundle) {
            calls.add("create");
            // Each override records first and then calls the base, so the base tracing still runs.
            super.traceCreate(bundle);
        }

        @Override
        public void traceResume() {
            calls.add("resume");
            super.traceResume();
        }

        @Override
        public void traceDestroyView() {
            calls.add("destroyView");
            super.traceDestroyView();
        }
    }

    @Test
    public void fragmentBasesRunTheirLifecycleHooks() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Traced traced = new Traced();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, traced).commitNow();
        assertTrue(traced.getView() instanceof FrameLayout);
        // The wrapper is attached directly under the activity's content container.
        assertSame(activity.findViewById(android.R.id.content), traced.getView().getParent());

        StatisticsDialogFragment dialog = new StatisticsDialogFragment();
        // showNow commits at once, so the dialog is already in the StatisticsHub page list at the
        // next assertion; its tag is the simple class name.
        dialog.showNow(activity.getSupportFragmentManager(), "dialog");
        assertTrue(StatisticsHub.INSTANCE.getPages().contains(dialog));
        assertEquals("StatisticsDialogFragment", dialog.getStatisticsTag());
        // Pausing the activity removes the dialog from the page list while the dialog is still at
        // least started, so the registry follows resume and pause rather than start and stop.
        controller.pause();
        assertFalse(StatisticsHub.INSTANCE.getPages().contains(dialog));
        assertTrue(dialog.isAtLeastStarted());

        activity.getSupportFragmentManager().beginTransaction().remove(traced).commitNow();
        // Removing the fragment destroys its view, which gives the third hook; create, resume,
        // destroyView is the expected order.
        assertEquals(List.of("create", "resume", "destroyView"), traced.calls);
    }

    @Test
    public void tagCacheKeepsAndDescribesNodes() {
        // The cache is a shared instance, so entries recorded here stay for later calls.
        NodeTagCache cache = NodeTagCache.getSharedInstance();
        TraceDelegate home = new TraceDelegate("Home");
        TraceDelegate list = new TraceDelegate("List");
        list.setTraceTag("music");
        TraceDelegate detail = new TraceDelegate("Detail");
        // record takes the node, its parent's tag and secondary tag, and the parent's id; home has
        // no parent, so it gets nulls and id 0.
        cache.record(home, null, null, 0);
        cache.record(list, "Home", null, home.id());
        cache.record(detail, "List", "music", list.id());

        // A record reads as [parent->own], with a secondary tag after a comma and UNKNOWN for a
        // missing parent.
        assertEquals("[UNKNOWN->Home]", cache.describeRecordById(home.id()));
        assertEquals("[Home->List,music]", cache.describeRecordById(list.id()));
        assertEquals("[List,music->Detail]", cache.describeRecordById(detail.id()));
        // The entry description covers only the parent side of detail's record.
        assertEquals("[List,music]", cache.describeEntryById(detail.id()));
        assertEquals("[Home->List,music]", cache.describeNode(list));
        // The chain walks back from detail through its parents; a limit of 2 keeps only the two
        // nearest names and drops UNKNOWN.
        assertEquals("[UNKNOWN->Home->List,music]", cache.getTraceChain(detail.id(), 5));
        assertEquals("[Home->List,music]", cache.getTraceChain(detail.id(), 2));
        assertEquals("music", cache.getSecondaryTag(list.id()));

        // Thirty more records push out the oldest entry, so lookups for home fall back to UNKNOWN;
        // the cache therefore keeps fewer than 33 records.
        for (int i = 0; i < 30; i++) {
            cache.record(new TraceDelegate("Page" + i), "Detail", null, detail.id());
        }
        assertEquals("UNKNOWN", cache.describeRecordById(home.id()));
        assertEquals("UNKNOWN", cache.getSecondaryTag(home.id()));
    }
}
