/*
 * Feeds text typed in the latitude field (kind 0) or the longitude field (any other kind) back
 * into the fragment's location, keeping the other coordinate. Only afterTextChanged does any work.
 * The before and on callbacks only check that their text argument is non-null.
 */
package app.calendar.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvano.hinducalendar.LocationFragment;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(editable, "s");
                // The edited flag keeps setLocation from rewriting the field being typed in; it is
                // cleared afterwards so that the field follows the sliders and the city again.
                this.fragment.latitudeEdited = true;
                // Text that is not a float, such as an empty field or a lone minus sign, throws
                // and is swallowed, so the location stays as it was. Any exception thrown by
                // setLocation itself is swallowed the same way.
                try {
                    this.fragment.setLocation(Float.parseFloat(editable.toString()), this.fragment.longitude);
                } catch (Exception ignored) {
                }
                // The flag is reset outside the try block, so it is cleared even when parsing
                // failed.
                this.fragment.latitudeEdited = false;
                return;
            default:
                Intrinsics.checkNotNullParameter(editable, "s");
                // Same guard for longitude. The fragment's current latitude is passed through
                // unchanged, so typing in this field never supplies a new latitude.
                this.fragment.longitudeEdited = true;
                try {
                    float longitude = Float.parseFloat(editable.toString());
                    this.fragment.setLocation(this.fragment.latitude, longitude);
                } catch (Exception ignored) {
                }
                this.fragment.longitudeEdited = false;
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
        }
    }
}
