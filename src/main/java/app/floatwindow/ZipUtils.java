/*
 * Checks that a file opens as a zip and logs its entry count, then hands the unpacking to
 * FileUtils.
 */
package app.floatwindow;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class ZipUtils {
    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * Unzips zipPath into destDir; false if zipPath is not a readable zip.
     */
    public static boolean unzipFile(String destDir, String zipPath) {
        // Opening the zip reads its central directory, which a broken or foreign file lacks.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Logger.instance.debug(TAG, "unzip " + zipFile.size() + " entries of " + zipPath);
        } catch (IOException e) {
            Logger.instance.errorThrowable(TAG, "not a zip: " + zipPath, e);
            return false;
        }
        // The probe's ZipFile is already closed at this point; true is returned once
        // FileUtils.unzipFile returns.
        FileUtils.unzipFile(destDir, zipPath);
        return true;
    }
}
