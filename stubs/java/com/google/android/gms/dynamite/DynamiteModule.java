// Stand-in for play-services-basement's DynamiteModule: the shrunk version-policy names the copies
// call (no published version has them). It takes the place of the library's class (tools/prepare-android.sh).
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    private DynamiteModule() {
    }

    /** Chooses between the local and the remote version of a module. */
    public interface a {
        a_2 a(Context context, String moduleId, b versions) throws LoadingException;

        /** The choice: a = local version, b = remote version, c = -1 local, 1 remote, 0 none. */
        class a_2 {
            public int a;
            public int b;
            public int c;
        }

        /** Where the versions come from: b = local version, a = remote version. */
        interface b {
            int b(Context context, String moduleId);

            int a(Context context, String moduleId, boolean forceStaging) throws LoadingException;
        }
    }

    public static class LoadingException extends Exception {
        public LoadingException(String message) {
            super(message);
        }
    }
}
