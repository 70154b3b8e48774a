/*
 * Builds absolute directory paths that end with File.separator, so callers can append a file name
 * directly. The writable path is the app's private files directory, found through AppContext, and
 * the album path is the public pictures directory. One shared instance is reached as instance,
 * getPathHelper() or Companion.getInstance().
 */
package app.floatwindow;

import android.os.Environment;

import java.io.File;

/**
 * The app's directories; each path ends with a separator.
 */
public final class PathManager {
    public static final PathManager instance = new PathManager();
    public static final Companion Companion = new Companion();

    private PathManager() {
    }

    public static PathManager getPathHelper() {
        return instance;
    }

    /**
     * Same result as getWritablePath.
     */
    public String writablePath() {
        return getWritablePath();
    }

    public String getWritablePath() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * The shared pictures directory, created if missing.
     */
    public String getAlbumDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static final class Companion {
        private Companion() {
        }

        public PathManager getInstance() {
            return instance;
        }
    }
}
