/*
 * Picks which copy of a dynamic module to load by reading the local and remote versions from the
 * given lookup and comparing them. The choice is written to the selection field: 1 picks the
 * remote copy, -1 the local one.
 */
package app.floatwindow;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleLoader implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.zza(context, moduleId);
        int remoteVersion = versions.zzb(context, moduleId, true);
        result.remoteVersion = remoteVersion;
        int localVersion = result.localVersion;
        // Ties go to the local version (-1); selection is 0 only when both versions are 0.
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0;
        } else if (localVersion >= remoteVersion) {
            result.selection = -1;
        } else {
            // Example: local 3 and remote 5 give selection 1.
            result.selection = 1;
        }
        return result;
    }
}
