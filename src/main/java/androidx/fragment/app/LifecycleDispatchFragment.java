package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose lifecycle dispatch is open to subclasses outside this package. Fragment's
 * perform* methods are package-private; here each one goes through a public method a subclass can
 * override and call through super: W1 performActivityCreated, a2 performCreate, c2
 * performCreateView, d2 performDestroy, e2 performDestroyView, l2 performPause, p2 performResume,
 * r2 performStart, s2 performStop. During c2 the root view is e1; whatever e1 holds when c2 returns
 * becomes the fragment's view.
 */
public abstract class LifecycleDispatchFragment extends Fragment {
    protected View e1;

    @Override
    void performActivityCreated(Bundle savedInstanceState) {
        W1(savedInstanceState);
    }

    @Override
    void performCreate(Bundle savedInstanceState) {
        a2(savedInstanceState);
    }

    @Override
    void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        c2(inflater, container, savedInstanceState);
        mView = e1;
    }

    @Override
    void performDestroy() {
        d2();
    }

    @Override
    void performDestroyView() {
        e2();
        e1 = null;
    }

    @Override
    void performPause() {
        l2();
    }

    @Override
    void performResume() {
        p2();
    }

    @Override
    void performStart() {
        r2();
    }

    @Override
    void performStop() {
        s2();
    }

    public void W1(Bundle savedInstanceState) {
        super.performActivityCreated(savedInstanceState);
    }

    public void a2(Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
    }

    public void c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.performCreateView(inflater, container, savedInstanceState);
        e1 = mView;
    }

    public void d2() {
        super.performDestroy();
    }

    public void e2() {
        super.performDestroyView();
    }

    public void l2() {
        super.performPause();
    }

    public void p2() {
        super.performResume();
    }

    public void r2() {
        super.performStart();
    }

    public void s2() {
        super.performStop();
    }
}
