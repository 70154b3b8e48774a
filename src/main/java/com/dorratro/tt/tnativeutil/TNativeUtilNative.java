/*
 * Singleton that runs the framework's native loader, then loads TNativeUtil and exposes one call
 * that passes an Android AssetManager to it.
 */
package com.dorratro.tt.tnativeutil;

import android.content.res.AssetManager;

import runtime.app.framework.NativeLibraryLoader;

public final class TNativeUtilNative {

    public static final TNativeUtilNative INSTANCE;

    static {
        INSTANCE = new TNativeUtilNative();
        // The framework libraries are loaded before TNativeUtil itself.
        NativeLibraryLoader.INSTANCE.load();
        System.loadLibrary("TNativeUtil");
    }

    private TNativeUtilNative() {
    }

    public final native void setAssetmanager(AssetManager assetManager);
}
