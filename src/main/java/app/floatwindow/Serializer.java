/*
 * Turns an object into text and parses text back as an instance of a requested class.
 */
package app.floatwindow;

public interface Serializer {

    String serialize(Object data);

    <T> T deserialize(String text, Class<T> type);

}
