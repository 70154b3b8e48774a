/*
 * Routes every package-private Fragment lifecycle step through an overridable public hook and back
 * into Fragment's own handling: the framework calls perform*, which calls dispatch*, whose default
 * calls super.perform*. An override that skips super keeps that step from reaching Fragment.
 * rootView carries the view between the hooks: it is filled from mView after creation, copied back
 * into mView, and cleared after destruction.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose lifecycle dispatch is open to subclasses outside this package. Fragment's
 * perform* methods are package-private; here each one goes through a public dispatch* method a
 * subclass can override and call through super: dispatchCreate for performCreate, and so on for
 * ActivityCreated, CreateView, Destroy, DestroyView, Pause, Resume, Start and Stop. During
 * dispatchCreateView the root view is rootView; whatever rootView holds when dispatchCreateView
 * returns becomes the fragment's view.
 */
public abstract class LifecycleDispatchFragment extends Fragment {
    protected View rootView;

    @Override
    void performActivityCreated(Bundle savedInstanceState) {
        dispatchActivityCreated(savedInstanceState);
    }

    @Override
    void performCreate(Bundle savedInstanceState) {
        dispatchCreate(savedInstanceState);
    }

    @Override
    void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dispatchCreateView(inflater, container, savedInstanceState);
        // Runs after the hook returns, so whatever an override left in rootView, including null,
        // becomes mView.
        mView = rootView;
    }

    @Override
    void performDestroy() {
        dispatchDestroy();
    }

    @Override
    void performDestroyView() {
        dispatchDestroyView();
        // Cleared only after the hook, so an override can still use rootView while its view is
        // torn down.
        rootView = null;
    }

    @Override
    void performPause() {
        dispatchPause();
    }

    @Override
    void performResume() {
        dispatchResume();
    }

    @Override
    void performStart() {
        dispatchStart();
    }

    @Override
    void performStop() {
        dispatchStop();
    }

    public void dispatchActivityCreated(Bundle savedInstanceState) {
        super.performActivityCreated(savedInstanceState);
    }

    public void dispatchCreate(Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
    }

    public void dispatchCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.performCreateView(inflater, container, savedInstanceState);
        // Placed after super, so code in an override that follows its super call sees the created
        // view in rootView and may replace it.
        rootView = mView;
    }

    public void dispatchDestroy() {
        super.performDestroy();
    }

    public void dispatchDestroyView() {
        super.performDestroyView();
    }

    public void dispatchPause() {
        super.performPause();
    }

    public void dispatchResume() {
        super.performResume();
    }

    public void dispatchStart() {
        super.performStart();
    }

    public void dispatchStop() {
        super.performStop();
    }
}
