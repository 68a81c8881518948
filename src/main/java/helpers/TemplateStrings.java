/*
 * Small string helpers for filling placeholders in the HTML print template with resource texts and
 * body names.
 */
package helpers;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Pieces of the print template filling: placeholder keys and their replacement texts.
 */
public final class TemplateStrings {
    private TemplateStrings() {
    }

    /** Replaces every key in html by the string resource id. */
    public static String replaceResource(Resources resources, int id, String html, String key) {
        // String.replace swaps every literal occurrence of key, not only the first, and leaves
        // html unchanged when the key is absent.
        return html.replace(key, resources.getString(id));
    }

    /** The template key of a body: prefix and the lower-case body name, e.g. "@rashi-sun". */
    public static String lowerCaseKey(String name, String prefix) {
        // Lower-casing follows the device's default locale, so the key produced depends on that
        // locale's case rules.
        return prefix + name.toLowerCase(Locale.getDefault());
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String wrap(String prefix, String text, String suffix) {
        // Plain concatenation: a null part shows as the text null.
        return prefix + text + suffix;
    }
}
