/*
 * Click handler for TithiFragment's controls, chosen by kind. Kind 0 opens a date picker bounded
 * by rangeStart and rangeEnd. Kinds 1 and 2 move selectedDate back or forward one day and call
 * renderContent, and any other kind opens the add-tithi dialog. That dialog receives the lunar
 * month index and the tithi of the selected date as arguments, which DialogSaveClickListener later
 * stores along with the user's name.
 */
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
import util.AppUtils;

public final class TithiClickListener implements View.OnClickListener {
    public final int kind;
    public final TithiFragment fragment;

    public TithiClickListener(TithiFragment tithiFragment, int kind) {
        this.kind = kind;
        this.fragment = tithiFragment;
    }

    @Override
    public final void onClick(View view) {
        TithiFragment tithiFragment;
        switch (kind) {
            case 0:
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                tithiFragment = this.fragment;
                constraintsBuilder.setStart(tithiFragment.rangeStart.toEpochMilli());
                constraintsBuilder.setEnd(tithiFragment.rangeEnd.toEpochMilli());
                // Noon in the system zone is used, as in MuhurtDateClickListener, to keep the
                // epoch millisecond inside the chosen day.
                constraintsBuilder.setOpenAt(tithiFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                builder.setCalendarConstraints(constraintsBuilder.build());
                builder.setSelection(tithiFragment.selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                MaterialDatePicker<Long> picker = builder.build();
                FragmentActionLambda dateSelectedCallback = new FragmentActionLambda(4, tithiFragment);
                // A confirmed pick goes through CallbackWrapper kind 4 to FragmentActionLambda
                // kind 4, which is bound to this fragment.
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(4, dateSelectedCallback));
                picker.show(tithiFragment.getChildFragmentManager(), null);
                return;
            case 1:
                this.fragment.selectedDate = this.fragment.selectedDate.minusDays(1);
                this.fragment.renderContent();
                return;
            case 2:
                this.fragment.selectedDate = this.fragment.selectedDate.plusDays(1);
                this.fragment.renderContent();
                return;
            default:
                tithiFragment = this.fragment;
                // The Panchang for the selected date at the stored location supplies monthIndex
                // and tithi through its DayInfo type.
                DayInfo dayInfo = new Panchang(tithiFragment.selectedDate, AppUtils.getLocation(tithiFragment.requireContext()));
                int amavasyantMonth = dayInfo.monthIndex;
                int amavasyantDate = dayInfo.tithi;
                Bundle bundle = new Bundle();
                // These keys must match the ones DialogSaveClickListener reads from
                // AddMyTithiDialogFragment's arguments.
                bundle.putInt("amavasyant_month", amavasyantMonth);
                bundle.putInt("amavasyant_date", amavasyantDate);
                AddMyTithiDialogFragment dialogFragment = new AddMyTithiDialogFragment();
                dialogFragment.setArguments(bundle);
                androidx.fragment.app.FragmentManager fragmentManager = tithiFragment.getChildFragmentManager();
                // Show the dialog through a fragment transaction
                dialogFragment.show(fragmentManager, null);
                // Assigning the listener after show() still works, because show() only commits a
                // transaction and the listener is read when Save is clicked.
                dialogFragment.dismissListener = new MultiTypeHandler(14, tithiFragment);
                return;
        }
    }
}
