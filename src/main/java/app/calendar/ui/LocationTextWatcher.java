package app.calendar.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvano.hinducalendar.LocationFragment;

import S3.g_2;

/**
 * kind 0 treats the text as latitude; any other kind treats it as longitude, and the other
 * coordinate is kept from the fragment.
 */
public final class LocationTextWatcher implements TextWatcher {
    public final int kind;
    public final LocationFragment fragment;

    public LocationTextWatcher(LocationFragment locationFragment, int kind) {
        this.kind = kind;
        this.fragment = locationFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                g_2.e(editable, "s");
                LocationFragment locationFragment = this.fragment;
                // The edited flag is set before parsing, so it stays true even when the text is
                // empty or not a number.
                locationFragment.latitudeEdited = true;
                try {
                    locationFragment.setLocation(Float.parseFloat(editable.toString()), locationFragment.longitude);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                g_2.e(editable, "s");
                LocationFragment locationFragment2 = this.fragment;
                locationFragment2.longitudeEdited = true;
                try {
                    float parseFloat = Float.parseFloat(editable.toString());
                    locationFragment2.setLocation(locationFragment2.latitude, parseFloat);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                g_2.e(charSequence, "s");
                return;
            default:
                g_2.e(charSequence, "s");
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                g_2.e(charSequence, "s");
                return;
            default:
                g_2.e(charSequence, "s");
                return;
        }
    }
}
