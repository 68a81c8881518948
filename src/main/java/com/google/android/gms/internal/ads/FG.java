package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.Button;

import com.calvano.hinducalendar.R;

/**
 * View binding under a shrunk name. Kind 0 is the date bar (layout date_bar): s the date button,
 * t the next button, u the previous button. Kind 3 is the muhurta screen: s the root, t the date
 * bar, u the pager.
 */
public final class FG {
    public final Object s;
    public final Object t;
    public final Object u;
    public final int kind;

    public FG(Object s, Object t, Object u, int kind) {
        this.s = s;
        this.t = t;
        this.u = u;
        this.kind = kind;
    }

    /** Binds the date bar included under the given view. */
    public static FG a(View view) {
        Button date = view.findViewById(R.id.date_bar_date);
        Button next = view.findViewById(R.id.date_bar_next);
        Button previous = view.findViewById(R.id.date_bar_previous);
        if (date == null || next == null || previous == null) {
            throw new NullPointerException("Missing required view in the date bar");
        }
        return new FG(date, next, previous, 0);
    }
}
