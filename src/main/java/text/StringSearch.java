package text;

/**
 * String helpers of the HTML pages.
 */
public class StringSearch {

    /** Replaces every occurrence of target, taken literally. */
    public static String replaceAll(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
