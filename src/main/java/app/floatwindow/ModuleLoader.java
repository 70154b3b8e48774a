package app.floatwindow;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleLoader implements DynamiteModule.a {
    @Override
    public final DynamiteModule.a.a_2 a(Context context, String moduleId, DynamiteModule.a.b versions) throws DynamiteModule.LoadingException {
        DynamiteModule.a.a_2 result = new DynamiteModule.a.a_2();
        result.a = versions.b(context, moduleId);
        int remoteVersion = versions.a(context, moduleId, true);
        result.b = remoteVersion;
        int localVersion = result.a;
        // Ties go to the local version (-1); c is 0 only when both versions are 0.
        if (localVersion == 0 && remoteVersion == 0) {
            result.c = 0;
        } else if (localVersion >= remoteVersion) {
            result.c = -1;
        } else {
            result.c = 1;
        }
        return result;
    }
}
