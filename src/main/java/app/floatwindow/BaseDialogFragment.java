/*
 * Dialog base whose getPageName defaults to the runtime subclass's simple name unless a subclass
 * overrides it.
 */
package app.floatwindow;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The app's dialog fragment; its page name is its class name.
 */
public class BaseDialogFragment extends DialogFragment {
    @NotNull
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
