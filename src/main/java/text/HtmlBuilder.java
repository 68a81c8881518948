/*
 * Small helpers for starting StringBuilder texts and comparing TimeSpan kinds.
 */
package text;

/** Builders of the HTML texts. */
public class HtmlBuilder {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String first, String second) {
        // Both parts are copied in, so later appends change neither string.
        return new StringBuilder(first).append(second);
    }

    /** Whether a TimeSpan kind (1 auspicious, 2 inauspicious, 3 neutral) is the given one. */
    public static boolean isKind(int kind, int expected) {
        return kind == expected;
    }
}
