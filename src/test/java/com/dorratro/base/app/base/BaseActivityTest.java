/*
 * Builds small BaseActivity subclasses with Robolectric and checks what BaseActivity adds around
 * them. It wraps the layout, places the initial fragment and styles the status bar. It shows a
 * loading dialog and a toast around launch and async blocks. It forwards keys and permission
 * results to the shared dispatchers. When starting another activity, it tags the intent and
 * records a trace entry. AppContext is given the application before each test.
 */
package com.dorratro.base.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.floatwindow.AppContext;
import app.floatwindow.KeyEventDispatcher;
import app.floatwindow.KeyEventListener;
import app.floatwindow.NodeTagCache;
import app.floatwindow.PermissionDispatcher;
import app.floatwindow.R;
import com.dorratro.tt.core.service.AlertException;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity through a small page of its own, as MainActivity will use it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * A bare View is enough, since the tests only check where the fragment's view is attached.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new View(inflater.getContext());
        }
    }

    public static class Page extends BaseActivity {
        @Override
        protected Fragment createInitialFragment() {
            return new PageFragment();
        }
    }

    /**
     * NextPage overrides nothing; it only serves as the target of a start and of the trace record.
     */
    public static class NextPage extends BaseActivity {
    }

    /** Kotlin blocks throw AlertException unchecked. */
    @SuppressWarnings("unchecked")
    static <E extends Throwable> E sneaky(Throwable e) throws E {
        // The cast to E is not checked at run time, so a caller choosing RuntimeException can
        // throw a checked exception from a lambda that declares none.
        throw (E) e;
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wrapsTheBaseLayoutAddsTheFragmentAndColoursTheStatusBar() {
        // setup() takes the activity through create, start and resume, so the layout and the
        // fragment exist when inspected.
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        ViewGroup content = page.findViewById(android.R.id.content);
        // Expected nesting: the content view holds a FrameLayout wrapper, which holds the
        // LinearLayout root, whose first child is the main base layout.
        FrameLayout wrapper = (FrameLayout) content.getChildAt(0);
        LinearLayout root = (LinearLayout) wrapper.getChildAt(0);
        assertSame(root, page.getContentRoot());
        assertSame(page.getMainBaseLayout(), root.getChildAt(0));
        // The fragment is looked up by its simple class name, used as its tag.
        Fragment fragment = page.getSupportFragmentManager().findFragmentByTag("PageFragment");
        assertNotNull(fragment);
        assertSame(page.findViewById(BaseActivity.FRAGMENT_CONTAINER_ID), fragment.getView().getParent());
        // 0xFFFFFFFF is opaque white, paired with the light-status-bar flag below so that the
        // status bar icons are drawn dark.
        assertEquals(0xFFFFFFFF, page.getWindow().getStatusBarColor());
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertNotNull(page.viewModelFactory());
    }

    @Test
    public void launchAndAsyncShowLoadingAndToastTheAlert() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        List<Boolean> loadingDuringBlock = new ArrayList<>();

        page.launch(page.getUiContext(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            // Recorded while the block runs, to prove the loading dialog is already showing at
            // that point.
            loadingDuringBlock.add(ShadowDialog.getLatestDialog().isShowing());
            throw BaseActivityTest.<RuntimeException>sneaky(new AlertException(-2, "request failed"));
        });
        // Idling runs the coroutine that was dispatched to the main looper, including its failure
        // handling.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), loadingDuringBlock);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        // The toast shows the err_def_sys string, not the exception's own "request failed"
        // message.
        assertEquals(page.getString(R.string.err_def_sys), ShadowToast.getTextOfLatestToast());

        Deferred<String> value = page.async(page.getUiContext(), CoroutineStart.DEFAULT, (scope, continuation) -> "value");
        shadowOf(Looper.getMainLooper()).idle();
        // getCompleted only succeeds on a finished Deferred, so this also proves that idling ran
        // the block to completion.
        assertEquals("value", value.getCompleted());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.showMessage("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handsKeysAndPermissionResultsOnAndRoutesStarts() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        List<String> seen = new ArrayList<>();
        KeyEventListener listener = (keyCode, event) -> seen.add("key " + keyCode);
        // The dispatcher is a shared singleton, so the listener and handler are removed in finally
        // to keep other tests unaffected.
        KeyEventDispatcher.instance.addListener(listener);
        KeyEventDispatcher.instance.setVolumeHandler((keyCode, activity, enabled) -> seen.add("volume " + enabled));
        try {
            // 24 is KEYCODE_VOLUME_UP; the key must reach both the listener and the volume
            // handler, and onKeyDown must report it as handled.
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        } finally {
            KeyEventDispatcher.instance.removeListener(listener);
            KeyEventDispatcher.instance.setVolumeHandler(null);
        }
        // Request code 7 ties this callback to the result delivered below.
        PermissionDispatcher.instance.register(7, (permissions, results) -> {
            seen.add("permission " + permissions[0] + " " + results[0]);
            return Unit.INSTANCE;
        });
        page.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // The order shows the key listener runs before the volume handler, both before the
        // permission callback.
        assertEquals(List.of("key 24", "volume false", "permission android.permission.CAMERA 0"), seen);

        // The tag set here appears next to the page name in the trace record made when the next
        // page starts.
        page.setTraceTag("feed");
        page.startActivity(new Intent(page, NextPage.class));
        Intent started = shadowOf(page).getNextStartedActivity();
        // startActivity marks the outgoing intent with SHOULD_START_ACTIVITY set to true.
        assertTrue(started.getBooleanExtra(BaseActivity.SHOULD_START_ACTIVITY, false));
        NextPage next = Robolectric.buildActivity(NextPage.class, started).create().get();
        // The record lists the source page and its tag, then the target; the new page sits at
        // trace level 1.
        assertEquals("[Page,feed->NextPage]", NodeTagCache.getSharedInstance().describeRecordById(next.id()));
        assertEquals(1, next.traceLevel());
    }
}
