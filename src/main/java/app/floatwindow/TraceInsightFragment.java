package app.floatwindow;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.LifecycleDispatchFragment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fragment that logs how long each of its lifecycle callbacks takes. */
@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\u000e\n\u0002\b\t\b&\u0018\0 #2\u00020\u0001:\u0001$B\u0007\u00a2\u0006\u0004\b\"\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0019\u0010\u0007\u001a\u00020\u00022\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0010\u00a2\u0006\u0004\b\u0007\u0010\bJ+\u0010\r\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0010\u00a2\u0006\u0004\b\r\u0010\u000eJ-\u0010\u0010\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\n\u001a\u00020\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0014\u00a2\u0006\u0004\b\u0010\u0010\u0011J!\u0010\u0014\u001a\u00020\u000f2\b\u0010\u0012\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0013\u001a\u00020\u000fH\u0016\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u000f\u0010\u0016\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u0016\u0010\u0004J\u000f\u0010\u0017\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u0017\u0010\u0004J\u000f\u0010\u0018\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u0018\u0010\u0004J\u000f\u0010\u0019\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u0019\u0010\u0004J\u000f\u0010\u001a\u001a\u00020\u0002H\u0010\u00a2\u0006\u0004\b\u001a\u0010\u0004J\u0019\u0010\u001b\u001a\u00020\u00022\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0010\u00a2\u0006\u0004\b\u001b\u0010\bR\u001c\u0010!\u001a\u00020\u001c8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\b\u001d\u0010\u001e\u001a\u0004\b\u001f\u0010 \u00a8\u0006%", d2 = {"Lr/a/f/ol;", "Landroidx/fragment/app/Fragment;", "Lr/a/f/fd9;", "t3", "()V", "Landroid/os/Bundle;", "savedInstanceState", "o3", "(Landroid/os/Bundle;)V", "Landroid/view/LayoutInflater;", "inflater", "Landroid/view/ViewGroup;", "container", "p3", "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)V", "Landroid/view/View;", "l3", "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", "myView", "view", "w3", "(Landroid/view/View;Landroid/view/View;)Landroid/view/View;", "u3", "s3", "v3", "q3", "r3", "n3", "", "B1", "Ljava/lang/String;", "m3", "()Ljava/lang/String;", "myTag", "<init>", "D1", "a", "core_android_release"}, k = 1, mv = {1, 1, 15})
public abstract class TraceInsightFragment extends LifecycleDispatchFragment {
    private static final String TAG = "TRACE_INSIGHT_FRAGMENT";
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String myTag;

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"r/a/f/ol$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "core_android_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public TraceInsightFragment() {
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
        this.myTag = simpleName;
    }

    @NotNull
    public final String getMyTag() {
        return this.myTag;
    }

    @Override // LifecycleDispatchFragment
    public void dispatchActivityCreated(Bundle bundle) {
        traceActivityCreated(bundle);
    }

    @Override // LifecycleDispatchFragment
    public void dispatchCreate(Bundle bundle) {
        traceCreate(bundle);
    }

    @Override // LifecycleDispatchFragment
    public void dispatchCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        traceCreateView(inflater, viewGroup, bundle);
    }

    @Override // LifecycleDispatchFragment
    public void dispatchDestroy() {
        traceDestroy();
    }

    @Override // LifecycleDispatchFragment
    public void dispatchDestroyView() {
        traceDestroyView();
    }

    @Override // LifecycleDispatchFragment
    public void dispatchPause() {
        tracePause();
    }

    @Override // LifecycleDispatchFragment
    public void dispatchResume() {
        traceResume();
    }

    @Override // LifecycleDispatchFragment
    public void dispatchStart() {
        traceStart();
    }

    @Override // LifecycleDispatchFragment
    public void dispatchStop() {
        traceStop();
    }

    public void traceActivityCreated(@Nullable Bundle bundle) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchActivityCreated(bundle);
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onActivityCreated", elapsedRealtime2, this.myTag);
    }

    public void traceCreate(@Nullable Bundle bundle) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchCreate(bundle);
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onCreate", elapsedRealtime2, this.myTag);
    }

    public void traceCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        View newView = newView(layoutInflater, viewGroup, bundle);
        super.dispatchCreateView(layoutInflater, viewGroup, bundle);
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onCreateView", elapsedRealtime2, this.myTag);
        View view = this.rootView;
        Intrinsics.checkExpressionValueIsNotNull(view, "this.mView");
        this.rootView = wrapView(newView, view);
    }

    public void traceDestroy() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchDestroy();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onDestroy", elapsedRealtime2, this.myTag);
    }

    public void traceDestroyView() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchDestroyView();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onDestroyView", elapsedRealtime2, this.myTag);
    }

    public void tracePause() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchPause();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onPause", elapsedRealtime2, this.myTag);
    }

    public void traceResume() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchResume();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onResume", elapsedRealtime2, this.myTag);
    }

    public void traceStart() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchStart();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onStart", elapsedRealtime2, this.myTag);
    }

    public void traceStop() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.dispatchStop();
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Logger.instance.debugWithArgs(TAG, " %5d ms %s onStop", elapsedRealtime2, this.myTag);
    }

    @Nullable
    public View newView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return null;
    }

    // Lets subclasses replace the fragment's root view; by default it is kept.
    @NotNull
    public View wrapView(@Nullable View myView, @NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view;
    }
}
