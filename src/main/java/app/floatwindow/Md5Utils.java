/*
 * Checks a File's MD5 through Md5Checker after ruling out null, missing paths and directories,
 * which isFile rejects.
 */
package app.floatwindow;

import java.io.File;

public final class Md5Utils {
    private Md5Utils() {
    }

    /**
     * False for a null or missing file.
     */
    public static boolean checkMd5(String md5, File file) {
        return file != null && file.isFile() && Md5Checker.verifyFile(md5, file.getPath());
    }
}
