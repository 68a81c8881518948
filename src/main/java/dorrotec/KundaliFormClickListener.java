/*
 * Drives the kundali form's buttons, with one instance per button chosen by mode. Both pickers
 * read the shared Calendar in calendarHolder for their starting value and hand the result to
 * listeners built with that holder. The save path reads that same Calendar into a new Kundali.
 * Saving checks location and name, serialises the record to JSON and publishes it as the fragment
 * result "dorrotec". A new entry is first appended to preferences before the activity back stack
 * is popped; an edited entry carries its position and pops the parent fragment's child back stack.
 */
package dorrotec;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.ui.CallbackWrapper;
import app.calendar.ui.DialogSaveClickListener;

import calendar.GeoLocation;
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;

import binding.KundaliFormBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.Calendar;

/**
 * Handles three form buttons chosen by mode: save, date picker and time picker. All three read or
 * write the same birth time in calendarHolder.element.
 */
public final class KundaliFormClickListener implements View.OnClickListener {
    // 0 saves the form, 1 opens the date picker, anything else opens the time picker.
    public final int mode;
    /**
     * element holds the form's birth-time Calendar. Every mode casts it to Calendar, so it must
     * hold one before any button is tapped.
     */
    public final Ref.ObjectRef calendarHolder;
    public final CreateEditKundaliFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Location is checked before the name. A missing location stops the save even when
                // a name is filled in, and only one error shows at a time.
                if (fragment.location == null) {
                    KundaliFormBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The error is placed on the location chip itself, and the method returns
                    // without building a record.
                    binding.locationChip.setError("Please Choose Location of Birth");
                    return;
                }
                KundaliFormBinding formBinding = fragment.binding;
                if (formBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable name = formBinding.nameText.getText();
                // A null text throws NullPointerException here rather than counting as blank.
                Intrinsics.checkNotNull(name);
                // Whitespace-only text counts as blank, so a name of three spaces is rejected.
                if (StringsKt.isBlank(name)) {
                    KundaliFormBinding nameBinding = fragment.binding;
                    if (nameBinding != null) {
                        nameBinding.nameLayout.setError("Please enter name");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                Kundali kundali = new Kundali();
                KundaliFormBinding saveBinding = fragment.binding;
                if (saveBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The text is not trimmed, so a name entered as "  Ram " keeps its spaces.
                kundali.name = String.valueOf(saveBinding.nameText.getText());
                // The record takes the very Calendar the pickers modify, not a copy.
                kundali.timeOfBirth = (Calendar) calendarHolder.element;
                kundali.locationName = fragment.locationName;
                GeoLocation geoLocation = fragment.location;
                // kundaliData was checked non-null at the top, so these reads always see a
                // location.
                Intrinsics.checkNotNull(geoLocation);
                // Latitude and longitude are copied at full double precision; only toEncodedString
                // later rounds them to four decimals.
                kundali.latitude = geoLocation.latitude;
                kundali.longitude = geoLocation.longitude;
                // timezone is copied from the location's utcOffset as it is, with no conversion
                // here.
                kundali.timezone = geoLocation.utcOffset;
                // Daylight saving is never taken from the form; every record built here stores
                // false.
                kundali.daylightSaving = false;
                Bundle bundle = new Bundle();
                // The result carries the record as JSON text under "dorrotec", the same key used to
                // pass an entry into the form.
                bundle.putString("dorrotec", kundali.toJson().toString());
                // A value of -1 marks a new entry. Any other value, such as the storedIndex that
                // KundaliOpenClickListener passes, names an existing stored entry.
                int position = fragment.position;
                // A position other than -1 means an existing entry is being edited. It is not
                // written to preferences here; the position travels in the result bundle instead.
                if (position != -1) {
                    bundle.putInt("position", position);
                    // Listeners registered on the parent fragment manager for "dorrotec" receive
                    // both the JSON and the position.
                    fragment.getParentFragmentManager().setFragmentResult("dorrotec", bundle);
                    Fragment parentFragment = fragment.getParentFragment();
                    if (parentFragment != null) {
                        FragmentManager parentManager = parentFragment.getChildFragmentManager();
                        if (parentManager != null) {
                            // KundaliOpenClickListener adds an edited entry's form to the
                            // manager's child back stack, so this pop undoes that transaction.
                            parentManager.popBackStack();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // New entries are appended to stored preferences before the result is sent, so
                // they land at the end of the stored array.
                kundali.save(fragment.requireActivity());
                // The result is sent after save, and apply updates preferences in memory at once,
                // so a receiver that reads them already sees the new entry.
                fragment.getParentFragmentManager().setFragmentResult("dorrotec", bundle);
                FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                // This pops the activity's back stack, unlike the edit path, which pops the parent
                // fragment's child back stack.
                fragmentManager.popBackStack();
                return;
            }
            case 1: {
                // The selection is a Long of epoch millis, the same unit as getTimeInMillis on the
                // shared Calendar.
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                com.google.android.material.datepicker.CalendarConstraints.Builder constraintsBuilder = new com.google.android.material.datepicker.CalendarConstraints.Builder();
                // The date picker is seeded from the current birth time, both in the constraints
                // and in the initial selection.
                constraintsBuilder.setOpenAt(((Calendar) calendarHolder.element).getTimeInMillis());
                builder.setCalendarConstraints(constraintsBuilder.build());
                builder.setSelection(((Calendar) calendarHolder.element).getTimeInMillis());
                MaterialDatePicker<Long> datePicker = builder.build();
                // The chosen date comes back through PickerResultHandler kind 0, which keeps the
                // current hour and minute.
                PickerResultHandler pickerResultHandler = new PickerResultHandler(calendarHolder, 0, fragment);
                datePicker.addOnPositiveButtonClickListener(new CallbackWrapper(5, pickerResultHandler));
                datePicker.show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            }
            default: {
                MaterialTimePicker.Builder timeBuilder = new MaterialTimePicker.Builder();
                // The picker opens at the current birth time.
                timeBuilder.setHour(((Calendar) calendarHolder.element).get(Calendar.HOUR_OF_DAY));
                timeBuilder.setMinute(((Calendar) calendarHolder.element).get(Calendar.MINUTE));
                MaterialTimePicker timePicker = timeBuilder.build();
                // The listener receives the shared holder and the picker itself, which are its
                // only links to the chosen time and the form's Calendar.
                DialogSaveClickListener dialogSaveClickListener = new DialogSaveClickListener(calendarHolder, timePicker, fragment, 1);
                // The listener is attached before the picker is shown, so a confirmed time is
                // never missed.
                timePicker.addOnPositiveButtonClickListener(dialogSaveClickListener);
                timePicker.show(fragment.requireActivity().getSupportFragmentManager(), "TimePicker");
                return;
            }
        }
    }

    public KundaliFormClickListener(Ref.ObjectRef calendarHolder, CreateEditKundaliFragment kundaliFragment, int mode) {
        this.mode = mode;
        this.calendarHolder = calendarHolder;
        this.fragment = kundaliFragment;
    }

    /**
     * Shortcut for the save button, the same as mode 0 in the three-argument form.
     */
    public KundaliFormClickListener(CreateEditKundaliFragment kundaliFragment, Ref.ObjectRef calendarHolder) {
        this.mode = 0;
        this.fragment = kundaliFragment;
        this.calendarHolder = calendarHolder;
    }
}
