/*
 * Calls VibrationHelper.vibrate with the application context. It then reads Robolectric's shadow
 * of the system Vibrator to confirm that a vibration started, lasting as long as the first numeric
 * argument.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    @Test
    public void vibratesForTheGivenTime() {
        Context context = RuntimeEnvironment.getApplication();
        VibrationHelper.INSTANCE.vibrate(context, 120, 40);

        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // Only the 120 ms duration is asserted; the second argument, 40, is not checked here.
        assertEquals(120, vibrator.getMilliseconds());
    }
}
