/*
 * Holds the views of the Hindu time screen: its scrolling root, the location text and button, the
 * clock view and three text labels.
 */
package layouts;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvano.hinducalendar.views.HinduClockView;

/** View binding of layout hindu_time (the Hindu time screen). */
public final class HinduTimeBinding {
    public ScrollView root;
    public TextView txtLocation;
    public Button cmdLocation;
    public HinduClockView clock;
    public TextView lblText;
    public TextView lblTitle;
    public TextView lblPanchang;
}
