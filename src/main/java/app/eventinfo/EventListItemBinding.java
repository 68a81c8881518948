/*
 * Holds the title, date, icon and button views of one event row, each looked up by id under the
 * root; bind is the only way in, since the constructor is private.
 */
package app.eventinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvano.hinducalendar.R;

/**
 * View binding of one event row (layout event_list_item).
 */
public final class EventListItemBinding {
    public final View root;
    public final TextView titleText;
    public final TextView dateText;
    public final ImageView icon;
    public final Button button;

    private EventListItemBinding(View root) {
        // A missing id leaves its field null, because findViewById returns null for ids not under
        // root.
        this.root = root;
        this.titleText = root.findViewById(R.id.event_row_title);
        this.dateText = root.findViewById(R.id.event_row_date);
        this.icon = root.findViewById(R.id.event_row_icon);
        this.button = root.findViewById(R.id.event_row_button);
    }

    public static EventListItemBinding bind(View view) {
        return new EventListItemBinding(view);
    }
}
