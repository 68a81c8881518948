/*
 * Opens screen 2 on a chosen date and reads the HTML loaded into its WebView. The first test
 * checks the place, tithi, sunrise and year shown, the date bar's one-day step, and the menu jump
 * to the muhurta screen. The second checks that a tithi row's end time lies in a narrow window.
 * page returns the last loaded HTML from the WebView shadow.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import databinding.DateBarOrMuhurtBinding;
import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import app.calendar.ui.MenuHandler;

@RunWith(RobolectricTestRunner.class)
public class TithiFragmentTest {

    private static String page(TithiFragment day) {
        return shadowOf(day.binding.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void dayPageShowsThePanchangOfTheChosenDateAndMovesByDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectedDate = LocalDate.of(2024, 3, 10);
        activity.showScreen(2);
        ShadowLooper.idleMainLooper();
        TithiFragment day = (TithiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        DateBarOrMuhurtBinding dateBar = day.binding.panchangTop;
        assertEquals("10 March 2024", ((Button) dateBar.dateButtonOrRoot).getText().toString());
        String html = page(day);
        // Phalguna amavasya at Ujjain, the default place, with its sunrise row and Vikram year
        assertTrue(html.contains("Ujjain"));
        // Index 29 of tithiNames is the thirtieth name, used for the amavasya; after one step
        // forward, index 0 takes its place.
        assertTrue(html, html.contains(activity.getResources().getStringArray(R.array.tithiNames)[29]));
        assertTrue(html.contains(activity.getString(R.string.sunrise)));
        assertTrue(html.contains("2080 " + activity.getString(R.string.vikram_samvat)));

        ((Button) dateBar.nextButtonOrDateBar).performClick();
        assertEquals("11 March 2024", ((Button) dateBar.dateButtonOrRoot).getText().toString());
        assertTrue(page(day).contains(activity.getResources().getStringArray(R.array.tithiNames)[0]));

        // the menu item opens the muhurta screen on the same date
        new MenuHandler(1, day).onMenuItemSelected(new RoboMenuItem(day.monthCount));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MuhurtFragment);
        assertEquals(LocalDate.of(2024, 3, 11), activity.selectedDate);
    }

    @Test
    public void tithiRowEndsAtTheTithisEndInZoneTime() {
        // 9 April 2024 at Ujjain: Pratipada ended at about 20:30 IST, with its last karana (Bava)
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectedDate = LocalDate.of(2024, 4, 9);
        activity.showScreen(2);
        ShadowLooper.idleMainLooper();
        String html = page((TithiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        // The page is cut from the first tithi name's cell followed by the start of the next cell.
        // If that text were absent, indexOf would give -1 and substring would throw, failing the
        // test.
        String row = html.substring(html.indexOf(activity.getResources().getStringArray(R.array.tithiNames)[0] + "</td><td>"));
        // The regex skips the rest of the name cell and needs the next cell to hold a time from
        // 20:26 to 20:34; (?s) lets .* run across the rest of the page's lines.
        assertTrue(row, row.matches("(?s)[^<]*</td><td>20:(2[6-9]|3[0-4])</td>.*"));
    }
}
