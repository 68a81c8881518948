/*
 * Exercises screen 1, the month grid. It checks the tithi numbers and festivals of a chosen month,
 * saving a user tithi through the add dialog, opening a day by long tap, and listing a user event
 * when the month's lunar months run from Phalguna into Chaitra. openMonth moves the screen to a
 * month the way the month picker does, and cellOf finds a day's cell by its tag. Saved tithis are
 * read back through EventRepository, and the scheduled alarm through AlarmManager's shadow.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import app.calendar.ui.FragmentActionLambda;
import app.festival.FestivalEvent;
import app.festival.LunarEvent;
import data.EventRepository;

@RunWith(RobolectricTestRunner.class)
public class MonthFragmentTest {

    private static MonthFragment openMonth(MainActivity activity, LocalDate day) {
        activity.showScreen(1);
        ShadowLooper.idleMainLooper();
        MonthFragment month = (MonthFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // the month picker hands over midnight UTC of the picked day
        new FragmentActionLambda(2, month).invoke(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        ShadowLooper.idleMainLooper();
        return month;
    }

    /**
     * Builds each cell through the adapter rather than reading the grid's children, so no layout
     * is needed. Tags are unpadded day-month-year, such as 10-3-2024, and a day with no cell fails
     * the test.
     */
    private static View cellOf(MonthFragment month, LocalDate day) {
        GridView grid = (GridView) month.binding.calendarGridOrShowTimesSwitch;
        for (int i = 0; i < month.calendarAdapter.getCount(); i++) {
            View cell = month.calendarAdapter.getView(i, null, grid);
            if (cell.getTag().equals(day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear())) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    @Test
    public void monthShowsTithisAndFestivalsTakesAnAddedTithiAndOpensTheDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // March 2024 at the default place (Ujjain): Phalguna amavasya at sunrise on the 10th,
        // Maha Shivaratri on the 8th
        MonthFragment month = openMonth(activity, LocalDate.of(2024, 3, 1));
        assertEquals("March 2024", ((TextView) ((databinding.DateBarOrMuhurtBinding) month.binding.dateBarOrLayoutChips).dateButtonOrRoot).getText().toString());
        // 30 is the lunar date shown for the amavasya on the 10th.
        assertEquals("30", ((TextView) cellOf(month, LocalDate.of(2024, 3, 10)).findViewById(R.id.cell_lunar_date)).getText().toString());
        // eventsByDate is keyed by the same unpadded day-month-year string as the cell tags.
        List<?> onShivaratri = (List<?>) month.eventsByDate.get("8-3-2024");
        assertTrue(onShivaratri != null && onShivaratri.stream().anyMatch(e -> ((FestivalEvent) e).titleResId == R.string.mahaShivratri));

        // the add button saves the selected day's tithi under a name; the month shows it at once
        month.updateDayDetails(LocalDate.of(2024, 3, 20));
        ((ImageButton) month.binding.backOrDeleteButton).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is shown as a child of the month fragment, so it is the first fragment of the
        // child manager.
        AddMyTithiDialogFragment dialog = (AddMyTithiDialogFragment) month.getChildFragmentManager().getFragments().get(0);
        AlertDialog alert = (AlertDialog) dialog.requireDialog();
        ((EditText) alert.findViewById(R.id.tithiNameInput)).setText("Family puja");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<LunarEvent> saved = new EventRepository(activity).loadEvents();
        assertEquals(1, saved.size());
        assertEquals("Family puja", saved.get(0).title);
        // the save sets the tithi's alarm at once
        assertEquals(1, org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
        assertTrue(month.eventList.stream().anyMatch(e -> "Family puja".equals(((FestivalEvent) e).title)));
        List<?> on20th = (List<?>) month.eventsByDate.get("20-3-2024");
        // The new tithi reaches both the event list and the 20th's entry, with type user_event,
        // without the month being reopened.
        assertTrue(on20th != null && on20th.stream().anyMatch(e -> "user_event".equals(((FestivalEvent) e).type)));

        // a long tap on a day opens that day's panchang
        cellOf(month, LocalDate.of(2024, 3, 15)).findViewById(R.id.cell_day).performLongClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof TithiFragment);
        assertEquals(LocalDate.of(2024, 3, 15), ((TithiFragment) shown).selectedDate);
    }

    @Test
    public void monthWhoseLunarMonthsWrapFromPhalgunaToChaitraListsChaitraTithis() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row goes straight into the events table with hindudate 5 and hindumonth 0, bypassing
        // the dialog, and the helper is closed before the screen reads the table.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("name", "Chaitra shukla 5");
        row.put("hindudate", 5);
        row.put("hindumonth", 0);
        row.put("type", "user_event");
        row.put("description", "");
        EventRepository repository = new EventRepository(activity);
        ((app.festival.EventDatabaseHelper) repository.helper).getWritableDatabase().insert("events", null, row);
        ((app.festival.EventDatabaseHelper) repository.helper).close();
        // 1 April 2024 is in Phalguna (11), 1 May in Chaitra (0): Chaitra shukla 5 is 13 April
        MonthFragment month = openMonth(activity, LocalDate.of(2024, 4, 1));
        assertTrue(month.eventList.stream().anyMatch(e -> "Chaitra shukla 5".equals(((FestivalEvent) e).title)));
    }
}
