/*
 * Checks the Hindu-time display three ways: screen 8 of MainActivity, whose label is read twice
 * and compared with the minutes since sunrise; HinduTimeActivity in picture-in-picture mode; and
 * the converter, whose pickers are driven to a fixed morning and whose result must name the month
 * and tithi. The clock tests run on the real wall clock, so they wait in real time.
 */
package com.zalmebex.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;


import com.calvano.hinducalendar.HinduTimeActivity;
import com.calvano.hinducalendar.HinduTimeFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.zalmebex.hinducalendar.base.ConvertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalTime;
import java.util.Calendar;

import calendar.DayInfo;
import calendar.Panchang;

@RunWith(RobolectricTestRunner.class)
public class HinduTimeTest {

    /**
     * Sleeps 1.1 s of real time, then runs the tasks queued on the main looper and returns the
     * label's text, so two calls are always over a second apart.
     */
    private static String tick(TextView view) throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
        return view.getText().toString();
    }

    @Test
    public void screen8ShowsGhatiSinceSunriseEverySecond() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(8);
        ShadowLooper.idleMainLooper();
        HinduTimeFragment fragment = (HinduTimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        String first = tick(fragment.binding.lblText);
        // Taken between the two reads, so it is within about 1.1 s of the first text, well inside
        // the one-minute tolerance below.
        LocalTime now = LocalTime.now();
        String second = tick(fragment.binding.lblText);
        assertNotEquals(first, second);
        // 60 ghati a day, 60 pal a ghati: the shown ghati:pal is the time since this day's sunrise
        String[] parts = first.split(":");
        // A ghati is 24 minutes and a pal 0.4, so "12:30" gives 12 * 24 + 30 * 0.4 = 300 minutes.
        // Since a pal lasts 24 seconds, the change asserted above must come from text after these
        // two fields.
        double shownMinutes = Integer.parseInt(parts[0]) * 24 + Integer.parseInt(parts[1]) * 0.4;
        // dayStart is treated as a fraction of a day, so times 1440 gives sunrise in minutes after
        // midnight; it uses DayInfo.DEFAULT_LOCATION, matching the Ujjain label checked below.
        double sunrise = new Panchang(java.time.LocalDate.now(), DayInfo.DEFAULT_LOCATION).dayStart * 1440;
        // Wrapped into 0..1440 so a time before today's sunrise counts from the previous one: 5:00
        // (300) with sunrise 360 gives -60, then 1380.
        double sinceSunrise = ((now.toSecondOfDay() / 60.0 - sunrise) % 1440 + 1440) % 1440;
        assertEquals(sinceSunrise, shownMinutes, 1.0);
        assertTrue(fragment.binding.lblPanchang.getText().toString().startsWith("Ujjain, India"));

        fragment.binding.cmdLocation.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ConvertFragment") instanceof ConvertFragment);
    }

    @Test
    public void pictureInPictureClockShowsTheHinduTime() throws Exception {
        HinduTimeActivity activity = Robolectric.buildActivity(HinduTimeActivity.class).setup().get();
        assertTrue(activity.isInPictureInPictureMode());
        assertTrue(((TextView) activity.binding.titleTextOrProgress).getText().toString().contains("Time for"));
        assertTrue(tick((TextView) activity.binding.ghatiTextOrList).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) activity.binding.timeTextOrListRoot).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void converterShowsTheHinduDateOfThePickedMoment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(14);
        ShadowLooper.idleMainLooper();
        ConvertFragment convert = (ConvertFragment) activity.getSupportFragmentManager().findFragmentByTag("ConvertFragment");
        // 9 April 2024, the first day of Chaitra shukla paksha (Gudi Padwa), through both pickers
        convert.calendar.set(2024, Calendar.APRIL, 9, 8, 0);
        convert.getBinding().dateButton.performClick();
        ShadowLooper.idleMainLooper();
        MaterialDatePicker<?> datePicker = (MaterialDatePicker<?>) convert.getChildFragmentManager().findFragmentByTag("ConvertDate");
        // Confirming without picking keeps the preset 9 April, which the year and day checks below
        // depend on.
        datePicker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        convert.getBinding().timeButton.performClick();
        // the clock face's animations are left unrun: the picker is only created
        convert.getChildFragmentManager().executePendingTransactions();
        MaterialTimePicker timePicker = (MaterialTimePicker) convert.getChildFragmentManager().findFragmentByTag("ConvertTime");
        timePicker.setHour(10);
        timePicker.setMinute(30);
        timePicker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        assertEquals(2024, convert.calendar.get(Calendar.YEAR));
        assertEquals(9, convert.calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, convert.calendar.get(Calendar.HOUR_OF_DAY));
        String shown = convert.getBinding().resultText.getText().toString();
        assertTrue(shown, shown.contains("Chaitra"));
        assertTrue(shown, shown.contains("Pratipada"));
    }
}
