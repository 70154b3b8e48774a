// Stand-in for Flutter's PlatformViewRegistry (io.flutter:flutter_embedding, the engine can't run
// here): where plugins register their platform view factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
