// Stand-in for Flutter's engine PluginRegistry (io.flutter:flutter_embedding, the engine can't run
// here): the plugins added to one engine.
package io.flutter.embedding.engine.plugins;

/**
 * Lacks Flutter's get and remove.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
