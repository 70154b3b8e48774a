/*
 * Null-tolerant checks on one shared instance. isEmpty and its alias isNullOrEmpty accept null and
 * the empty string; isBlank and its alias isInvalid also accept text that is only whitespace.
 */
package app.floatwindow;

public final class StringChecker {
    public static final StringChecker instance = new StringChecker();
    // instance as Java callers of a Kotlin object name it
    public static final StringChecker INSTANCE = instance;

    private StringChecker() {
    }

    public boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /**
     * True for null, "" and whitespace only.
     */
    public boolean isBlank(String str) {
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // Uses Character.isWhitespace, so tabs and line breaks count as blank but a
                // no-break space counts as content.
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True for null, "" and whitespace only.
     */
    public boolean isInvalid(String str) {
        return isBlank(str);
    }
}
