/*
 * One click listener serves four month-view actions, chosen by kind. Kind 0 opens the add-tithi
 * dialog for the selected date. Kind 1 steps the shown month back, kind 2 opens a date picker, and
 * every other kind steps the month forward. Stepping changes the fragment's firstOfMonth first and
 * then reloads from it.
 */
package app.calendar.ui;

import android.os.Bundle;
import android.view.View;

import com.calvano.hinducalendar.AddMyTithiDialogFragment;
import com.calvano.hinducalendar.MonthFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import callbacks.AddTithiCallback;

import calendar.DayInfo;
import calendar.Panchang;

import util.AppUtils;

import java.time.ZoneId;

public final class MonthActionClickListener implements View.OnClickListener {
    public final int kind;
    public final MonthFragment fragment;

    public MonthActionClickListener(MonthFragment monthFragment, int kind) {
        this.kind = kind;
        this.fragment = monthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MonthFragment monthFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Computes the panchang for the selected date at the stored location. Its month
                // index and tithi become the dialog's arguments.
                DayInfo dayInfo = new Panchang(monthFragment.selectedDate, AppUtils.getLocation(monthFragment.requireContext()));
                int amavasyantMonth = dayInfo.monthIndex;
                int amavasyantDate = dayInfo.tithi;
                Bundle bundle = new Bundle();
                bundle.putInt("amavasyant_month", amavasyantMonth);
                bundle.putInt("amavasyant_date", amavasyantDate);
                AddMyTithiDialogFragment addMyTithiDialogFragment = new AddMyTithiDialogFragment();
                addMyTithiDialogFragment.setArguments(bundle);
                addMyTithiDialogFragment.show(monthFragment.getChildFragmentManager(), null);
                // show only posts a transaction. Running pending transactions makes the add finish
                // before the dismiss listener is attached on the next line.
                monthFragment.getChildFragmentManager().executePendingTransactions();
                addMyTithiDialogFragment.dismissListener = new AddTithiCallback(monthFragment);
                return;
            case 1:
                // Example: a firstOfMonth of 1 January becomes 1 December of the year before, and
                // loadMonth then receives month 12 and that earlier year.
                monthFragment.firstOfMonth = monthFragment.firstOfMonth.minusMonths(1L);
                monthFragment.loadMonth(monthFragment.firstOfMonth.getMonthValue(), monthFragment.firstOfMonth.getYear());
                return;
            case 2:
                MaterialDatePicker.Builder<Long> datePickerBuilder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                // The picker is limited to the fragment's range from minDate to maxDate, given in
                // epoch milliseconds.
                constraintsBuilder.setStart(monthFragment.minDate.toEpochMilli());
                constraintsBuilder.setEnd(monthFragment.maxDate.toEpochMilli());
                // Opens the picker at the shown month. Noon local time keeps the instant on the
                // same calendar date in the picker's UTC calendar for zones within twelve hours of
                // UTC.
                constraintsBuilder.setOpenAt(monthFragment.firstOfMonth.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                datePickerBuilder.setCalendarConstraints(constraintsBuilder.build());
                MaterialDatePicker<Long> picker = datePickerBuilder.build();
                FragmentActionLambda dateSelectedCallback = new FragmentActionLambda(2, monthFragment);
                // The chosen date reaches a FragmentActionLambda of kind 2 through a
                // CallbackWrapper of kind 2.
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(2, dateSelectedCallback));
                picker.show(monthFragment.requireActivity().getSupportFragmentManager(), "");
                return;
            default:
                // Steps forward one month. Every kind other than 0, 1 and 2 ends up here.
                monthFragment.firstOfMonth = monthFragment.firstOfMonth.plusMonths(1L);
                monthFragment.loadMonth(monthFragment.firstOfMonth.getMonthValue(), monthFragment.firstOfMonth.getYear());
                return;
        }
    }
}
