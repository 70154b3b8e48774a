/*
 * Builds boolean ConfigFlag objects that resolve each key by reading its string value from the one
 * content Uri given at construction.
 */
package app.floatwindow;

import android.net.Uri;

/**
 * Makes flags read from one flag provider.
 */
public final class FlagFactory {
    private final Uri uri;

    public FlagFactory(Uri uri) {
        this.uri = uri;
    }

    public ConfigFlag<Boolean> createFlag(String name, boolean defaultValue) {
        return new ConfigFlag<Boolean>(name, defaultValue) {
            @Override
            public Object resolve(String key) {
                String value = read(uri, key);
                // A missing value stays null; any text other than "true", in any letter case,
                // parses as false.
                return value == null ? null : Boolean.valueOf(value);
            }
        };
    }
}
