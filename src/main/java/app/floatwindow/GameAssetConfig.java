/*
 * Builds the asset-relative paths of the three Cocos engine scripts by joining one shared
 * directory prefix to each file name, e.g. cocos/jsb-engine.js.
 */
package app.floatwindow;

/**
 * Where the Cocos engine's js files lie in the app's assets.
 */
public final class GameAssetConfig {
    private static final String ASSET_DIR = "cocos/";

    private GameAssetConfig() {
    }

    public static String cocos2dJsbPath() {
        return ASSET_DIR + "cocos2d-jsb.js";
    }

    public static String jsbEnginePath() {
        return ASSET_DIR + "jsb-engine.js";
    }

    public static String jsbBuiltinPath() {
        return ASSET_DIR + "jsb-builtin.js";
    }
}
