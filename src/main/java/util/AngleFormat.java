package util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.webkit.WebView;

/**
 * Formatting, settings and page helpers shared by the screens.
 */
public class AngleFormat {

    /** Lets the page show the screen's own background. */
    public static void setupWebView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /** The style rules of the app's HTML pages, in the text colour of the current theme. */
    public static String getAppCSS(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        int color = value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        return "body{color:" + String.format("#%06X", color & 0xFFFFFF) + ";background:transparent}"
                + "table{width:100%;border-collapse:collapse}td{padding:2px}";
    }
}
