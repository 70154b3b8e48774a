/*
 * Singleton whose synchronized load() loads the shared C++ runtime library at most once. The flag
 * is set only after loading returns, so a load that throws can be tried again.
 */
package runtime.app.framework;

/**
 * Loads the native libraries the app's own libraries are built on (the C++ runtime), once.
 */
public final class NativeLibraryLoader {

    public static final NativeLibraryLoader INSTANCE = new NativeLibraryLoader();

    private boolean loaded;

    private NativeLibraryLoader() {
    }

    public synchronized void load() {
        if (!loaded) {
            System.loadLibrary("c++_shared");
            loaded = true;
        }
    }
}
