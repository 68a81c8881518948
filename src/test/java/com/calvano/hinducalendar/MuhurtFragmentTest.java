/*
 * Opens screen 7 on a set date and checks the dial and the WebView pages it shows. The date is
 * written into activity.selectedDate before showScreen, so the fragment starts on it. Pages are
 * found in the ViewPager by the string tags "1" to "3", and their HTML is read from the WebView
 * shadow. The second test reads a period's end time in zone time.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import databinding.DateBarOrMuhurtBinding;
import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import zenrofen.DisplayMode;

@RunWith(RobolectricTestRunner.class)
public class MuhurtFragmentTest {

    @Test
    public void screenSevenShowsTheDialAndPagesOfTheChosenDayAndMovesByDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalDate day = LocalDate.of(2024, 3, 21);
        activity.selectedDate = day;
        activity.showScreen(7);
        ShadowLooper.idleMainLooper();
        MuhurtFragment muhurt = (MuhurtFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(day, muhurt.selectedDate);

        // the dial's day ring runs from sunrise to sunset; its periods follow the checked chip
        assertEquals((muhurt.panchang.dayEnd - muhurt.panchang.dayStart) * 360, muhurt.hinduClockView.ringAngle, 1e-3);
        assertTrue(muhurt.hinduClockView.muhurtMap.containsKey("rahuKalam"));
        // Checking a chip changes the periods in the map: the Kaal chip brings in hora keys such
        // as hora23, and the Gmt chip switches the dial to WESTERN_TIME.
        muhurt.chipGroup.check(R.id.KaalChip);
        assertTrue(muhurt.hinduClockView.muhurtMap.containsKey("hora23"));
        muhurt.chipGroup.check(R.id.GmtChip);
        assertEquals(DisplayMode.WESTERN_TIME, muhurt.hinduClockView.mode);

        WebView page = ((ViewPager) muhurt.binding.previousButtonOrPager).findViewWithTag("1");
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(activity.getString(R.string.rahu_kalam)));

        // the date bar moves by one day and the pages follow
        ((Button) ((DateBarOrMuhurtBinding) muhurt.binding.nextButtonOrDateBar).nextButtonOrDateBar).performClick();
        assertEquals(day.plusDays(1), muhurt.selectedDate);
        assertNotEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);

        // the choghadiya and hora pages list the day's and the night's periods
        ((ViewPager) muhurt.binding.previousButtonOrPager).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        WebView choghadiya = ((ViewPager) muhurt.binding.previousButtonOrPager).findViewWithTag("2");
        assertTrue(shadowOf(choghadiya).getLastLoadDataWithBaseURL().data.contains(activity.getString(R.string.night_choghadiya)));
        WebView hora = ((ViewPager) muhurt.binding.previousButtonOrPager).findViewWithTag("3");
        assertTrue(shadowOf(hora).getLastLoadDataWithBaseURL().data.contains(activity.getString(R.string.night_hora)));

        // the menu item hands the date to the day screen
        shadowOf(activity).clickMenuItem(muhurt.dayCount);
        assertEquals(day.plusDays(1), activity.selectedDate);
    }

    @Test
    public void panchakaOfUttaraBhadrapadaEndsInZoneTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uttara Bhadrapada at sunrise; Revati ends before the next sunrise, at 04:48 local mean time
        activity.selectedDate = LocalDate.of(2024, 9, 19);
        activity.showScreen(7);
        ShadowLooper.idleMainLooper();
        MuhurtFragment muhurt = (MuhurtFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        WebView page = ((ViewPager) muhurt.binding.previousButtonOrPager).findViewWithTag("1");
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // 05:15 is the 04:48 local mean time moved 27 minutes into zone time; the leading " - "
        // ties it to the end of a range.
        assertTrue(html, html.contains(" - 05:15"));
    }
}
