/*
 * Scales dp by display density and rounds: 10 dp at density 2.75 gives 27.5, which rounds to 28.
 */
package app.floatwindow;

import android.content.Context;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
