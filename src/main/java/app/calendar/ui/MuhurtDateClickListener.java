/*
 * Click handler for MuhurtFragment's date controls. Kind 0 opens a date picker limited to the
 * fragment's minInstant..maxInstant window with selectedDate preselected. Kind 1 steps back one
 * day, and any other kind steps forward one day; each step is followed by updateView.
 */
package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.MuhurtFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.ZoneId;

public final class MuhurtDateClickListener implements View.OnClickListener {
    public final int kind;
    public final MuhurtFragment fragment;

    public MuhurtDateClickListener(MuhurtFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                constraintsBuilder.setStart(fragment.minInstant.toEpochMilli());
                constraintsBuilder.setEnd(fragment.maxInstant.toEpochMilli());
                // Dates are converted at noon in the system zone, so the epoch millisecond stays
                // inside the intended day when the picker reads it in UTC, for offsets of up to
                // twelve hours.
                constraintsBuilder.setOpenAt(fragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                builder.setCalendarConstraints(constraintsBuilder.build());
                builder.setSelection(fragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                MaterialDatePicker<Long> picker = builder.build();
                FragmentActionLambda dateSelectedCallback = new FragmentActionLambda(3, fragment);
                // A confirmed pick is routed through CallbackWrapper kind 3 to
                // FragmentActionLambda kind 3, which is bound to this fragment.
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(3, dateSelectedCallback));
                picker.show(fragment.getChildFragmentManager(), "");
                return;
            case 1:
                // LocalDate arithmetic crosses month and year ends, and updateView redraws the
                // screen for the new date.
                fragment.selectedDate = fragment.selectedDate.minusDays(1);
                fragment.updateView();
                return;
            default:
                fragment.selectedDate = fragment.selectedDate.plusDays(1);
                fragment.updateView();
                return;
        }
    }
}
