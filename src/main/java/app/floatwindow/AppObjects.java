/*
 * Single instance whose ViewModel factory is built on the first request and reused afterward.
 */
package app.floatwindow;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;

/**
 * Holds the app-wide objects pages are given; getViewModelFactory() is the ViewModel factory, made
 * once from the application context (AppContext).
 */
public final class AppObjects {
    public static final AppObjects INSTANCE = new AppObjects();
    private AppViewModelFactory viewModelFactory;

    private AppObjects() {
    }

    /**
     * Synchronized so that racing first calls build only one factory; AppContext must hold an
     * Application by then, because any other Context fails the cast.
     */
    public synchronized ViewModelProvider.Factory getViewModelFactory() {
        if (viewModelFactory == null) {
            viewModelFactory = new AppViewModelFactory((Application) AppContext.getContext(), Collections.emptyMap());
        }
        return viewModelFactory;
    }
}
