package app.floatwindow;

/**
 * Exposes a held value both as Content and as display text.
 */
public interface ValueHolder extends ValueSource {

    Content getContent();

    Content getValue();

    String getDisplayText();

}
