// Stand-in for Flutter's FlutterEngineCache (io.flutter:flutter_embedding, the engine can't run
// here): engines kept by id for the whole process.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * put with a null engine stores null here; Flutter's cache removes the id.
 */
public class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return instance;
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public void put(String engineId, FlutterEngine engine) {
        engines.put(engineId, engine);
    }

    public void remove(String engineId) {
        engines.remove(engineId);
    }
}
