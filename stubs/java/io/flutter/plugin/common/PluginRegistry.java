// Stand-in for Flutter's plugin.common.PluginRegistry (io.flutter:flutter_embedding, the engine can't
// run here): the listener types an ActivityPluginBinding keeps, and the old Registrar.
package io.flutter.plugin.common;

import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    /**
     * Flutter's Registrar also has activity, textures and listener methods, but only these two
     * exist here.
     */
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
