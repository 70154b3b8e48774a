/*
 * Robolectric tests that ErrorMessages maps known error codes to their string resources whatever
 * server text comes with them. Unknown codes keep the caller's text, or fall back to an Unknown
 * error message that includes the code.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppContext is initialised with the same application whose strings supply the expected
        // values.
        AppContext.init(app);
    }

    @Test
    public void knownCodesGetTheirPrompt() {
        ErrorMessages messages = ErrorMessages.INSTANCE;
        // Code -5 resolves to the timeout prompt even though server text is given; -10005 and -2
        // both resolve to the system prompt.
        assertEquals(app.getString(R.string.err_def_request_timeout), messages.resolveErrorMessage(-5, "server text"));
        assertEquals(app.getString(R.string.err_def_sys), messages.resolveErrorMessage(-10005, null));
        assertEquals(app.getString(R.string.err_def_sys), messages.getErrorMessage(-2));
        assertEquals(app.getString(R.string.friend_channel_follow_disable), messages.getErrorMessage(-4202));
        // the last nested switch
        assertEquals(app.getString(R.string.err_def_giftpkg_pkg_not_used), messages.getErrorMessage(-918));
    }

    @Test
    public void unknownCodesKeepTheCallersMessageOrGetTheUnknownPrompt() {
        ErrorMessages messages = ErrorMessages.INSTANCE;
        // Code -911 has no prompt, so the caller's text wins. With null text the result is Unknown
        // error followed by the code in brackets.
        assertEquals("server text", messages.resolveErrorMessage(-911, "server text"));
        assertEquals("Unknown error (-911)", messages.resolveErrorMessage(-911, null));
        assertEquals("Unknown error (-123)", messages.getErrorMessage(-123));
    }
}
