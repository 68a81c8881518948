/*
 * Holds the views of either the date bar or the muhurta screen in three untyped fields, whose
 * meaning depends on kind. bind builds only the date-bar form. Callers cast the fields to the type
 * that matches kind.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import com.calvano.hinducalendar.R;

/**
 * View binding of two layouts. Kind 0 is the date bar (layout date_bar): the date button, the next
 * button and the previous button. Kind 3 is the muhurta screen (layout muhurt): the root, the date
 * bar and the pager.
 */
public final class DateBarOrMuhurtBinding {
    public final Object dateButtonOrRoot;
    public final Object nextButtonOrDateBar;
    public final Object previousButtonOrPager;
    /**
     * 0 means date button, next and previous. 3 means root, date bar and pager.
     */
    public final int kind;

    public DateBarOrMuhurtBinding(Object dateButtonOrRoot, Object nextButtonOrDateBar, Object previousButtonOrPager, int kind) {
        this.dateButtonOrRoot = dateButtonOrRoot;
        this.nextButtonOrDateBar = nextButtonOrDateBar;
        this.previousButtonOrPager = previousButtonOrPager;
        this.kind = kind;
    }

    /** Binds the date bar included under the given view. */
    public static DateBarOrMuhurtBinding bind(View view) {
        Button date = view.findViewById(R.id.date_bar_date);
        Button next = view.findViewById(R.id.date_bar_next);
        Button previous = view.findViewById(R.id.date_bar_previous);
        // Fails at bind time with a clear message instead of a later NullPointerException on first
        // use.
        if (date == null || next == null || previous == null) {
            throw new NullPointerException("Missing required view in the date bar");
        }
        return new DateBarOrMuhurtBinding(date, next, previous, 0);
    }
}
