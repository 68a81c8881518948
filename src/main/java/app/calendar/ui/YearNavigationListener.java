/*
 * Handles the festival list's year controls: mode 0 opens a date picker limited to the fragment's
 * range and opened at the selected date, mode 1 moves the selected date back a year, and any other
 * mode moves it forward a year, each step reloading the festivals. The picker's confirm button is
 * wired through FragmentActionLambda and CallbackWrapper to the fragment.
 */
package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.FestivalListFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.LocalDate;
import java.time.ZoneId;

public final class YearNavigationListener implements View.OnClickListener {
    public final FestivalListFragment fragment;
    public final int mode;

    public YearNavigationListener(FestivalListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                constraintsBuilder.setStart(fragment.rangeStart.toEpochMilli());
                constraintsBuilder.setEnd(fragment.rangeEnd.toEpochMilli());

                LocalDate date = fragment.selectedDate;
                // MaterialDatePicker works in UTC milliseconds; noon local time stays on the same
                // date in UTC for any zone within 12 hours of it.
                constraintsBuilder.setOpenAt(date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

                builder.setCalendarConstraints(constraintsBuilder.build());

                builder.setSelection(fragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

                MaterialDatePicker<Long> picker = builder.build();
                FragmentActionLambda lambda = new FragmentActionLambda(0, fragment);
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(0, lambda));
                picker.show(fragment.getChildFragmentManager(), "");
                break;
            case 1:
                // The year step keeps month and day, clamping a leap day to the last day of
                // February in other years.
                fragment.selectedDate = fragment.selectedDate.minusYears(1L);
                fragment.loadFestivals();
                break;
            default:
                fragment.selectedDate = fragment.selectedDate.plusYears(1L);
                fragment.loadFestivals();
                break;
        }
    }
}
