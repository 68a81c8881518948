/*
 * Drives screen 5 through saving, listing, filtering, deleting, drawing and printing charts, and
 * reads what was saved back as JSON from the dorrotec_prefs preferences. Each test starts a fresh
 * activity, opens the screen with openScreen and saves at least one chart with saveChart. The
 * chart checks read the KundaliView tagged CONTENT[1] in the view pager: its house texts, selected
 * houses, cell positions or drawn text lines.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.calvano.hinducalendar.dorrotec.KundaliManager;
import com.zalmebex.hinducalendar.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import zenrofen.KundaliView;

@RunWith(RobolectricTestRunner.class)
public class KundaliFragmentTest {

    /**
     * Shows screen 5 and idles the main looper so the replacing transaction has committed before
     * the container's fragment is cast to KundaliFragment.
     */
    private static KundaliFragment openScreen(MainActivity activity) {
        activity.showScreen(5);
        ShadowLooper.idleMainLooper();
        return (KundaliFragment) activity.getSupportFragmentManager().findFragmentById(com.zalmebex.hinducalendar.R.id.main_container);
    }

    /** Births of 15 May 1990, 10:30 at Delhi, saved under a name through the save dialog. */
    private static void saveChart(MainActivity activity, KundaliFragment fragment, String name, int day) {
        // The place must reach the fragment as a choose_location result before the date is set and
        // the tabs are refreshed, so the chart is computed for Delhi at +5.5 hours; day is the day
        // of May, which lets two saved charts differ.
        Bundle place = new Bundle();
        place.putString("location_name", "Delhi");
        place.putFloat("latitude", 28.61f);
        place.putFloat("longitude", 77.21f);
        place.putFloat("timezone", 5.5f);
        activity.getSupportFragmentManager().setFragmentResult("choose_location", place);
        fragment.calendar.set(1990, Calendar.MAY, day, 10, 30);
        fragment.refreshTabs();
        fragment.binding.fabSave.performClick();
        // fabSave opens a naming dialog; the name is typed into it, the positive button confirms,
        // and idling the looper lets the save finish before the caller reads the preferences.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dorrotec_name_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Parses the kundalis string of dorrotec_prefs, with an empty array when nothing has been
     * saved, so a test can count and read the saved charts in order.
     */
    private static JSONArray stored(MainActivity activity) throws Exception {
        return new JSONArray(activity.getSharedPreferences("dorrotec_prefs", 0).getString("kundalis", "[]"));
    }

    @Test
    public void chartOfABirthIsDrawnSavedAndOpened() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);

        assertEquals("Asha", stored(activity).getJSONObject(0).getString("name"));
        assertEquals(5.5, stored(activity).getJSONObject(0).getDouble("timezone"), 0);
        // The sun of mid-May stands in sidereal Vrishabha, the second sign.
        KundaliView chart = fragment.binding.viewPager.findViewWithTag(KundaliFragment.CONTENT[1]);
        assertTrue(chart.houseTexts[1].contains("Surya"));

        // The saved chart is listed and opens on the screen.
        fragment.personName = "";
        fragment.binding.fabOpen.performClick();
        ShadowLooper.idleMainLooper();
        KundaliManager list = (KundaliManager) activity.getSupportFragmentManager().findFragmentByTag("open_dorrotec");
        ListView rows = list.kundaliList;
        // performItemClick runs the list's item-click listener for position 0 with a row view
        // built by the adapter, as a tap on the first row would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Asha", fragment.personName);
    }

    @Test
    public void deletingARowOfTheFilteredListDeletesThatChart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);
        saveChart(activity, fragment, "Ravi", 16);
        fragment.binding.fabOpen.performClick();
        ShadowLooper.idleMainLooper();
        FragmentManager manager = activity.getSupportFragmentManager();
        KundaliManager list = (KundaliManager) manager.findFragmentByTag("open_dorrotec");
        ((EditText) list.requireView().findViewById(R.id.search_list)).setText("rav");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.adapter.getCount());

        // The delete control inside the row asks for confirmation first; only the positive button
        // of that latest dialog performs the delete.
        list.adapter.getView(0, null, list.kundaliList).findViewById(R.id.deleteDorrotec).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored(activity).length());
        assertEquals("Asha", stored(activity).getJSONObject(0).getString("name"));
        // with the filter cleared, the deleted chart does not come back
        ((EditText) list.requireView().findViewById(R.id.search_list)).setText("");
        ShadowLooper.idleMainLooper();
        // A count of 1 once the filter is cleared shows that the adapter's unfiltered data lost
        // the chart too, not only the filtered view.
        assertEquals(1, list.adapter.getCount());
    }

    /**
     * Native graphics mode gives real text measurement, which the line wrapping in the chart
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongHouseTextGoesOnOnTheLineBelow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);
        KundaliView chart = fragment.binding.viewPager.findViewWithTag(KundaliFragment.CONTENT[1]);
        // Three names in house 0 are expected to need more than one line. The overriding Canvas
        // records only the y of each drawn string, so a larger y for " Budha" than for "Surya
        // Chandra" means it was drawn on a lower line.
        chart.houseTexts[0] = "Surya Chandra Budha";
        HashMap<String, Float> lineY = new HashMap<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lineY.put(text, y);
            }
        });
        assertTrue(lineY.get(" Budha") > lineY.get("Surya Chandra"));
    }

    @Test
    public void southChartKeepsEachSignInItsOwnCell() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dorrotec_type preference is committed before the screen opens, so the fragment finds
        // the south layout when it builds its charts.
        activity.getSharedPreferences("HinduCalendar", 0).edit().putString("dorrotec_type", "dorrotec_south").commit();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);
        // Lagna and Ketu are in Karka, whose South cell is the right column's second row.
        KundaliView chart = fragment.binding.viewPager.findViewWithTag(KundaliFragment.CONTENT[1]);
        assertTrue(chart.houseTexts[3].contains("Ketu"));
        assertEquals(3, chart.selectedHouses[0]);
        assertTrue(chart.getWidth() > 0);
        // Cell 3 is expected at the centre of a cell in a four-by-four grid: the right column's
        // centre is at 7/8 of the width and the second row's at 3/8 of the height. Integer
        // division applies, so a 1000-pixel wide view gives 875.
        assertEquals(chart.getWidth() * 7 / 8, chart.houseX(3, false));
        assertEquals(chart.getHeight() * 3 / 8, chart.houseY(3, false));
    }

    @Test
    public void shortNamesTellTheNineGrahasApart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSharedPreferences("HinduCalendar", 0).edit().putBoolean("dorrotec_short_name", true).commit();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);
        KundaliView chart = fragment.binding.viewPager.findViewWithTag(KundaliFragment.CONTENT[1]);
        // Joining all house texts and splitting on runs of spaces yields every label shown; trim
        // drops the leading space that would put an empty string in the set. Nine distinct labels
        // mean no two short names are the same.
        HashSet<String> labels = new HashSet<>(Arrays.asList(String.join(" ", chart.houseTexts).trim().split(" +")));
        assertEquals(9, labels.size());
    }

    @Test
    public void printedPageIsFilledAndShowsTheZoneSunrise() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KundaliFragment fragment = openScreen(activity);
        saveChart(activity, fragment, "Asha", 15);
        Bundle result = new Bundle();
        // The saved chart's JSON is handed over as a print_dorrotec result. The print dialog then
        // shows a WebView as the first child of the AlertDialog's custom frame, and its last
        // loaded HTML is read from the shadow.
        result.putString("dorrotec", stored(activity).getJSONObject(0).toString());
        activity.getSupportFragmentManager().setFragmentResult("print_dorrotec", result);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page must hold no @ at all; the test treats this as every part of the page having
        // been filled.
        assertFalse(html, html.contains("@"));
        // Sunrise at Delhi on 15 May 1990 in zone time (IST), not local mean time (05:10).
        assertTrue(html, html.contains("<td>05:31</td>"));
    }
}
