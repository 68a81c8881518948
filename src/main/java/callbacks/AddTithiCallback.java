/*
 * Dismiss listener holding the month screen; when the dialog closes it reloads the month the
 * screen already shows.
 */
package callbacks;

import com.calvano.hinducalendar.MonthFragment;

import app.calendar.ui.DismissListener;

/**
 * Reloads the month screen after the add-tithi dialog has saved a tithi, so the new tithi shows in
 * the month's list and cells.
 */
public final class AddTithiCallback implements DismissListener {
    public final MonthFragment fragment;

    public AddTithiCallback(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // firstOfMonth supplies the month and year, so the screen stays on its current month.
        fragment.loadMonth(fragment.firstOfMonth.getMonthValue(), fragment.firstOfMonth.getYear());
    }
}
