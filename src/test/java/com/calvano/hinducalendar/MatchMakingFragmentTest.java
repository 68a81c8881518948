/*
 * Feeds one birth chart to screen 6 as both groom and bride and checks the scored HTML that the
 * screen loads into its result WebView. The chart is built directly as a Kundali, and its JSON
 * travels under the dorrotec key of a fragment result, set once under the groom key and once under
 * the bride key.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import dorrotec.Kundali;

@RunWith(RobolectricTestRunner.class)
public class MatchMakingFragmentTest {

    @Test
    public void theSameChartAsBrideAndGroomScores25Of36() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(6);
        ShadowLooper.idleMainLooper();
        MatchMakingFragment fragment = (MatchMakingFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.zalmebex.hinducalendar.R.id.main_container);
        Kundali chart = new Kundali();
        chart.name = "Asha";
        chart.locationName = "Delhi";
        chart.latitude = 28.61;
        chart.longitude = 77.21;
        chart.timezone = 5.5;
        chart.timeOfBirth = Calendar.getInstance();
        chart.timeOfBirth.set(1990, Calendar.MAY, 15, 10, 30);
        Bundle picked = new Bundle();
        picked.putString("dorrotec", chart.toJson().toString());

        // Each button opens the saved-chart list; a row picked there comes back under its key.
        fragment.requireView().findViewById(R.id.firstPersonButton).performClick();
        fragment.requireView().findViewById(R.id.secondPersonButton).performClick();
        ShadowLooper.idleMainLooper();
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.setFragmentResult("dorrotec_pick_groom", picked);
        manager.setFragmentResult("dorrotec_pick_bride", picked);
        ShadowLooper.idleMainLooper();

        WebView page = fragment.requireView().findViewById(R.id.matchmakingResultWeb);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Same nakshatra and rashi: all points but nadi's 8 and tara's 3 (her own nakshatra counts
        // as 1, the odd janma tara).
        assertTrue(html, html.contains("25.0</font> / 36"));
        assertTrue(html.contains("<span class='pointvalue'>0</span> / 8"));
        assertTrue(html.contains("<span class='pointvalue'>0.0</span> / 3"));
    }
}
