/*
 * Holds the event info dialog's scroll view, button, three text views and a kind value, stored
 * exactly as the caller passes them.
 */
package databinding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * View binding of the event info dialog (layout event_info).
 */
public final class EventInfoBinding {
    public final ScrollView scrollView;
    public final Button button;
    public final TextView dateView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final int kind;

    /**
     * Every view is stored as passed. Null views are not checked.
     */
    public EventInfoBinding(ScrollView scrollView, Button button, TextView dateView, TextView titleView,
                            TextView descriptionView, int kind) {
        this.scrollView = scrollView;
        this.button = button;
        this.dateView = dateView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.kind = kind;
    }
}
