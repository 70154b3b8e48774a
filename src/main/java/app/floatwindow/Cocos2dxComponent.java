/*
 * Singleton giving the asset paths read at game start. The built-in script path is fetched from
 * GameAssetConfig on each call, while the bundled script path is a fixed relative asset name.
 */
package app.floatwindow;

/**
 * The files the Cocos engine reads from the app's assets when a game starts.
 */
public final class Cocos2dxComponent {
    public static final Cocos2dxComponent INSTANCE = new Cocos2dxComponent();
    private static final String ASSET_INNER_JS = "cocos/tt.js";

    private Cocos2dxComponent() {
    }

    public final String getJsbBuiltinFilePath() {
        return GameAssetConfig.jsbBuiltinPath();
    }

    /**
     * The tt js file shipped with the app, used while none has been downloaded.
     */
    public final String getAssetInnerJsPath() {
        return ASSET_INNER_JS;
    }
}
