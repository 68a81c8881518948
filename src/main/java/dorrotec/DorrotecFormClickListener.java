package dorrotec;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.H_2;
import androidx.fragment.app.J_2;
import androidx.fragment.app.s_2;

import app.calendar.ui.CallbackWrapper;
import app.calendar.ui.DialogSaveClickListener;

import calendar.GeoLocation;
import com.calvano.hinducalendar.dorrotec.CreateEditDorrotecFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import databinding.HinduTimeBinding;

import java.util.Calendar;

/**
 * Handles three form buttons chosen by mode: save, date picker and time picker. All three read or
 * write the same birth time in calendarHolder.r.
 */
public final class DorrotecFormClickListener implements View.OnClickListener {
    // 0 saves the form, 1 opens the date picker, anything else opens the time picker.
    public final int mode;
    public final S3.j_2 calendarHolder;
    public final CreateEditDorrotecFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CreateEditDorrotecFragment fragment = this.fragment;
                // Location is checked before the name. A missing location stops the save even when
                // a name is filled in, and only one error shows at a time.
                if (fragment.dorrotecData == null) {
                    HinduTimeBinding binding = fragment.binding;
                    if (binding == null) {
                        S3.g_2.h("binding");
                        throw null;
                    }
                    ((TextInputLayout) binding.nameLayout).setError("Please Choose Location of Birth");
                    return;
                }
                HinduTimeBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    S3.g_2.h("binding");
                    throw null;
                }
                Editable edit = ((TextInputEditText) binding2.nameEdit).getText();
                S3.g_2.b(edit);
                if (a4.j_2.X(edit)) {
                    HinduTimeBinding binding3 = fragment.binding;
                    if (binding3 != null) {
                        ((TextInputLayout) binding3.nameLayout).setError("Please enter name");
                        return;
                    } else {
                        S3.g_2.h("binding");
                        throw null;
                    }
                }
                Dorrotec dorrotec = new Dorrotec();
                HinduTimeBinding binding4 = fragment.binding;
                if (binding4 == null) {
                    S3.g_2.h("binding");
                    throw null;
                }
                dorrotec.name = String.valueOf(((TextInputEditText) binding4.nameEdit).getText());
                dorrotec.timeOfBirth = (Calendar) calendarHolder.r;
                dorrotec.locationName = fragment.dorrotecName;
                GeoLocation geoLocation = fragment.dorrotecData;
                // dorrotecData was checked non-null at the top, so these reads always see a
                // location.
                S3.g_2.b(geoLocation);
                dorrotec.latitude = geoLocation.latitude;
                GeoLocation geoLocation2 = fragment.dorrotecData;
                S3.g_2.b(geoLocation2);
                dorrotec.longitude = geoLocation2.longitude;
                GeoLocation geoLocation3 = fragment.dorrotecData;
                S3.g_2.b(geoLocation3);
                dorrotec.timezone = geoLocation3.timezone;
                // Daylight saving is never taken from the form; every record built here stores
                // false.
                dorrotec.daylightSaving = false;
                Bundle bundle = new Bundle();
                // The result carries the record as JSON text under "dorrotec", the same key used to
                // pass an entry into the form.
                bundle.putString("dorrotec", dorrotec.toJson().toString());
                int i = fragment.position;
                // A position other than -1 means an existing entry is being edited. It is not
                // written to preferences here; the position travels in the result bundle instead.
                if (i != -1) {
                    bundle.putInt("position", i);
                    f2.a_2.z(fragment, "dorrotec", bundle);
                    s_2 parentFragment = fragment.N;
                    if (parentFragment != null) {
                        J_2 parentManager = parentFragment.l();
                        if (parentManager != null) {
                            parentManager.Q();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // New entries are appended to stored preferences before the result is sent, so
                // they land at the end of the stored array.
                dorrotec.save(fragment.O());
                f2.a_2.z(fragment, "dorrotec", bundle);
                J_2 fragmentManager = fragment.O().o();
                fragmentManager.getClass();
                fragmentManager.x(new H_2(fragmentManager, -1, 0), false);
                return;
            }
            case 1: {
                G1.h_2 builder = G1.h_2.c();
                com.google.android.material.datepicker.a_2 constraintsBuilder = new com.google.android.material.datepicker.a_2();
                S3.j_2 holder = calendarHolder;
                // The date picker is seeded from the current birth time, both in the constraints
                // and in the initial selection.
                constraintsBuilder.c = ((Calendar) holder.r).getTimeInMillis();
                builder.d = constraintsBuilder.a();
                builder.e = ((Calendar) holder.r).getTimeInMillis();
                MaterialDatePicker datePicker = builder.b();
                // The chosen date comes back through PickerResultHandler kind 0, which keeps the
                // current hour and minute.
                PickerResultHandler pickerResultHandler = new PickerResultHandler(holder, 0, fragment);
                datePicker.b0(new CallbackWrapper(5, pickerResultHandler));
                datePicker.a0(fragment.O().o(), "");
                return;
            }
            default: {
                com.google.android.material.timepicker.k_2 timeModel = new com.google.android.material.timepicker.k_2();
                timeModel.f(0);
                timeModel.e(0);
                S3.j_2 holder = calendarHolder;
                // Calendar fields 11 and 12 are hour of day (0 to 23) and minute, so the picker
                // opens at the current birth time.
                timeModel.e(((Calendar) holder.r).get(11));
                timeModel.f(((Calendar) holder.r).get(12));
                MaterialTimePicker timePicker = new MaterialTimePicker();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
                bundle2.putInt("TIME_PICKER_TITLE_RES", 0);
                bundle2.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                bundle2.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                bundle2.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker.U(bundle2);
                CreateEditDorrotecFragment fragment = this.fragment;
                DialogSaveClickListener dialogSaveClickListener = new DialogSaveClickListener(holder, timePicker, fragment, 1);
                // The listener is attached before the picker is shown, so a confirmed time is
                // never missed.
                timePicker.D0.add(dialogSaveClickListener);
                timePicker.a0(fragment.O().o(), "TimePicker");
                return;
            }
        }
    }

    public DorrotecFormClickListener(S3.j_2 calendarHolder, CreateEditDorrotecFragment dorrotecFragment, int i) {
        this.mode = i;
        this.calendarHolder = calendarHolder;
        this.fragment = dorrotecFragment;
    }

    /**
     * Shortcut for the save button, the same as mode 0 in the three-argument form.
     */
    public DorrotecFormClickListener(CreateEditDorrotecFragment dorrotecFragment, S3.j_2 calendarHolder) {
        this.mode = 0;
        this.fragment = dorrotecFragment;
        this.calendarHolder = calendarHolder;
    }
}
