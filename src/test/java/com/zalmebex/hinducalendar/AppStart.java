/*
 * Renders whatever MainActivity shows after start-up, or after showScreen for the requested
 * screen, into a PNG and a text dump. The decor view is measured, laid out and drawn at a fixed
 * 1080 by 2280 pixels, and writeTexts walks the same view tree for its words.
 */
package com.zalmebex.hinducalendar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app under Robolectric (README): launches MainActivity, opens the screen given as
 * -Dscreen=N through showScreen, and writes target/screen-N.png and target/screen-N.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String arg = System.getProperty("screen", "0");
        // A value that is not all digits, such as x or an empty string, falls back to 0, and
        // screen 0 leaves the first screen as it is.
        int screen = arg.matches("\\d+") ? Integer.parseInt(arg) : 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        if (screen != 0) {
            activity.showScreen(screen);
        }
        // Idling after showScreen lets the transaction commit before the view tree is measured and
        // drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Both output names carry the screen number, so runs for different screens do not
        // overwrite each other; the target folder must already exist relative to the working
        // directory, or the streams throw.
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File("target/screen-" + screen + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("Screen " + screen + " written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE. It prints
     * each non-empty TextView text and a WebView's last loaded HTML as plain text; a WebView that
     * never loaded data is left out.
     */
    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            out.println(Html.fromHtml(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data, Html.FROM_HTML_MODE_COMPACT));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
