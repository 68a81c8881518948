/*
 * Runs one action on the Kundali screen for each kind, and every action works on the shared
 * KundaliFragment's calendar, binding and fragment managers. Kinds 0 and 1 move the calendar
 * forward or back by the unit picked in the step spinner. They then rewrite the date and time
 * buttons from that calendar and call refreshTabs. Kind 2 opens a date picker and the default kind
 * opens a time picker, both starting from the current calendar, and their confirmed values come
 * back through FragmentActionLambda and ClickHandler. Kinds 3 to 6 open the save dialog, the
 * kundali manager, the location chooser and a bottom sheet.
 */
package app.calendar.ui;

import android.view.View;

import java.util.Calendar;

import androidx.fragment.app.DialogFragment;

import com.calvano.hinducalendar.KundaliFragment;
import com.calvano.hinducalendar.LocationFragment;
import com.calvano.hinducalendar.dorrotec.KundaliBottomSheet;
import com.calvano.hinducalendar.dorrotec.KundaliManager;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;

import binding.KundaliBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the Kundali screen buttons, with one action per kind.
 */
public final class KundaliClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick. Values 0 to 6 each have their own case, and any other value
     * opens the time picker.
     */
    public final int kind;
    /**
     * The fragment whose calendar, binding, date and time formats and managers every action reads
     * or changes.
     */
    public final KundaliFragment fragment;

    public KundaliClickListener(KundaliFragment kundaliFragment, int kind) {
        this.kind = kind;
        this.fragment = kundaliFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KundaliFragment kundaliFragment = this.fragment;
                KundaliBinding kundaliBinding = kundaliFragment.binding;
                // With a null binding, a click throws UninitializedPropertyAccessException before
                // the calendar is stepped, so no half-applied change is left.
                if (kundaliBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Spinner positions 0 to 3 step by hour, day, month or year. Any other position
                // leaves the calendar unchanged but still refreshes. Calendar.add clamps the day,
                // e.g. Jan 31 plus one month gives the last day of February.
                switch (kundaliBinding.stepSpinner.getSelectedItemPosition()) {
                    case 0:
                        kundaliFragment.calendar.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                    case 1:
                        kundaliFragment.calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case 2:
                        kundaliFragment.calendar.add(Calendar.MONTH, 1);
                        break;
                    case 3:
                        kundaliFragment.calendar.add(Calendar.YEAR, 1);
                        break;
                }
                // The binding is read again for each button, so each use repeats the same null
                // check before it touches the view.
                KundaliBinding kundaliBinding2 = kundaliFragment.binding;
                if (kundaliBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Both the date and time buttons are refreshed because an hour step can cross
                // midnight.
                String forwardDateText = kundaliFragment.dateFormat.format(kundaliFragment.calendar.getTime());
                kundaliBinding2.dateButton.setText(forwardDateText);
                KundaliBinding kundaliBinding3 = kundaliFragment.binding;
                if (kundaliBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String forwardTimeText = kundaliFragment.timeFormat.format(kundaliFragment.calendar.getTime());
                kundaliBinding3.timeButton.setText(forwardTimeText);
                // Runs only after the calendar has been stepped and both buttons rewritten, so
                // anything it reads sees the new instant.
                kundaliFragment.refreshTabs();
                return;
            case 1:
                KundaliFragment kundaliFragment2 = this.fragment;
                KundaliBinding kundaliBinding4 = kundaliFragment2.binding;
                if (kundaliBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Same steps backwards, e.g. Mar 31 minus one month gives the last day of
                // February.
                switch (kundaliBinding4.stepSpinner.getSelectedItemPosition()) {
                    case 0:
                        kundaliFragment2.calendar.add(Calendar.HOUR_OF_DAY, -1);
                        break;
                    case 1:
                        kundaliFragment2.calendar.add(Calendar.DAY_OF_MONTH, -1);
                        break;
                    case 2:
                        kundaliFragment2.calendar.add(Calendar.MONTH, -1);
                        break;
                    case 3:
                        kundaliFragment2.calendar.add(Calendar.YEAR, -1);
                        break;
                }
                KundaliBinding kundaliBinding5 = kundaliFragment2.binding;
                if (kundaliBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String backDateText = kundaliFragment2.dateFormat.format(kundaliFragment2.calendar.getTime());
                kundaliBinding5.dateButton.setText(backDateText);
                KundaliBinding kundaliBinding6 = kundaliFragment2.binding;
                if (kundaliBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String backTimeText = kundaliFragment2.timeFormat.format(kundaliFragment2.calendar.getTime());
                kundaliBinding6.timeButton.setText(backTimeText);
                kundaliFragment2.refreshTabs();
                return;
            case 2:
                // The date picker's selection is a Long of epoch milliseconds, the same unit as
                // getTimeInMillis below.
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                KundaliFragment kundaliFragment3 = this.fragment;
                // Constraints and initial selection both start from the current Kundali instant.
                constraintsBuilder.setOpenAt(kundaliFragment3.calendar.getTimeInMillis());
                builder.setCalendarConstraints(constraintsBuilder.build());
                builder.setSelection(kundaliFragment3.calendar.getTimeInMillis());
                MaterialDatePicker<Long> picker = builder.build();
                // The result goes to FragmentActionLambda kind 1, which keeps the current hour and
                // minute.
                FragmentActionLambda fragmentActionLambda = new FragmentActionLambda(1, kundaliFragment3);
                // CallbackWrapper kind 1 adapts the lambda so the picker can take it as its
                // positive-button listener.
                picker.addOnPositiveButtonClickListener(new CallbackWrapper(1, fragmentActionLambda));
                // Shown on the activity's fragment manager with an empty tag, so the picker is not
                // tied to this fragment's child manager.
                picker.show(kundaliFragment3.requireActivity().getSupportFragmentManager(), "");
                return;
            case 3:
                // Kind 3 hands the whole job to the fragment's save dialog.
                this.fragment.showSaveDialog();
                return;
            case 4:
                // The request key "open_dorrotec" is the one KundaliResultListener kind 1 acts on.
                DialogFragment kundaliManager = new KundaliManager("open_dorrotec");
                androidx.fragment.app.FragmentManager fragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                // The key is used again as the transaction tag, and show commits the new
                // transaction itself.
                kundaliManager.show(fragmentManager.beginTransaction(), "open_dorrotec");
                return;
            case 5:
                // listenForLocation runs before the chooser is shown, so it is already in place
                // when the chooser can first return a result.
                this.fragment.listenForLocation();
                new LocationFragment().show(this.fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            case 6:
                // Unlike the other dialogs, this sheet goes on the fragment's child fragment
                // manager, so it belongs to this fragment and not to the activity.
                new KundaliBottomSheet().show(this.fragment.getChildFragmentManager(), "ModalBottomSheet");
                return;
            default:
                // The model ends up holding the calendar's hour and minute, so the picker opens at
                // the current Kundali time.
                MaterialTimePicker.Builder timeBuilder = new MaterialTimePicker.Builder();
                KundaliFragment kundaliFragment4 = this.fragment;
                // HOUR_OF_DAY runs from 0 to 23, so a calendar at 3 p.m. opens the picker at hour
                // 15.
                timeBuilder.setHour(kundaliFragment4.calendar.get(Calendar.HOUR_OF_DAY));
                timeBuilder.setMinute(kundaliFragment4.calendar.get(Calendar.MINUTE));
                MaterialTimePicker materialTimePicker = timeBuilder.build();
                // ClickHandler mode 1 receives the confirmed time for this fragment.
                ClickHandler timePickerListener = new ClickHandler(materialTimePicker, 1, kundaliFragment4);
                materialTimePicker.addOnPositiveButtonClickListener(timePickerListener);
                // Tagged "TimePicker", while the date picker above uses an empty tag.
                materialTimePicker.show(kundaliFragment4.requireActivity().getSupportFragmentManager(), "TimePicker");
                return;
        }
    }
}
