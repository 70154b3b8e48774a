/*
 * Reflection mirror: TYPE is loaded through ReflectLoader.load for
 * android.renderscript.RenderScriptCacheDir, and setupDiskCache is declared with a single File
 * parameter.
 */
package app.floatwindow;

import java.io.File;

import mirror.MethodParams;

public class RenderScriptCacheMirror {
    public static Class<?> TYPE = ReflectLoader.load(RenderScriptCacheMirror.class, "android.renderscript.RenderScriptCacheDir");

    @MethodParams({File.class})
    public static MethodRef<Void> setupDiskCache;
}
