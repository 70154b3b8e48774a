package app.floatwindow;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;

/**
 * Holds the app-wide objects pages are given; e() is the ViewModel factory, made once from the
 * application context (AppContext).
 */
public final class ii6 {
    public static final ii6 a_4 = new ii6();
    private AppViewModelFactory viewModelFactory;

    private ii6() {
    }

    public synchronized ViewModelProvider.Factory e() {
        if (viewModelFactory == null) {
            viewModelFactory = new AppViewModelFactory((Application) AppContext.getContext(), Collections.emptyMap());
        }
        return viewModelFactory;
    }
}
