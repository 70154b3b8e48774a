// Stand-in for Flutter's PlatformView (io.flutter:flutter_embedding, the engine can't run here): an
// Android view shown in the Flutter view, disposed when the Dart side drops it.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
