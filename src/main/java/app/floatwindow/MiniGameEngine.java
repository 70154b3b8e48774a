/*
 * Embeds a Cocos2d-x game in a given root view of an Android activity and passes the activity's
 * lifecycle events on to the engine. startGame picks the JS file, prepares a one-shot engine-ready
 * listener, then calls onCreate and onResume. onCreate initialises Cocos2dxHelper, a dialog
 * handler, the canvas context and a fresh GL texture view with its renderer. The engine only
 * resumes when the window has focus and the engine is not paused. Each instance records the shared
 * activity version at creation, and teardown frees shared native state only when that version is
 * the newest.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.dorratro.tt.cocoslib.support.anim.gl.texture.ShareGLThreadTextureView;
import com.dorratro.tt.gamebaselib.GameJsbHelper;

import java.io.File;

import org.cocos2dx.lib.CanvasRenderingContext2DImpl;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLTextureView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MiniGameEngine implements Cocos2dxHelper.Cocos2dxHelperListener {
    private static final String TAG = "mini_game_cocos2dx_delegate";
    public static final int MSG_SHOW_DIALOG = 1;
    public static final Companion Companion = new Companion();

    /**
     * Set only by setWindowFocus; together with paused it decides whether resumeIfFocused calls
     * Cocos2dxHelper.onResume.
     */
    private boolean hasWindowFocus;
    private final RoomCallback jsbDelegate;
    /**
     * Holds Cocos2dxHelper.sActivityVersion right after onCreate increments it, and stays 0 before
     * onCreate; onDestroy and destroyView compare it with the shared counter.
     */
    private int activityVersion;
    /**
     * Makes onDestroy do its work at most once per instance.
     */
    private boolean destroyed;
    private boolean paused;
    private final Activity activity;
    /**
     * Null before onCreate and after onDestroy or destroyView, which is why every use checks for
     * null and the size getters fall back to 0.
     */
    private Cocos2dxGLTextureView glTextureView;
    private Cocos2dxHandler handler;
    /**
     * Must be set before onCreate, because createRenderer hands this field's current value to the
     * new renderer.
     */
    private Cocos2dxRenderer.OnGameEngineInitializedListener engineInitListener;
    private final ViewGroup rootView;

    public MiniGameEngine(@NotNull Activity activity, @NotNull ViewGroup rootView, @NotNull RoomCallback gameEngineJsbDelegate) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(gameEngineJsbDelegate, "gameEngineJsbDelegate");
        this.activity = activity;
        this.rootView = rootView;
        this.jsbDelegate = gameEngineJsbDelegate;
        // Starting paused means a focus change that arrives before onResume cannot resume the
        // engine.
        this.paused = true;
    }

    /**
     * Any earlier view with the texture-view id is removed first, so repeated onCreate calls leave
     * a single game surface in rootView. The new view is also published to Cocos2dxHelper's static
     * field before the renderer is attached.
     */
    private final Cocos2dxRenderer createRenderer(Context context) {
        View viewById = this.rootView.findViewById(R.id.cocos_gl_texture_view);
        if (viewById != null) {
            this.rootView.removeView(viewById);
        }
        this.glTextureView = createGLTextureView(context);
        Cocos2dxHelper.sCocos2DxGLTextureView = this.glTextureView;
        Cocos2dxRenderer cocos2dxRenderer = new Cocos2dxRenderer();
        cocos2dxRenderer.setOnGameEngineInitializedListener(this.engineInitListener);
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            cocos2dxGLTextureView.setCocos2dxRenderer(cocos2dxRenderer);
        }
        this.rootView.addView(this.glTextureView);
        return cocos2dxRenderer;
    }

    private final void setupInputBox(Activity activity) {
        // Inflating with rootView as parent attaches the layout and returns rootView itself, so
        // the lookups below search the whole root view.
        View inputLayout = LayoutInflater.from(activity).inflate(R.layout.layout_game_input, this.rootView);
        View editTextView = inputLayout.findViewById(R.id.tgame_edit_text);
        Intrinsics.checkNotNullExpressionValue(editTextView, "inputLayout.findViewById\u2026gin.R.id.tgame_edit_text)");
        Cocos2dxEditText cocos2dxEditText = (Cocos2dxEditText) editTextView;
        View buttonView = inputLayout.findViewById(R.id.tgame_edit_button);
        Intrinsics.checkNotNullExpressionValue(buttonView, "inputLayout.findViewById\u2026n.R.id.tgame_edit_button)");
        Button button = (Button) buttonView;
        View editBoxLayout = inputLayout.findViewById(R.id.tgame_editbox_layout);
        Intrinsics.checkNotNullExpressionValue(editBoxLayout, "inputLayout.findViewById\u2026.id.tgame_editbox_layout)");
        // The edit box is built only for its constructor's effects; no reference to it is kept
        // here.
        new Cocos2dxEditBox(activity, cocos2dxEditText, button, (ViewGroup) editBoxLayout);
    }

    private final Cocos2dxGLTextureView createGLTextureView(Context context) {
        Cocos2dxGLTextureView cocos2dxGLTextureView = new Cocos2dxGLTextureView(context);
        // The fixed id lets createRenderer find and remove this view on a later call.
        cocos2dxGLTextureView.setId(R.id.cocos_gl_texture_view);
        return cocos2dxGLTextureView;
    }

    /**
     * Both conditions are needed. For example, onResume while unfocused sets paused to false
     * without resuming the helper; a later setWindowFocus(true) then resumes it.
     */
    private final void resumeIfFocused() {
        if (this.hasWindowFocus && !this.paused) {
            Cocos2dxHelper.onResume();
        }
    }

    public final void onSaveInstanceState(@NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    /**
     * Pausing does not depend on focus: the helper and the view are paused every time.
     */
    public final void onPause() {
        Logger.instance.debug(TAG, "onPause()");
        this.paused = true;
        Cocos2dxHelper.onPause();
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            cocos2dxGLTextureView.onPause();
        }
    }

    public final void onResume() {
        Logger.instance.debug(TAG, "onResume()");
        this.paused = false;
        resumeIfFocused();
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            cocos2dxGLTextureView.onResume();
        }
    }

    public final void onStop(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    public final boolean onBackPressed(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        return false;
    }

    public final void onStart(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public final void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    }

    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to every listener registered with Cocos2dxHelper, in the order the
        // helper returns them.
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener
    public void runOnGLThread(@Nullable Runnable runnable) {
        // A null runnable is ignored; any other runnable is queued on the shared GL thread rather
        // than run on the caller's thread.
        if (runnable != null) {
            ShareGLThreadTextureView.Companion.queueEvent(runnable, false);
        }
    }

    @Override // org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener
    public void setKeepScreenOn(Activity activity, Boolean keepScreenOn) {
        // keepScreenOn must be non-null, because it is unboxed here.
        setScreenKeepOn(activity, keepScreenOn.booleanValue());
    }

    @Override // org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener
    public void showDialog(@Nullable String title, @Nullable String text) {
        Message message = new Message();
        // Before onCreate, handler is null and the dialog is silently dropped.
        message.what = MSG_SHOW_DIALOG;
        // The handler created in onCreate dispatches on what, so MSG_SHOW_DIALOG together with
        // this DialogMessage asks it to show a dialog with the given title and text.
        message.obj = new Cocos2dxHandler.DialogMessage(title, text);
        Cocos2dxHandler cocos2dxHandler = this.handler;
        if (cocos2dxHandler != null) {
            cocos2dxHandler.sendMessage(message);
        }
    }

    public final void onCreate(@NotNull String url, @NotNull String gameId, @NotNull String cpId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        Intrinsics.checkNotNullParameter(cpId, "cpId");
        Logger.instance.debug(TAG, "onCreate: " + this);
        // The increment claims the newest version for this instance. For example, if the counter
        // was 3, this instance and the counter both become 4, and any older engine's teardown will
        // skip shared cleanup.
        this.activityVersion = ++Cocos2dxHelper.sActivityVersion;
        Cocos2dxHelper.changeGameRootPath(url, gameId, cpId);
        Cocos2dxHelper.init(this.activity, this);
        this.handler = new Cocos2dxHandler(this.activity);
        CanvasRenderingContext2DImpl.init(this.activity);
        // Runs last, after the helper and canvas are initialised, and picks up whatever
        // engineInitListener startGame stored.
        createRenderer(this.activity);
    }

    public final void startGame(@NotNull String path, @NotNull String gameId, @NotNull String cpId) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        Intrinsics.checkNotNullParameter(cpId, "cpId");
        Cocos2dxComponent component = Cocos2dxComponent.INSTANCE;
        GameJsbHelper.INSTANCE.setJsbBuiltinFilePath(component.getJsbBuiltinFilePath());
        CocosHelper cocosHelper = CocosHelper.INSTANCE;
        // A TT JS file present on disk takes priority; otherwise the engine falls back to the JS
        // path bundled in assets.
        if (new File(cocosHelper.getTtJsFilePath()).exists()) {
            GameJsbHelper.INSTANCE.setTTJSFilePath(cocosHelper.getTtJsFilePath());
        } else {
            String assetInnerJsPath = component.getAssetInnerJsPath();
            Logger.instance.info(TAG, "use asset inner js " + assetInnerJsPath);
            GameJsbHelper.INSTANCE.setTTJSFilePath(assetInnerJsPath);
        }
        this.engineInitListener = new Cocos2dxRenderer.OnGameEngineInitializedListener() {
            @Override // org.cocos2dx.lib.Cocos2dxRenderer.OnGameEngineInitializedListener
            public final void onGameEngineInitialized() {
                // The JSB delegate is registered only once the engine reports it is initialised,
                // not when startGame runs.
                GameJsbHelper.INSTANCE.setGameEngineJsbDelegate(1, MiniGameEngine.this.jsbDelegate);
                // Clearing the field stops a later createRenderer call from passing this
                // already-fired listener to a new renderer.
                MiniGameEngine.this.engineInitListener = null;
            }
        };
        Logger.instance.info("jswrapper", "----------------- startGame gameId: " + gameId + " -----------------");
        onCreate(path, gameId, cpId);
        // onResume clears paused, but the helper itself resumes only if the window already has
        // focus.
        onResume();
    }

    public final void onDestroy() {
        if (!this.destroyed) {
            this.destroyed = true;
            Logger.instance.debug(TAG, "onDestroy: " + this + ", mActivityVersion:" + this.activityVersion + ", sActivityVersion:" + Cocos2dxHelper.sActivityVersion);
            // Shared native state is only torn down by the newest engine instance
            if (this.activityVersion >= Cocos2dxHelper.sActivityVersion) {
                CanvasRenderingContext2DImpl.destroy();
                Cocos2dxHelper.release(this.activityVersion);
                Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
                if (cocos2dxGLTextureView != null) {
                    cocos2dxGLTextureView.onDestroy(this.activityVersion, true);
                    // The view is detached from whatever ViewGroup currently holds it, which need
                    // not be rootView.
                    ViewParent parent = cocos2dxGLTextureView.getParent();
                    if (!(parent instanceof ViewGroup)) {
                        parent = null;
                    }
                    ViewGroup viewGroup = (ViewGroup) parent;
                    if (viewGroup != null) {
                        viewGroup.removeView(cocos2dxGLTextureView);
                    }
                }
            }
            // Runs even for an older instance. For example, with version 4 while the counter is 5,
            // nothing shared is released, but this instance drops its view reference.
            this.glTextureView = null;
        }
    }

    public void setScreenKeepOn(@NotNull Activity activity, final boolean value) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The view update is posted to the UI thread, and the view is read when the task runs, so
        // a view destroyed in the meantime is simply skipped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TextureView view = MiniGameEngine.this.glTextureView;
                if (view != null) {
                    view.setKeepScreenOn(value);
                }
            }
        });
    }

    public final int getHeight() {
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            return cocos2dxGLTextureView.getHeight();
        }
        return 0;
    }

    /**
     * Unlike onDestroy, this always detaches the view, does not call Cocos2dxHelper.release and
     * does not set destroyed. A later onDestroy therefore still runs, but finds no view to tear
     * down.
     */
    public final void destroyView() {
        Logger.instance.info(TAG, "destroyView: " + this + ", mActivityVersion:" + this.activityVersion + ", sActivityVersion:" + Cocos2dxHelper.sActivityVersion);
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            ViewParent parent = cocos2dxGLTextureView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup != null) {
                viewGroup.removeView(cocos2dxGLTextureView);
            }
            // The canvas context and the surface are released only by the newest instance, so an
            // older engine's view removal leaves a newer engine's state intact.
            if (this.activityVersion >= Cocos2dxHelper.sActivityVersion) {
                CanvasRenderingContext2DImpl.destroy();
                cocos2dxGLTextureView.releaseSurface();
            }
        }
        this.glTextureView = null;
    }

    public final int getWidth() {
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            return cocos2dxGLTextureView.getWidth();
        }
        return 0;
    }

    public final void setWindowFocus(boolean hasFocus) {
        Logger.instance.debug(TAG, "onWindowFocusChanged() hasFocus=" + hasFocus);
        // Losing focus is only recorded: it blocks future resumes but does not pause a running
        // engine.
        this.hasWindowFocus = hasFocus;
        resumeIfFocused();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
