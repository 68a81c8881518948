/*
 * Collects the kundali screen's views from one root: a step row with previous and next buttons and
 * a step spinner, the date, time, location and options buttons, a ViewPager and two floating
 * action buttons. inflate builds the view tree and the constructor looks each child up by id, so
 * the public constructor can also wrap a root that was inflated elsewhere.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.calvano.hinducalendar.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the kundali screen (layout kundali).
 */
public final class KundaliBinding {
    public final View root;
    public final View stepRow;
    public final Button previousButton;
    public final Spinner stepSpinner;
    public final Button nextButton;
    public final Button dateButton;
    public final Button timeButton;
    public final Button locationButton;
    public final Button optionsButton;
    public final ViewPager viewPager;
    public final FloatingActionButton fabSave;
    public final FloatingActionButton fabOpen;

    public KundaliBinding(View root) {
        this.root = root;
        // Each lookup returns null if its id is absent under root, and that field then stays null.
        stepRow = root.findViewById(R.id.dorrotec_step_row);
        previousButton = root.findViewById(R.id.dorrotec_previous);
        stepSpinner = root.findViewById(R.id.dorrotec_step);
        nextButton = root.findViewById(R.id.dorrotec_next);
        dateButton = root.findViewById(R.id.dorrotec_date_button);
        timeButton = root.findViewById(R.id.dorrotec_time_button);
        locationButton = root.findViewById(R.id.dorrotec_location_button);
        optionsButton = root.findViewById(R.id.dorrotec_options);
        viewPager = root.findViewById(R.id.dorrotec_pager);
        fabSave = root.findViewById(R.id.dorrotec_fab_save);
        fabOpen = root.findViewById(R.id.dorrotec_fab_open);
    }

    public static KundaliBinding inflate(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the caller adds
        // root to a parent itself.
        return new KundaliBinding(inflater.inflate(R.layout.kundali, container, false));
    }
}
