package app.calendar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.calvano.hinducalendar.DorrotecFragment;
import com.calvano.hinducalendar.LocationFragment;
import com.calvano.hinducalendar.dorrotec.DorrotecBottomSheet;
import com.calvano.hinducalendar.dorrotec.DorrotecManager;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;

import binding.KundaliBinding;
import checks.Intrinsics;
import picker.DatePickerBuilder;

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
                switch (((Spinner) dorrotecBinding.stepSpinner).getSelectedItemPosition()) {
                    case 0:
                        dorrotecFragment.calendar.add(11, 1);
                        break;
                    case 1:
                        dorrotecFragment.calendar.add(5, 1);
                        break;
                    case 2:
                        dorrotecFragment.calendar.add(2, 1);
                        break;
                    case 3:
                        dorrotecFragment.calendar.add(1, 1);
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
                ((Button) dorrotecBinding2.dateButton).setText(format);
                KundaliBinding dorrotecBinding3 = dorrotecFragment.binding;
                if (dorrotecBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format2 = dorrotecFragment.timeFormat.format(dorrotecFragment.calendar.getTime());
                ((Button) dorrotecBinding3.timeButton).setText(format2);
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
                switch (((Spinner) dorrotecBinding4.stepSpinner).getSelectedItemPosition()) {
                    case 0:
                        dorrotecFragment2.calendar.add(11, -1);
                        break;
                    case 1:
                        dorrotecFragment2.calendar.add(5, -1);
                        break;
                    case 2:
                        dorrotecFragment2.calendar.add(2, -1);
                        break;
                    case 3:
                        dorrotecFragment2.calendar.add(1, -1);
                        break;
                }
                KundaliBinding dorrotecBinding5 = dorrotecFragment2.binding;
                if (dorrotecBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format3 = dorrotecFragment2.dateFormat.format(dorrotecFragment2.calendar.getTime());
                ((Button) dorrotecBinding5.dateButton).setText(format3);
                KundaliBinding dorrotecBinding6 = dorrotecFragment2.binding;
                if (dorrotecBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format4 = dorrotecFragment2.timeFormat.format(dorrotecFragment2.calendar.getTime());
                ((Button) dorrotecBinding6.timeButton).setText(format4);
                dorrotecFragment2.refreshTabs();
                return;
            case 2:
                DatePickerBuilder builder = DatePickerBuilder.datePicker();
                com.google.android.material.datepicker.a_2 constraintsBuilder = new com.google.android.material.datepicker.a_2();
                DorrotecFragment dorrotecFragment3 = this.fragment;
                // Constraints and initial selection both start from the current Dorrotec instant.
                constraintsBuilder.c = dorrotecFragment3.calendar.getTimeInMillis();
                builder.calendarConstraints = constraintsBuilder.a();
                builder.selection = dorrotecFragment3.calendar.getTimeInMillis();
                MaterialDatePicker picker = builder.build();
                // The result goes to FragmentActionLambda kind 1, which keeps the current hour and
                // minute.
                FragmentActionLambda fragmentActionLambda = new FragmentActionLambda(1, dorrotecFragment3);
                picker.b0(new CallbackWrapper(1, fragmentActionLambda));
                picker.a0(dorrotecFragment3.O().o(), "");
                return;
            case 3:
                this.fragment.showSaveDialog();
                return;
            case 4:
                // The request key "open_dorrotec" is the one DorrotecResultListener kind 1 acts on.
                DialogFragment dorrotecManager = new DorrotecManager("open_dorrotec");
                androidx.fragment.app.J_2 fragmentManager = this.fragment.O().o();
                fragmentManager.getClass();
                dorrotecManager.Z(new androidx.fragment.app.a_2(fragmentManager), "open_dorrotec");
                return;
            case 5:
                new LocationFragment().a0(this.fragment.O().o(), "");
                return;
            case 6:
                new DorrotecBottomSheet().a0(this.fragment.l(), "ModalBottomSheet");
                return;
            default:
                // The model ends up holding the calendar's hour and minute, so the picker opens at
                // the current Dorrotec time.
                com.google.android.material.timepicker.k_2 timeModel = new com.google.android.material.timepicker.k_2();
                timeModel.f(0);
                timeModel.e(0);
                DorrotecFragment dorrotecFragment4 = this.fragment;
                timeModel.e(dorrotecFragment4.calendar.get(11));
                timeModel.f(dorrotecFragment4.calendar.get(12));
                MaterialTimePicker materialTimePicker = new MaterialTimePicker();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
                // Zero resource ids mean no custom title, button texts or theme override.
                bundle.putInt("TIME_PICKER_TITLE_RES", 0);
                bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                materialTimePicker.U(bundle);
                // TimePickerListener kind 1 receives the confirmed time for this fragment.
                TimePickerListener timePickerListener = new TimePickerListener(materialTimePicker, 1, dorrotecFragment4);
                materialTimePicker.D0.add(timePickerListener);
                materialTimePicker.a0(dorrotecFragment4.O().o(), "TimePicker");
                return;
        }
    }
}
