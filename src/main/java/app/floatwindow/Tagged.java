/*
 * Empty marker interface; @Keep keeps it through code shrinking.
 */
package app.floatwindow;

import androidx.annotation.Keep;

@Keep
public interface Tagged {
}
