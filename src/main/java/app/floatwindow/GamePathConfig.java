/*
 * Gives games one shared settings directory: the config subfolder of the games' writable path.
 */
package app.floatwindow;

public final class GamePathConfig {
    public static final GamePathConfig INSTANCE = new GamePathConfig();

    private GamePathConfig() {
    }

    /**
     * Where games keep their settings: under the games' writable directory.
     */
    public final String getConfigPath() {
        return CocosHelper.INSTANCE.getGameWritablePath() + "config/";
    }
}
