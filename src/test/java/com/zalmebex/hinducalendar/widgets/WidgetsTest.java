/*
 * Covers the home-screen pieces. The long calendar widget is rendered through the shadow
 * AppWidgetManager for a saved location, and the moon images in the assets are checked. The month
 * widget's RemoteViewsFactory and the date-opening intent its cells lead to are tested. So is the
 * my-tithi reminder: saving an entry schedules an alarm, the receiver posts a notification and
 * reschedules, and deleting the entry cancels it. Expected values are computed in the test with
 * DayInfo for the location the app reads.
 */
package com.zalmebex.hinducalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AlertDialog;

import calendar.DayInfo;
import calendar.GeoLocation;

import com.calvano.hinducalendar.MyTithiFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.NotificationReceiver;
import com.zalmebex.hinducalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

import remoteviews.WidgetRemoteViewsFactory;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The test application; preferences written through it are what AppUtils.getLocation and the
     * widgets read.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void calendarWidgetShowsTodaysTithiForTheSavedLocation() {
        context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).edit()
                .putString("location_name", "London, United Kingdom").putFloat("location_latitude", 51.5f)
                .putFloat("location_longitude", -0.13f).putFloat("location_timezone", 0f).commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // createWidget runs the provider's update and inflates the layout, so the view already
        // shows the London values.
        int id = shadowOf(manager).createWidget(LongHinduCalendarWidgetProvider.class, R.layout.long_hindu_calendar_widget_layout);
        View widget = shadowOf(manager).getViewFor(id);

        // tithi counts from 1, hence tithi - 1 as the array index; startsWith leaves room for text
        // after the name.
        int tithi = new DayInfo(LocalDate.now(), AppUtils.getLocation(context)).tithi;
        String name = context.getResources().getStringArray(R.array.tithiNames)[tithi - 1];
        assertTrue(((TextView) widget.findViewById(R.id.widget_tithi)).getText().toString().startsWith(name));
        assertEquals("London, United Kingdom", ((TextView) widget.findViewById(R.id.widget_location)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lunarPhaseImagesShowTheNewMoonAndTellWaxingFromWaning() throws IOException {
        // the images the lunar-phase widget loads for the tithi: 0 for amavasya, 7 and 23 mirror
        Bitmap newMoon = BitmapFactory.decodeStream(context.getAssets().open("moon/moon0.png"));
        // NATIVE graphics mode decodes the PNGs into real pixels; a non-transparent centre shows
        // that the new-moon image is not blank.
        assertTrue(Color.alpha(newMoon.getPixel(newMoon.getWidth() / 2, newMoon.getHeight() / 2)) > 0);
        Bitmap waxing = BitmapFactory.decodeStream(context.getAssets().open("moon/moon7.png"));
        assertFalse(waxing.sameAs(BitmapFactory.decodeStream(context.getAssets().open("moon/moon23.png"))));
    }

    @Test
    public void monthWidgetRowsHoldTheMonthAndOpenTheTappedDate() {
        // The rows are read after onCreate, as a widget host would call it first.
        WidgetRemoteViewsFactory factory = new WidgetRemoteViewsFactory(context, 800);
        factory.onCreate();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Four to six rows, because a month of 28 to 31 days spans that many seven-day weeks.
        assertTrue(factory.getCount() >= 4 && factory.getCount() <= 6);
        StringBuilder days = new StringBuilder();
        for (int row = 0; row < factory.getCount(); row++) {
            RemoteViews views = factory.getViewAt(row);
            View rowView = views.apply(context, new FrameLayout(context));
            for (int cell : new int[]{R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7}) {
                String text = ((TextView) rowView.findViewById(cell)).getText().toString();
                // Blank cells pad the first and last weeks, and the first line of a filled cell is
                // its day of the month. The joined text must therefore be exactly "1 2 ... n ",
                // for example 30 numbers for a 30-day month.
                if (!text.isEmpty()) {
                    days.append(text.split("\n")[0]).append(' ');
                }
            }
        }
        StringBuilder expected = new StringBuilder();
        for (int day = 1; day <= first.lengthOfMonth(); day++) {
            expected.append(day).append(' ');
        }
        assertEquals(expected.toString(), days.toString());

        // first.plusDays(9) is the 10th. The date travels as its ISO text, and the activity must
        // select it and switch to screen 2.
        Intent open = new Intent(context, MainActivity.class).setAction("com.zalmebex.hinducalendar.OPEN_DATE")
                .putExtra(WidgetRemoteViewsFactory.EXTRA_DATE, first.plusDays(9).toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(first.plusDays(9), activity.selectedDate);
        assertEquals(2, MainActivity.currentScreen);
    }

    @Test
    public void savedTithiSetsTheAlarmForItsDayFiringSetsTheNextAndDeletingTheLastCancelsIt() {
        LocalDate today = LocalDate.now();
        // the first day from today whose tithi begins its run there, in a month that is not adhik
        GeoLocation here = AppUtils.getLocation(context);
        LocalDate day = today;
        // Builds three DayInfo objects per step; the loop ends at the first qualifying day, which
        // the alarm time below must equal.
        while (new DayInfo(day, here).adhikMaas || new DayInfo(day, here).tithi == new DayInfo(day.minusDays(1), here).tithi) {
            day = day.plusDays(1);
        }
        DayInfo now = new DayInfo(day, here);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(4);
        ShadowLooper.idleMainLooper();
        MyTithiFragment mine = (MyTithiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ((TextView) mine.binding.textTithiNumber).setText("Birthday");
        ((Spinner) mine.binding.monthList).setSelection(now.monthIndex);
        ((Spinner) mine.binding.tithiList).setSelection(now.tithi - 1);
        ((Button) mine.binding.tithiMsgAction).performClick();
        // The spinners are set by position, monthIndex and tithi - 1. The click saves the entry,
        // whose alarm must fire at local midnight of that day.
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        long todayMillis = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarms.peekNextScheduledAlarm().triggerAtTime);

        // Firing the receiver by hand posts notification 12 and schedules the next alarm, which
        // must lie after today's midnight.
        new NotificationReceiver().onReceive(activity, new Intent(activity, NotificationReceiver.class));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("My tithi coming up", shadowOf(notifications).getNotification(12).extras.getString("android.title"));
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > todayMillis);

        ListView myList = (ListView) mine.binding.listMyTithi;
        // Long-pressing the first row asks for confirmation; after the positive button the only
        // saved tithi is gone and no alarm is left.
        myList.getOnItemLongClickListener().onItemLongClick(myList, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
