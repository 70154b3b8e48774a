package app.floatwindow;

import android.content.Context;

import java.util.List;

public interface PermissionChecker {
   boolean hasPermissions(Context context, String... permissions);

   boolean hasPermissionList(Context context, List<String> permissionList);
}
