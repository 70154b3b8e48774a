/*
 * Hashes a stream or a file with HashUtils.md5 and compares the hex without regard to case; read
 * errors are logged and reported as a mismatch instead of being thrown.
 */
package app.floatwindow;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks content against an expected MD5 (hex, any case).
 */
public final class Md5Checker {
    private static final String TAG = "Md5Checker";

    private Md5Checker() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static boolean verify(String md5, InputStream input) {
        try {
            // A null expected md5 gives false through equalsIgnoreCase.
            return HashUtils.md5(input).equalsIgnoreCase(md5);
        } catch (IOException e) {
            Logger.instance.errorThrowable(TAG, "verify failed", e);
            return false;
        }
    }

    public static boolean verifyFile(String md5, String path) {
        try {
            // A missing or unreadable path throws FileNotFoundException here, an IOException that
            // the catch below turns into false.
            return verify(md5, new FileInputStream(path));
        } catch (IOException e) {
            Logger.instance.errorThrowable(TAG, "verifyFile failed", e);
            return false;
        }
    }
}
