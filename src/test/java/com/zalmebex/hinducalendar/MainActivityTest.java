/*
 * Opens screen 12 of MainActivity and checks that it puts an InfoFragment in the main container
 * whose web view is really on screen.
 */
package com.zalmebex.hinducalendar;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void helpScreenOpensThroughShowScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(12);
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof InfoFragment);
        // isShown is true only if the view and all its ancestors are visible and it is attached to
        // a window.
        assertTrue(shown.requireView().findViewById(R.id.webView2).isShown());
    }
}
