/*
 * Wraps a RecyclerView item view with no cached child views or extra state.
 */
package app.calendar.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridItemHolder extends RecyclerView.ViewHolder {
    public GridItemHolder(View view) {
        super(view);
    }
}
