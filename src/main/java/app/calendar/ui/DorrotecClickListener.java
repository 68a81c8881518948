package app.calendar.ui;

import android.view.View;

import java.util.Calendar;

import androidx.fragment.app.DialogFragment;

import com.calvano.hinducalendar.DorrotecFragment;
import com.calvano.hinducalendar.LocationFragment;
import com.calvano.hinducalendar.dorrotec.DorrotecBottomSheet;
import com.calvano.hinducalendar.dorrotec.DorrotecManager;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;

import binding.KundaliBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the Dorrotec screen buttons, with one action per kind.
 */
public final class DorrotecClickListener implements View.OnClickListener {
    public final int kind;
    public final DorrotecFragment fragment;

    public DorrotecClickListener(DorrotecFragment dorrotecFragment, int kind) {
        this.kind = kind;
        this.fragment = dorrotecFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DorrotecFragment dorrotecFragment = this.fragment;
                KundaliBinding dorrotecBinding = dorrotecFragment.binding;
                if (dorrotecBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Spinner positions 0 to 3 step by hour, day, month or year. Any other position
                // leaves the calendar unchanged but still refreshes. Calendar.add clamps the day,
                // e.g. Jan 31 plus one month gives the last day of February.
                switch (dorrotecBinding.stepSpinner.getSelectedItemPosition()) {
                    case 0:
                        dorrotecFragment.calendar.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                    case 1:
                        dorrotecFragment.calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case 2:
                        dorrotecFragment.calendar.add(Calendar.MONTH, 1);
                        break;
                    case 3:
                        dorrotecFragment.calendar.add(Calendar.YEAR, 1);
                        break;
                }
                KundaliBinding dorrotecBinding2 = dorrotecFragment.binding;
                if (dorrotecBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Both the date and time buttons are refreshed because an hour step can cross
                // midnight.
                String format = dorrotecFragment.dateFormat.format(dorrotecFragment.calendar.getTime());
                dorrotecBinding2.dateButton.setText(format);
                KundaliBinding dorrotecBinding3 = dorrotecFragment.binding;
                if (dorrotecBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format2 = dorrotecFragment.timeFormat.format(dorrotecFragment.calendar.getTime());
                dorrotecBinding3.timeButton.setText(format2);
                dorrotecFragment.refreshTabs();
                return;
            case 1:
                DorrotecFragment dorrotecFragment2 = this.fragment;
                KundaliBinding dorrotecBinding4 = dorrotecFragment2.binding;
                if (dorrotecBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Same steps backwards, e.g. Mar 31 minus one month gives the last day of
                // February.
                switch (dorrotecBinding4.stepSpinner.getSelectedItemPosition()) {
                    case 0:
                        dorrotecFragment2.calendar.add(Calendar.HOUR_OF_DAY, -1);
                        break;
                    case 1:
                        dorrotecFragment2.calendar.add(Calendar.DAY_OF_MONTH, -1);
                        break;
                    case 2:
                        dorrotecFragment2.calendar.add(Calendar.MONTH, -1);
                        break;
                    case 3:
                        dorrotecFragment2.calendar.add(Calendar.YEAR, -1);
                        break;
                }
                KundaliBinding dorrotecBinding5 = dorrotecFragment2.binding;
                if (dorrotecBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format3 = dorrotecFragment2.dateFormat.format(dorrotecFragment2.calendar.getTime());
                dorrotecBinding5.dateButton.setText(format3);
                KundaliBinding dorrotecBinding6 = dorrotecFragment2.binding;
                if (dorrotecBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format4 = dorrotecFragment2.timeFormat.format(dorrotecFragment2.calendar.getTime());
                dorrotecBinding6.timeButton.setText(format4);
                dorrotecFragment2.refreshTabs();
                return;
            case 2:
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                DorrotecFragment dorrotecFragment3 = this.fragment;
                // Constraints and initial selection both start from the current Dorrotec instant.
                constraintsBuilder.setOpenAt(dorrotecFragment3.calendar.getTimeInMillis());
                builder.setCalendarConstraints(constraintsBuilder.build());
                builder.setSelection(dorrotecFragment3.calendar.getTimeInMillis());
                MaterialDatePicker<Long> picker = builder.build();
                // The result goes to FragmentActionLambda kind 1, which keeps the current hour and
                // minute.
                FragmentActionLambda fragmentActionLambda = new FragmentActionLambda(1, dorrotecFragment3);
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(1, fragmentActionLambda));
                picker.show(dorrotecFragment3.requireActivity().getSupportFragmentManager(), "");
                return;
            case 3:
                this.fragment.showSaveDialog();
                return;
            case 4:
                // The request key "open_dorrotec" is the one DorrotecResultListener kind 1 acts on.
                DialogFragment dorrotecManager = new DorrotecManager("open_dorrotec");
                androidx.fragment.app.FragmentManager fragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                dorrotecManager.show(fragmentManager.beginTransaction(), "open_dorrotec");
                return;
            case 5:
                this.fragment.listenForLocation();
                new LocationFragment().show(this.fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            case 6:
                new DorrotecBottomSheet().show(this.fragment.getChildFragmentManager(), "ModalBottomSheet");
                return;
            default:
                // The model ends up holding the calendar's hour and minute, so the picker opens at
                // the current Dorrotec time.
                MaterialTimePicker.Builder timeBuilder = new MaterialTimePicker.Builder();
                DorrotecFragment dorrotecFragment4 = this.fragment;
                timeBuilder.setHour(dorrotecFragment4.calendar.get(Calendar.HOUR_OF_DAY));
                timeBuilder.setMinute(dorrotecFragment4.calendar.get(Calendar.MINUTE));
                MaterialTimePicker materialTimePicker = timeBuilder.build();
                // ClickHandler mode 1 receives the confirmed time for this fragment.
                ClickHandler timePickerListener = new ClickHandler(materialTimePicker, 1, dorrotecFragment4);
                materialTimePicker.addOnPositiveButtonClickListener(timePickerListener);
                materialTimePicker.show(dorrotecFragment4.requireActivity().getSupportFragmentManager(), "TimePicker");
                return;
        }
    }
}
