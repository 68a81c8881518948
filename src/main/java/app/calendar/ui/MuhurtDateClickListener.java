package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.MuhurtFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.ZoneId;

/**
 * One class serves three buttons, chosen by kind. 0 opens the date picker, 1 goes back one day,
 * and any other value goes forward one day.
 */
public final class MuhurtDateClickListener implements View.OnClickListener {
    public final int kind;
    public final MuhurtFragment fragment;

    public MuhurtDateClickListener(MuhurtFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MaterialDatePicker.Builder<Long> materialDatePicker = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder dateValidator = new CalendarConstraints.Builder();
                MuhurtFragment muhurtFragment = fragment;
                // The picker is bounded by the fragment's minimum and maximum instants.
                dateValidator.setStart(muhurtFragment.minInstant.toEpochMilli());
                dateValidator.setEnd(muhurtFragment.maxInstant.toEpochMilli());
                // The date is converted at local noon. This keeps the same calendar day when the
                // picker reads the millis in UTC, for offsets up to twelve hours.
                dateValidator.setOpenAt(muhurtFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                materialDatePicker.setCalendarConstraints(dateValidator.build());
                materialDatePicker.setSelection(muhurtFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                MaterialDatePicker<Long> materialDatePicker2 = materialDatePicker.build();
                // The picked date is routed back to this fragment through callback kind 3.
                FragmentActionLambda dateSelectedCallback = new FragmentActionLambda(3, muhurtFragment);
                materialDatePicker2.addOnPositiveButtonClickListener(new CallbackWrapper(3, dateSelectedCallback));
                materialDatePicker2.show(muhurtFragment.getChildFragmentManager(), "");
                return;
            case 1:
                MuhurtFragment muhurtFragment2 = fragment;
                // updateView must follow every date change, or the screen keeps showing the old
                // day.
                muhurtFragment2.selectedDate = muhurtFragment2.selectedDate.minusDays(1);
                muhurtFragment2.updateView();
                return;
            default:
                MuhurtFragment muhurtFragment3 = fragment;
                muhurtFragment3.selectedDate = muhurtFragment3.selectedDate.plusDays(1);
                muhurtFragment3.updateView();
                return;
        }
    }
}
