/*
 * Thin static entry point that leaves every copy to FileUtils.copyFile.
 */
package app.floatwindow;

public final class FileHelper {
    private FileHelper() {
    }

    public static boolean copyFile(String src, String desFilePath) {
        return FileUtils.copyFile(src, desFilePath);
    }
}
