/*
 * Callback pair invoked with a non-null ResultData at begin and end.
 */
package app.floatwindow;

import androidx.annotation.NonNull;

public interface ResultListener {

    void onBegin(@NonNull ResultData result);

    void onEnd(@NonNull ResultData result);
}
