/*
 * Single-method callback that gets the key code and a non-null KeyEvent. It returns nothing, so a
 * listener cannot mark the event as consumed.
 */
package app.floatwindow;

import android.view.KeyEvent;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

/**
 * Receives key-down events.
 */
@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lr/a/f/sg6;", "", "", "keyCode", "Landroid/view/KeyEvent;", "event", "Lr/a/f/fd9;", "onKeyDown", "(ILandroid/view/KeyEvent;)V", "core_android_release"}, k = 1, mv = {1, 1, 15})
public interface KeyEventListener {
    void onKeyDown(int keyCode, @NotNull KeyEvent event);
}
