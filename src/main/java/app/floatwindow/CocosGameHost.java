package app.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dorratro.tt.cocoslib.support.anim.gl.texture.ShareGLThreadTextureView;

import org.cocos2dx.lib.CanvasRenderingContext2DImpl;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLTextureView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u00b0\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\b\n\0\n\u0002\u0010\u0011\n\0\n\u0002\u0010\u0015\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\f\u0018\u00002\u00020\u00012\u00020\u0002B\u001f\u0012\u0006\u0010z\u001a\u00020R\u0012\u0006\u0010{\u001a\u00020K\u0012\u0006\u0010|\u001a\u00020\u0005\u00a2\u0006\u0004\b}\u0010~J\u001f\u0010\b\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0004\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0011JA\u0010\u0018\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u00122\b\u0010\u0017\u001a\u0004\u0018\u00010\u0016H\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u001f\u0010\u001d\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u001a2\u0006\u0010\u001c\u001a\u00020\u001bH\u0016\u00a2\u0006\u0004\b\u001d\u0010\u001eJ#\u0010!\u001a\u00020\u00072\b\u0010\u001f\u001a\u0004\u0018\u00010\u00122\b\u0010 \u001a\u0004\u0018\u00010\u0012H\u0016\u00a2\u0006\u0004\b!\u0010\"J\u0019\u0010%\u001a\u00020\u00072\b\u0010$\u001a\u0004\u0018\u00010#H\u0016\u00a2\u0006\u0004\b%\u0010&J\u0017\u0010'\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b'\u0010(J\u000f\u0010)\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b)\u0010\u0011J\u000f\u0010*\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b*\u0010\u0011J\u0017\u0010+\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b+\u0010(J\u000f\u0010,\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b,\u0010\u0011J\u000f\u0010-\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b-\u0010\u0011J\u0017\u0010.\u001a\u00020\u001b2\u0006\u0010\u0004\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b.\u0010/J/\u00106\u001a\u00020\u00072\u0006\u00101\u001a\u0002002\u000e\u00103\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u0012022\u0006\u00105\u001a\u000204H\u0016\u00a2\u0006\u0004\b6\u00107J)\u0010;\u001a\u00020\u00072\u0006\u00101\u001a\u0002002\u0006\u00108\u001a\u0002002\b\u0010:\u001a\u0004\u0018\u000109H\u0016\u00a2\u0006\u0004\b;\u0010<J\u0017\u0010>\u001a\u00020\u00072\u0006\u0010=\u001a\u00020\u0016H\u0016\u00a2\u0006\u0004\b>\u0010?J\u0017\u0010A\u001a\u00020\u00072\u0006\u0010@\u001a\u00020\u001bH\u0016\u00a2\u0006\u0004\bA\u0010BJ\u000f\u0010C\u001a\u000200H\u0016\u00a2\u0006\u0004\bC\u0010DJ\u000f\u0010E\u001a\u000200H\u0016\u00a2\u0006\u0004\bE\u0010DR\u0018\u0010H\u001a\u0004\u0018\u00010F8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b'\u0010GR\u0018\u0010J\u001a\u0004\u0018\u00010\r8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bA\u0010IR\u0018\u0010N\u001a\u0004\u0018\u00010K8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bL\u0010MR\u001e\u0010Q\u001a\n O*\u0004\u0018\u00010\u00120\u00128\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b-\u0010PR\u0018\u0010U\u001a\u0004\u0018\u00010R8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bS\u0010TR$\u0010\\\u001a\u0004\u0018\u00010V8\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b)\u0010W\u001a\u0004\bX\u0010Y\"\u0004\bZ\u0010[R\u0016\u0010^\u001a\u00020\u001b8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bC\u0010]R$\u0010c\u001a\u0004\u0018\u00010_8\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b.\u0010`\u001a\u0004\bS\u0010a\"\u0004\bL\u0010bR$\u0010j\u001a\u0004\u0018\u00010d8\u0004@\u0004X\u0084\u000e\u00a2\u0006\u0012\n\u0004\bZ\u0010e\u001a\u0004\bf\u0010g\"\u0004\bh\u0010iR\u0016\u0010@\u001a\u00020\u001b8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bE\u0010]R$\u0010q\u001a\u0004\u0018\u00010k8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b,\u0010l\u001a\u0004\bm\u0010n\"\u0004\bo\u0010pR\u0016\u0010r\u001a\u00020\u001b8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bX\u0010]R\u0018\u0010u\u001a\u0004\u0018\u00010s8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b+\u0010tR\u0018\u0010w\u001a\u0004\u0018\u00010\u00058\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b>\u0010vR\u0016\u0010y\u001a\u0002008\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0018\u0010x\u00a8\u0006\u007f", d2 = {"Lr/a/f/mn6;", "Lorg/cocos2dx/lib/Cocos2dxHelper$Cocos2dxHelperListener;", "Lr/a/f/yq6;", "Landroidx/fragment/app/FragmentActivity;", "activity", "Landroid/view/ViewGroup;", "rootView", "Lr/a/f/fd9;", "w", "(Landroidx/fragment/app/FragmentActivity;Landroid/view/ViewGroup;)V", "Lorg/cocos2dx/lib/Cocos2dxRenderer;", "t", "(Landroidx/fragment/app/FragmentActivity;)Lorg/cocos2dx/lib/Cocos2dxRenderer;", "Lorg/cocos2dx/lib/Cocos2dxGLTextureView;", "x", "(Landroidx/fragment/app/FragmentActivity;)Lorg/cocos2dx/lib/Cocos2dxGLTextureView;", "y", "()V", "", "url", "gameId", "cpId", "Landroid/os/Bundle;", "savedInstanceState", "n", "(Landroidx/fragment/app/FragmentActivity;Landroid/view/ViewGroup;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;)V", "Landroid/app/Activity;", "", "value", "z", "(Landroid/app/Activity;Z)V", "pTitle", "pMessage", "showDialog", "(Ljava/lang/String;Ljava/lang/String;)V", "Ljava/lang/Runnable;", "runnable", "runOnGLThread", "(Ljava/lang/Runnable;)V", "f", "(Landroidx/fragment/app/FragmentActivity;)V", "b", "pause", "i", "m", "a", "c", "(Landroidx/fragment/app/FragmentActivity;)Z", "", "requestCode", "", "permissions", "", "grantResults", "q", "(I[Ljava/lang/String;[I)V", "resultCode", "Landroid/content/Intent;", "data", "p", "(IILandroid/content/Intent;)V", "outState", "l", "(Landroid/os/Bundle;)V", "hasFocus", "e", "(Z)V", "o", "()I", "g", "Lorg/cocos2dx/lib/Cocos2dxHandler;", "Lorg/cocos2dx/lib/Cocos2dxHandler;", "mHandler", "Lorg/cocos2dx/lib/Cocos2dxGLTextureView;", "mGLTextureView", "Landroid/widget/Button;", "k", "Landroid/widget/Button;", "mInputButton", "kotlin.jvm.PlatformType", "Ljava/lang/String;", "TAG", "Lorg/cocos2dx/lib/Cocos2dxEditText;", "j", "Lorg/cocos2dx/lib/Cocos2dxEditText;", "mInputEditText", "Lr/a/f/xq6;", "Lr/a/f/xq6;", "h", "()Lr/a/f/xq6;", "d", "(Lr/a/f/xq6;)V", "onIErrorListener", "Z", "isDestroy", "Lr/a/f/br6;", "Lr/a/f/br6;", "()Lr/a/f/br6;", "(Lr/a/f/br6;)V", "onILaunchListener", "Landroid/widget/RelativeLayout;", "Landroid/widget/RelativeLayout;", "u", "()Landroid/widget/RelativeLayout;", "A", "(Landroid/widget/RelativeLayout;)V", "mFrameLayout", "Lorg/cocos2dx/lib/Cocos2dxRenderer$OnGameEngineInitializedListener;", "Lorg/cocos2dx/lib/Cocos2dxRenderer$OnGameEngineInitializedListener;", "v", "()Lorg/cocos2dx/lib/Cocos2dxRenderer$OnGameEngineInitializedListener;", "B", "(Lorg/cocos2dx/lib/Cocos2dxRenderer$OnGameEngineInitializedListener;)V", "mGameEngineInitializedListener", "paused", "Lorg/cocos2dx/lib/Cocos2dxEditBox;", "Lorg/cocos2dx/lib/Cocos2dxEditBox;", "mEditBox", "Landroid/view/ViewGroup;", "mInputBoxLayout", "I", "mActivityVersion", "inputEditText", "inputButton", "inputBoxLayout", "<init>", "(Lorg/cocos2dx/lib/Cocos2dxEditText;Landroid/widget/Button;Landroid/view/ViewGroup;)V", "cocoslib_release"}, k = 1, mv = {1, 1, 15})
public final class CocosGameHost implements Cocos2dxHelper.Cocos2dxHelperListener, GameHost {
    @Nullable
    private GameErrorListener onErrorListener;
    @Nullable
    private GameLaunchListener onLaunchListener;
    @Nullable
    private RelativeLayout frameLayout;
    private Cocos2dxGLTextureView glTextureView;
    private Cocos2dxHandler handler;
    private boolean hasFocus;
    private Cocos2dxEditBox editBox;
    @Nullable
    private Cocos2dxRenderer.OnGameEngineInitializedListener gameEngineInitializedListener;
    private int activityVersion;
    private boolean isDestroy;
    private final String tag = CocosGameHost.class.getSimpleName();
    private boolean paused = true;
    private Cocos2dxEditText inputEditText;
    private Button inputButton;
    private ViewGroup inputBoxLayout;

    public CocosGameHost(@NotNull Cocos2dxEditText inputEditText, @NotNull Button inputButton, @NotNull ViewGroup inputBoxLayout) {
        Intrinsics.checkNotNullParameter(inputEditText, "inputEditText");
        Intrinsics.checkNotNullParameter(inputButton, "inputButton");
        Intrinsics.checkNotNullParameter(inputBoxLayout, "inputBoxLayout");
        this.inputEditText = inputEditText;
        this.inputButton = inputButton;
        this.inputBoxLayout = inputBoxLayout;
    }

    private final Cocos2dxRenderer createRenderer(FragmentActivity fragmentActivity) {
        View existingView;
        RelativeLayout layout = this.frameLayout;
        if (layout != null) {
            existingView = layout.findViewById(R.id.cocos_gl_texture_view);
        } else {
            existingView = null;
        }
        if (existingView != null) {
            RelativeLayout layout2 = this.frameLayout;
            if (layout2 != null) {
                layout2.removeView(existingView);
            }
        }
        this.glTextureView = createTextureView(fragmentActivity);
        Cocos2dxHelper.sCocos2DxGLTextureView = this.glTextureView;
        Cocos2dxRenderer cocos2dxRenderer = new Cocos2dxRenderer();
        cocos2dxRenderer.setOnGameEngineInitializedListener(this.gameEngineInitializedListener);
        Cocos2dxGLTextureView textureView = this.glTextureView;
        if (textureView != null) {
            textureView.setCocos2dxRenderer(cocos2dxRenderer);
        }
        layout = this.frameLayout;
        if (layout != null) {
            layout.addView(this.glTextureView);
        }
        return cocos2dxRenderer;
    }

    private final void createLayout(FragmentActivity fragmentActivity, ViewGroup viewGroup) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(fragmentActivity);
        this.frameLayout = relativeLayout;
        if (relativeLayout != null) {
            relativeLayout.setLayoutParams(layoutParams);
        }
        createRenderer(fragmentActivity);
        relativeLayout = this.frameLayout;
        this.editBox = new Cocos2dxEditBox(fragmentActivity, this.inputEditText, this.inputButton, this.inputBoxLayout);
        viewGroup.addView(relativeLayout, 0);
    }

    private final Cocos2dxGLTextureView createTextureView(FragmentActivity fragmentActivity) {
        Cocos2dxGLTextureView textureView = new Cocos2dxGLTextureView(fragmentActivity);
        textureView.setId(R.id.cocos_gl_texture_view);
        return textureView;
    }

    private final void resumeIfReady() {
        if (this.hasFocus && !this.paused) {
            Cocos2dxHelper.onResume();
        }
    }

    public final void setFrameLayout(@Nullable RelativeLayout relativeLayout) {
        this.frameLayout = relativeLayout;
    }

    public final void setGameEngineInitializedListener(@Nullable Cocos2dxRenderer.OnGameEngineInitializedListener onGameEngineInitializedListener) {
        this.gameEngineInitializedListener = onGameEngineInitializedListener;
    }

    @Override
    public void onDestroy() {
        if (!this.isDestroy) {
            this.isDestroy = true;
            Log.d(this.tag, "onDestroy: " + this
                    + ", mActivityVersion:" + this.activityVersion + ", sActivityVersion:" + Cocos2dxHelper.sActivityVersion);
            // Only the newest host instance releases the shared engine.
            if (this.activityVersion >= Cocos2dxHelper.sActivityVersion) {
                CanvasRenderingContext2DImpl.destroy();
                Cocos2dxHelper.release(this.activityVersion);
                Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
                if (cocos2dxGLTextureView != null) {
                    cocos2dxGLTextureView.onDestroy(this.activityVersion, true);
                    cocos2dxGLTextureView.onResume();
                    Object parent = cocos2dxGLTextureView.getParent();
                    if (!(parent instanceof ViewGroup)) {
                        parent = null;
                    }
                    ViewGroup viewGroup = (ViewGroup) parent;
                    if (viewGroup != null) {
                        viewGroup.removeView(cocos2dxGLTextureView);
                    }
                }
            }
            this.glTextureView = null;
        }
    }

    @Override
    public void onResume() {
        Log.d(this.tag, "onResume()");
        this.paused = false;
        resumeIfReady();
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            cocos2dxGLTextureView.onResume();
        }
    }

    @Override
    public void setOnErrorListener(@Nullable GameErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(this.tag, "onWindowFocusChanged() hasFocus=" + hasFocus);
        this.hasFocus = hasFocus;
        resumeIfReady();
    }

    @Override
    public int getViewWidth() {
        TextureView textureView = this.glTextureView;
        if (textureView != null) {
            return textureView.getWidth();
        }
        return 0;
    }

    @Override
    @Nullable
    public GameErrorListener getOnErrorListener() {
        return this.onErrorListener;
    }

    @Override
    @Nullable
    public GameLaunchListener getOnLaunchListener() {
        return this.onLaunchListener;
    }

    @Override
    public void setOnLaunchListener(@Nullable GameLaunchListener listener) {
        this.onLaunchListener = listener;
    }

    @Override
    public void destroyView() {
        Log.i(this.tag, "destroyView: " + this
                + ", mActivityVersion:" + this.activityVersion + ", sActivityVersion:" + Cocos2dxHelper.sActivityVersion);
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            Object parent = cocos2dxGLTextureView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup != null) {
                viewGroup.removeView(cocos2dxGLTextureView);
            }
            if (this.activityVersion >= Cocos2dxHelper.sActivityVersion) {
                CanvasRenderingContext2DImpl.destroy();
                cocos2dxGLTextureView.releaseSurface();
            }
        }
        this.glTextureView = null;
        this.inputEditText = null;
        this.inputButton = null;
        this.inputBoxLayout = null;
    }

    @Override
    public void onCreate(@NotNull FragmentActivity activity, @NotNull ViewGroup rootView, @NotNull String url, @NotNull String gameId,
            @NotNull String cpId, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        Intrinsics.checkNotNullParameter(cpId, "cpId");
        Log.d(this.tag, "onCreate: " + this
                + ", savedInstanceState: " + bundle);
        this.activityVersion = ++Cocos2dxHelper.sActivityVersion;
        Cocos2dxHelper.changeGameRootPath(url, gameId, cpId);
        Cocos2dxHelper.init(activity, this);
        this.handler = new Cocos2dxHandler(activity);
        CanvasRenderingContext2DImpl.init(activity);
        createLayout(activity, rootView);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getViewHeight() {
        TextureView textureView = this.glTextureView;
        if (textureView != null) {
            return textureView.getHeight();
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void pause() {
        Log.d(this.tag, "onPause()");
        this.paused = true;
        Cocos2dxHelper.onPause();
        Cocos2dxGLTextureView cocos2dxGLTextureView = this.glTextureView;
        if (cocos2dxGLTextureView != null) {
            cocos2dxGLTextureView.onPause();
        }
    }

    @Override
    public void runOnGLThread(@Nullable Runnable runnable) {
        if (runnable != null) {
            ShareGLThreadTextureView.Companion.queueEvent(runnable, false);
        }
    }

    @Override
    public void setKeepScreenOn(Activity activity, Boolean keepScreenOn) {
        updateKeepScreenOn(activity, keepScreenOn);
    }

    @Override
    public void showDialog(@Nullable String title, @Nullable String message) {
        Message dialogMessage = new Message();
        dialogMessage.what = Cocos2dxHandler.HANDLER_SHOW_DIALOG;
        dialogMessage.obj = new Cocos2dxHandler.DialogMessage(title, message);
        Cocos2dxHandler cocos2dxHandler = this.handler;
        if (cocos2dxHandler != null) {
            cocos2dxHandler.sendMessage(dialogMessage);
        }
    }

    @Nullable
    public final RelativeLayout getFrameLayout() {
        return this.frameLayout;
    }

    @Nullable
    public final Cocos2dxRenderer.OnGameEngineInitializedListener getGameEngineInitializedListener() {
        return this.gameEngineInitializedListener;
    }

    public void updateKeepScreenOn(@NotNull Activity activity, final boolean keepScreenOn) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TextureView textureView = CocosGameHost.this.glTextureView;
                if (textureView != null) {
                    textureView.setKeepScreenOn(keepScreenOn);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        return false;
    }

    @Override
    public void onStart(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    @Override
    public void onStop(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    }
}
