/*
 * Collects helpers shared by screens and widgets: reading the saved location, the ayanamsa
 * setting, theme colours, and clock and angle formatting. getLocation also stores the application
 * context in a static field, which longitudeCorrection later reads for the ayanamsa type. Until a
 * caller has passed a context, the correction uses Lahiri. Times are day fractions and angles are
 * degrees throughout.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.webkit.WebView;

import calendar.AstroMath;
import calendar.DayInfo;
import calendar.GeoLocation;

import java.util.Locale;

/**
 * Formatting, settings and page helpers shared by the screens.
 */
public class AppUtils {

    /** The application context whose settings choose the ayanamsa; set by getLocation and the widgets. */
    public static Context context;

    /** The saved location of the "HinduCalendar" preferences; Ujjain when none is saved or context is null. */
    public static GeoLocation getLocation(Context context) {
        GeoLocation fallback = DayInfo.DEFAULT_LOCATION;
        if (context == null) {
            return fallback;
        }
        // Keeps the application context, not the given one, so the static field does not hold on
        // to an activity.
        AppUtils.context = context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
        // Coordinates are saved as floats, so a stored value keeps about seven significant digits.
        return new GeoLocation(prefs.getString("location_name", fallback.name),
                prefs.getFloat("location_latitude", (float) fallback.latitude),
                prefs.getFloat("location_longitude", (float) fallback.longitude),
                prefs.getFloat("location_timezone", (float) fallback.utcOffset));
    }

    /**
     * Sidereal minus tropical longitude (the ayanamsa, negated) at the UT moment, by the setting
     * AYANAMSA_TYPE: 0 or 1 Lahiri, 2 Krishnamurti, 3 Raman. Lahiri is 23°51'25.6" at J2000.0 and
     * moves with the general precession; KP and Raman keep their offsets from it at 1900.
     */
    public static double longitudeCorrection(double moment) {
        // No context yet means type 0.
        int type = context == null ? 0 : context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getInt("AYANAMSA_TYPE", 0);
        // Julian centuries from J2000, the same formula PlanetPosition uses.
        double t = (moment + 1721424.5d - 2451545.0d) / 36525.0d;
        // For t = 0.25: 5028.796 * 0.25 + 1.1054 * 0.0625 = 1257.268 arcseconds, which is 0.34924
        // degrees, so lahiri = 24.20635.
        double lahiri = 23.85711d + (5028.796d * t + 1.1054d * t * t) / 3600.0d;
        // Any type other than 2 or 3 gives Lahiri. The sign is flipped, so the example above
        // returns -24.20635.
        return -(type == 2 ? lahiri - 0.09663d : type == 3 ? lahiri - 1.4458d : lahiri);
    }

    /** The name of the ayanamsa that the setting AYANAMSA_TYPE chooses. */
    public static String ayanamsaName(Context context) {
        int type = context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getInt("AYANAMSA_TYPE", 0);
        String[] names = context.getResources().getStringArray(com.calvano.hinducalendar.R.array.ayanamsaNames);
        // A stored type outside the array falls back to the first name.
        return names[type >= 0 && type < names.length ? type : 0];
    }

    /** The colour that the theme attribute resolves to (0 when it does not resolve). */
    public static Integer resolveColor(Context context, int attr) {
        // The int result is boxed into an Integer.
        return resolveColor(context, attr, 0);
    }

    /** The colour that the theme attribute resolves to, or the fallback. */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        // A resource reference is looked up as a colour; otherwise data holds the colour value
        // itself.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The page body as the WebView shows it; the app's pages need no change. */
    public static String postProcessHtml(Context context, String html) {
        return html;
    }

    /** A day fraction (any sign, any size) as the clock time "HH:mm". */
    public static String formatTime(double dayFraction) {
        // For -0.1, mod gives 0.9, and 0.9 * 1440 = 1296 minutes, shown as 21:36. The % 1440 turns
        // a value that rounds up to 1440, such as 0.99999, into 00:00.
        long minutes = Math.round(AstroMath.mod(dayFraction, 1.0d) * 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Degrees as d°mm'ss". */
    public static String formatDegrees(double degrees) {
        long seconds = Math.round(Math.abs(degrees) * 3600);
        // Rounding is done on total seconds, so 59.6 seconds carries into the minute. For -23.857
        // the 85885 seconds give -23°51'25"; degrees are not padded, minutes and seconds are.
        return String.format(Locale.US, "%s%d°%02d'%02d\"", degrees < 0 ? "-" : "", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Lets the page show the screen's own background. */
    public static void setupWebView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /** The style rules of the app's HTML pages, in the text colour of the current theme. */
    public static String getAppCSS(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        int color = value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        // Masking drops the alpha byte to leave #RRGGBB, so 0xDE000000 becomes #000000.
        return "body{color:" + String.format("#%06X", color & 0xFFFFFF) + ";background:transparent}"
                + "table{width:100%;border-collapse:collapse}td{padding:2px}";
    }
}
