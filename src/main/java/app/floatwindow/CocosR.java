package app.floatwindow;

/**
 * The Cocos library's resource ids; aapt gives them the app's ids.
 */
public final class CocosR {
    private CocosR() {
    }

    public static final class id {
        public static final int cocos_gl_texture_view = R.id.cocos_gl_texture_view;

        private id() {
        }
    }
}
