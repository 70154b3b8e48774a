/*
 * Drives three helpers directly and asserts their results or thrown types. ReflectionUtils ranks
 * candidate parameter lists against actual argument classes. Preconditions rejects null, empty and
 * false inputs. ReplacementTableBuilder turns per-character replacements into a Guava Escaper and
 * a lookup table.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.escape.Escaper;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityCopiesTest {

    /**
     * A nested static class with a public method, so getMethod finds it and isPublicMember can be
     * checked on it.
     */
    static class Hidden {
        public void open() {
        }
    }

    @Test
    public void reflectionUtilsRanksTheCloserParameterTypes() throws Exception {
        // The actual arguments are an ArrayList and an Integer; each candidate list below is
        // ranked against these.
        Class<?>[] actual = {ArrayList.class, Integer.class};
        // The sign shows which list fits better. It is 1 when the second list (List, int) is
        // closer than (Object, long), -1 when the first (ArrayList, int) is closer than (List,
        // int), and 0 for equal lists.
        assertEquals(1, ReflectionUtils.compareSpecificity(
                new Class<?>[]{Object.class, long.class}, new Class<?>[]{List.class, int.class}, actual));
        assertEquals(-1, ReflectionUtils.compareSpecificity(
                new Class<?>[]{ArrayList.class, int.class}, new Class<?>[]{List.class, int.class}, actual));
        assertEquals(0, ReflectionUtils.compareSpecificity(
                new Class<?>[]{List.class, long.class}, new Class<?>[]{List.class, long.class}, actual));

        Method open = Hidden.class.getMethod("open");
        assertTrue(ReflectionUtils.isPublicMember(open));
        ReflectionUtils.makeAccessible(open);
        // makeAccessible must leave the accessible flag set, even though the method was already
        // public.
        assertTrue(open.isAccessible());
    }

    @Test
    public void preconditionsRejectNullAndEmpty() {
        // checkNotNull hands back its argument, so it can be used inline in an expression.
        assertEquals("a", Preconditions.checkNotNull("a"));
        assertEquals("Argument must not be null",
                assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmptyString(""));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmptyCollection(Collections.emptyList()));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkArgument(false, "bad"));
    }

    @Test
    public void replacementTableEscapesTheCharsItWasGiven() {
        Escaper escaper = new ReplacementTableBuilder()
                .addReplacement('<', "&lt;")
                .addReplacements(new char[]{'"', '\''}, "&quot;")
                .build();
        // Both quote characters share the single "&quot;" replacement; '>' was never added, so it
        // passes through untouched.
        assertEquals("a&lt;b&quot;c&quot;", escaper.escape("a<b\"c'"));
        String plain = "plain > text";
        // Input with nothing to replace comes back as the same String instance, not a copy.
        assertSame(plain, escaper.escape(plain));
        // The table is indexed by char code and sized one past the highest char added: '<' is 60,
        // giving 61 entries, even with an empty replacement.
        assertEquals(61, new ReplacementTableBuilder().addReplacement('<', "").buildTable().length);
        // A null replacement is rejected even when there are no characters to map.
        assertThrows(NullPointerException.class, () -> new ReplacementTableBuilder().addReplacements(new char[0], null));
    }
}
