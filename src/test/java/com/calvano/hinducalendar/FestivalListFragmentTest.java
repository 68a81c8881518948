/*
 * Robolectric tests of the festival list screen and the user's own tithis. The first test adds a
 * tithi on one screen and finds it among the festivals on another. It then toggles the festival
 * filter, opens an event's description, and goes back to delete the tithi. The second test runs in
 * a zone west of Greenwich and checks that a date handed over as UTC midnight keeps its calendar
 * day. Both wait with awaitLoad, because the list fills asynchronously.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import app.calendar.ui.FragmentActionLambda;
import com.calvano.hinducalendar.festivals.EventInfoDialog;

@RunWith(RobolectricTestRunner.class)
public class FestivalListFragmentTest {

    /** The list loads on the IO dispatcher and fills on the main thread. */
    private static void awaitLoad(java.util.function.BooleanSupplier loaded) throws InterruptedException {
        // Up to 300 checks with 20 ms sleeps, about six seconds in all. Before each check it runs
        // queued main-thread work so that results posted back are applied.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (loaded.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the festival list did not load");
    }

    private static boolean lists(FestivalListFragment list, String title) {
        // Compares the title as formatted with the fragment's resources. A built-in festival
        // matches its string resource, and a user tithi matches the text that was typed.
        return list.festivals.stream().anyMatch(e -> title.equals(e.formatTitle(list.getResources())));
    }

    @Test
    public void myTithisAreAddedListedWithTheFestivalsAndDeleted() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 4 must show MyTithiFragment and 3 the festival list, or the casts below fail.
        activity.showScreen(4);
        ShadowLooper.idleMainLooper();
        // Idling the looper first lets the fragment transaction finish, so main_container holds
        // the new fragment.
        MyTithiFragment mine = (MyTithiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ((TextView) mine.binding.textTithiNumber).setText("Guru day");
        ((Spinner) mine.binding.monthList).setSelection(3);
        ((Spinner) mine.binding.tithiList).setSelection(14);
        ((Button) mine.binding.tithiMsgAction).performClick();
        // The count is checked right after the click without idling, so the entry must be added at
        // once.
        ListView myList = (ListView) mine.binding.listMyTithi;
        assertEquals(1, myList.getAdapter().getCount());

        activity.showScreen(3);
        ShadowLooper.idleMainLooper();
        FestivalListFragment list = (FestivalListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Waiting for the user's tithi also shows that the list merges user entries with the
        // built-in festivals.
        awaitLoad(() -> lists(list, "Guru day"));
        assertTrue(lists(list, activity.getString(R.string.holi)));
        // the rows reached the list, after its header
        assertEquals(list.festivals.size() + 1, ((ListView) list.binding.ghatiTextOrList).getAdapter().getCount());

        // unchecking the festivals chip drops Holi; a tap shows an event's description
        ((Chip) list.headerBinding.festivalsChip).setChecked(false);
        // Both conditions must hold: Holi is gone while the user entry stays, so the chip filters
        // only festivals.
        awaitLoad(() -> !lists(list, activity.getString(R.string.holi)) && lists(list, "Guru day"));
        ((Chip) list.headerBinding.festivalsChip).setChecked(true);
        awaitLoad(() -> lists(list, activity.getString(R.string.holi)));
        // Finds Holi's position in festivals; its row in the list view is one higher because of
        // the header.
        int holi = list.festivals.indexOf(list.festivals.stream().filter(e -> activity.getString(R.string.holi).equals(e.formatTitle(list.getResources()))).findFirst().get());
        ListView rows = (ListView) list.binding.ghatiTextOrList;
        // Position and id both carry the +1 header offset.
        rows.performItemClick(rows, holi + 1, holi + 1);
        ShadowLooper.idleMainLooper();
        // The dialog is looked up by its fragment tag only after idling, since showing it is
        // posted to the looper.
        EventInfoDialog info = (EventInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_event_info");
        // Compares only the first 20 characters of the description, which must be at least that
        // long or substring throws.
        assertTrue(((TextView) info.binding.descriptionView).getText().toString().contains(activity.getString(R.string.holiDescription).substring(0, 20)));
        info.dismiss();

        // Returns to the tithi screen. The fragment and its list are fetched again from
        // main_container after the pop.
        activity.getSupportFragmentManager().popBackStackImmediate();
        mine = (MyTithiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        myList = (ListView) mine.binding.listMyTithi;
        // Calls the listener directly with a null view, position 0 and id 0. This opens a
        // confirmation dialog whose positive button deletes the entry.
        myList.getOnItemLongClickListener().onItemLongClick(myList, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, myList.getAdapter().getCount());
    }

    @Test
    public void aDatePickedWestOfGreenwichKeepsItsDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Changes the JVM-wide default zone; the finally block restores it so other tests keep the
        // original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.showScreen(3);
            ShadowLooper.idleMainLooper();
            FestivalListFragment list = (FestivalListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            awaitLoad(() -> !list.festivals.isEmpty());
            // the picker hands over midnight UTC of the picked day
            new FragmentActionLambda(0, list).invoke(LocalDate.of(2025, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
            assertEquals(LocalDate.of(2025, 1, 1), list.selectedDate);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
