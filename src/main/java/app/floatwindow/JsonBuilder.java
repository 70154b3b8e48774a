/*
 * Builds JSON text from a map: create copies the entries into a privately held org.json object,
 * and toJsonString serialises it.
 */
package app.floatwindow;

import java.util.Map;

import org.json.JSONObject;

public final class JsonBuilder {
    public static final JsonBuilder INSTANCE = new JsonBuilder();

    private JsonBuilder() {
    }

    public final Json create(Map<?, ?> values) {
        return new Json(new JSONObject(values));
    }

    public static final class Json {
        private final JSONObject json;

        private Json(JSONObject json) {
            this.json = json;
        }

        public final String toJsonString() {
            return json.toString();
        }
    }
}
