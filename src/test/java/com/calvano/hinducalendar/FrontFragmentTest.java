/*
 * Boots MainActivity under Robolectric and checks the front page it shows first: what its grid
 * holds, the texts of its header and footer, and where each tap leads. Every click is followed by
 * idling the main looper, so the fragment transaction or dialog it posts has run before the
 * fragment manager is asked for the container's fragment or a tag.
 */
package com.calvano.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.views.PanchangVisualizationDialog;
import com.zalmebex.hinducalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrontFragmentTest {

    @Test
    public void startShowsTheFrontPageWhoseTilesAndCardOpenTheirScreens() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof FrontFragment);
        FrontFragment front = (FrontFragment) shown;
        // Measuring and laying out at a fixed 1080 by 6000 pixels gives the grid and its children
        // a size before they are counted and clicked.
        front.grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        front.grid.layout(0, 0, 1080, 6000);

        // header, ten tiles and footer; the header's choghadiya and hora chips name a period of now
        assertEquals(12, front.grid.getChildCount());
        String choghadiya = front.headerBinding.choghadiyaChip.getText().toString();
        // The chip text only has to contain one of the period names, so text around the name still
        // passes; on failure the chip text itself is the assertion message.
        assertTrue(choghadiya, Arrays.stream(activity.getResources().getStringArray(R.array.daySpanNames)).anyMatch(choghadiya::contains));
        String hora = front.headerBinding.horaChip.getText().toString();
        assertTrue(hora, Arrays.stream(activity.getResources().getStringArray(R.array.planet_names)).anyMatch(hora::contains));
        assertTrue(front.footerBinding.dateText.getText().length() > 0);

        // the seventh tile opens screen 7; the front page's refresh thread ends with its view
        front.grid.getChildAt(7).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MuhurtFragment);
        // Replacing the front page ends its view, so the updater thread is given up to five
        // seconds to finish; join returns early once it ends, and isAlive must then be false.
        front.updater.join(5000);
        assertFalse(front.updater.isAlive());

        // The tap on the header's root opens a dialog, which is looked up by its fragment tag
        // rather than by the container.
        front.headerBinding.root.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("panchang_visualization") instanceof PanchangVisualizationDialog);

        // the third footer button opens screen 12, help
        front.footerBinding.thirdButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof InfoFragment);
    }
}
