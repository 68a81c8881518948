package app.calendar.ui;

import android.view.View;

import recycler.BaseViewHolder;

public final class ListItemHolder extends BaseViewHolder {
    /**
     * Holds a list row view and adds no state beyond the base holder.
     */
    public ListItemHolder(View view) {
        super(view);
    }
}
