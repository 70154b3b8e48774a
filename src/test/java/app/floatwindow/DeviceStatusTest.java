/*
 * Robolectric tests that DeviceStatusUtil reads available memory from ActivityManager and free and
 * total space from the data directory's statistics. The second test checks that DateCompat
 * instances compare by the time they were created.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    @Test
    public void readsMemoryAndStorage() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 300 MiB, written as 300 shifted left by 20 bits.
        info.availMem = 300L << 20;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Registers 100 blocks in all, 40 free and 30 available. The expected free space comes
        // from the 30 available blocks, not the 40 free ones, and the total from all 100.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30);

        DeviceStatusUtil status = DeviceStatusUtil.INSTANCE;
        assertEquals(300L << 20, status.getAvailableMemory(context));
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, status.getFreeSpace());
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, status.getTotalSpace());
        // read from /proc/meminfo
        assertTrue(status.getTotalMemory() > 0);
    }

    @Test
    public void datesOrderByWhenTheyWereMade() throws Exception {
        DateCompat first = new DateCompat();
        // Sleeping just over a second makes secondsUntil count one whole second between the two
        // dates; 1.1 s gives 1.
        Thread.sleep(1100);
        DateCompat second = new DateCompat();
        assertTrue(second.compareTo(first) > 0);
        assertTrue(first.compareTo(second) < 0);
        assertEquals(1, first.secondsUntil(second));
        assertEquals(0, first.compareTo(first));
    }
}
