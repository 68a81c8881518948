package app.calendar.ui;

import android.view.View;

import recycler.BaseViewHolder;

public final class GridItemHolder extends BaseViewHolder {
    /**
     * Holds a grid cell view and adds no state beyond the base holder.
     */
    public GridItemHolder(View view) {
        super(view);
    }
}
