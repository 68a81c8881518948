/*
 * Caches the row view's textCellDate and time text views, found once by id, so binding code can
 * set them without searching the view again.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import com.zalmebex.hinducalendar.R;

import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public final TextView subtitleView;
    public final TextView titleView;

    public DayViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.textCellDate);
        this.subtitleView = view.findViewById(R.id.time);
    }
}
