/*
 * Converts a picked Gregorian moment into its Hindu date and panchang, shown in an alert dialog.
 * The calendar field holds the moment. The date and time buttons open Material pickers whose
 * callbacks receive this fragment and change that calendar. updateDisplay then recomputes every
 * value from the calendar and the stored location. The binding exists only once onCreateDialog has
 * run, so updateDisplay and getBinding must not be used before it.
 */
package com.zalmebex.hinducalendar.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.zalmebex.hinducalendar.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.time.LocalDate;

import app.calendar.ui.CallbackWrapper;
import app.calendar.ui.ClickHandler;
import app.calendar.ui.FragmentActionLambda;
import calendar.CalendarInfo;
import calendar.GeoLocation;
import calendar.Panchang;
import convert.ConvertBinding;
import util.AppUtils;

/**
 * The date converter: the user picks a Gregorian date (FragmentActionLambda's default kind) and a
 * time (ClickHandler's last mode) and reads the Hindu date and the panchang of that moment.
 */
public final class ConvertFragment extends DialogFragment {
    /**
     * Starts at the current time in the default zone. The picker callbacks change this same
     * instance, and updateDisplay reads it.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    /**
     * Null until onCreateDialog runs.
     */
    private ConvertBinding binding;

    public ConvertBinding getBinding() {
        return binding;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_convert, null, false);
        // The dialog_convert root must be a LinearLayout, or the cast throws ClassCastException.
        binding = new ConvertBinding((LinearLayout) root, root.findViewById(R.id.dateButton),
                root.findViewById(R.id.timeButton), root.findViewById(R.id.convertResult));
        // The labels show the starting moment. The picker callbacks receive this fragment and so
        // can reach the binding to update them.
        binding.dateButton.setText(dateFormat.format(calendar.getTime()));
        binding.timeButton.setText(timeFormat.format(calendar.getTime()));
        binding.dateButton.setOnClickListener(v -> {
            // The picker works on UTC midnights; FragmentActionLambda takes the zone offset back off.
            MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                    .setSelection(calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis()))
                    .build();
            picker.addOnPositiveButtonClickListener(new CallbackWrapper(6, new FragmentActionLambda(6, this)));
            picker.show(getChildFragmentManager(), "ConvertDate");
        });
        binding.timeButton.setOnClickListener(v -> {
            MaterialTimePicker picker = new MaterialTimePicker.Builder()
                    .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                    .setMinute(calendar.get(Calendar.MINUTE))
                    .build();
            // The handler receives the picker so it can read the chosen hour and minute.
            picker.addOnPositiveButtonClickListener(new ClickHandler(picker, 3, this));
            picker.show(getChildFragmentManager(), "ConvertTime");
        });
        // Fills the result before the dialog is first shown.
        updateDisplay();
        // The OK button has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.convert_title)
                .setView(root)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Shows the Hindu date, the Hindu time and the panchang of the picked moment. */
    public void updateDisplay() {
        // requireContext throws IllegalStateException once the fragment is detached.
        Context context = requireContext();
        GeoLocation location = AppUtils.getLocation(context);
        // Calendar.MONTH counts from 0, hence the +1 for LocalDate. The time of day is not passed
        // here.
        Panchang day = new Panchang(LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)), location);
        // Minutes since midnight over 1440. For example, 18:30 gives (18·60+30)/1440 = 1110/1440 ≈
        // 0.771.
        double dayFraction = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 1440.0d;
        // Built from the whole calendar, so these names follow the exact picked moment, including
        // its time.
        CalendarInfo moment = new CalendarInfo(calendar, context);
        // The arguments must stay in the order of the placeholders in convert_result.
        binding.resultText.setText(getString(R.string.convert_result, location.name,
                day.describe(context), day.getVikramSamvat(context), day.formatTime(dayFraction, false),
                moment.getTithiName(), moment.getPakshaName(), moment.getMonthName(), moment.getVaraName(),
                moment.getNakshatraName(), moment.getYogaName(), moment.getKaranaName()));
    }
}
