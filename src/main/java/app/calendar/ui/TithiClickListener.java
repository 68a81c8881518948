package app.calendar.ui;

import android.os.Bundle;
import android.view.View;

import com.calvano.hinducalendar.AddMyTithiDialogFragment;
import com.calvano.hinducalendar.TithiFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.dispatch.MultiTypeHandler;
import calendar.DayInfo;
import calendar.Panchang;
import java.time.ZoneId;
import util.AngleFormat;

/**
 * kind 0 opens the date picker, 1 goes back one day, 2 goes forward one day, and any other value
 * opens the add-tithi dialog.
 */
public final class TithiClickListener implements View.OnClickListener {
    public final int kind;
    public final TithiFragment fragment;

    public TithiClickListener(TithiFragment tithiFragment, int i) {
        this.kind = i;
        this.fragment = tithiFragment;
    }

    @Override
    public final void onClick(View view) {
        TithiFragment tithiFragment;
        switch (kind) {
            case 0:
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder dateValidator = new CalendarConstraints.Builder();
                tithiFragment = this.fragment;
                dateValidator.setStart(tithiFragment.rangeStart.toEpochMilli());
                dateValidator.setEnd(tithiFragment.rangeEnd.toEpochMilli());
                // Local noon keeps the picked day stable when the picker reads the millis in UTC.
                dateValidator.setOpenAt(tithiFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                builder.setCalendarConstraints(dateValidator.build());
                builder.setSelection(tithiFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                MaterialDatePicker<Long> build = builder.build();
                // The picked date returns to this fragment through callback kind 4.
                FragmentActionLambda onPositiveButtonClick = new FragmentActionLambda(4, tithiFragment);
                build.addOnPositiveButtonClickListener(new CallbackWrapper(4, onPositiveButtonClick));
                build.show(tithiFragment.getChildFragmentManager(), null);
                return;
            case 1:
                TithiFragment tithiFragment2 = this.fragment;
                tithiFragment2.selectedDate = tithiFragment2.selectedDate.minusDays(1);
                // renderContent must follow every date change.
                tithiFragment2.renderContent();
                return;
            case 2:
                TithiFragment tithiFragment3 = this.fragment;
                tithiFragment3.selectedDate = tithiFragment3.selectedDate.plusDays(1);
                tithiFragment3.renderContent();
                return;
            default:
                tithiFragment = this.fragment;
                // The lunar month and date of the selected day go into the dialog's arguments.
                // DialogSaveClickListener reads them back under the same keys.
                DayInfo dayInfo = new Panchang(tithiFragment.selectedDate, AngleFormat.getLocation(tithiFragment.requireContext()));
                int amavasyantMonth = dayInfo.monthIndex;
                int amavasyantDate = dayInfo.tithi;
                Bundle bundle = new Bundle();
                bundle.putInt("amavasyant_month", amavasyantMonth);
                bundle.putInt("amavasyant_date", amavasyantDate);
                AddMyTithiDialogFragment dialogFragment = new AddMyTithiDialogFragment();
                dialogFragment.setArguments(bundle);
                androidx.fragment.app.FragmentManager fragmentManager = tithiFragment.getChildFragmentManager();
                // Show the dialog through a fragment transaction
                dialogFragment.show(fragmentManager, null);
                // Assigned after the transaction. The save handler calls this once a tithi is
                // stored, and skips the call while it is null.
                dialogFragment.binding = new MultiTypeHandler(14, tithiFragment);
                return;
        }
    }
}
