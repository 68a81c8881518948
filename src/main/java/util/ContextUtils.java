/*
 * Returns the application context and reads the stored language code. Both methods only pass calls
 * to Context and keep no state of their own.
 */
package util;

import android.content.Context;

/** Context helpers: the application context and the app's language. */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /** The language code chosen in the settings ("language" in "HinduCalendar"), English by default. */
    public static String getLanguage(Context context) {
        // Nothing is kept here, so each call reads the preferences again and sees the language
        // last saved.
        return context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getString("language", "en");
    }
}
