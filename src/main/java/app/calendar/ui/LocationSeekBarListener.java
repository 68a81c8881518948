/*
 * Turns seek-bar progress into location or timezone values on the location fragment. The kind
 * picks which value: 0 is latitude, 1 is longitude, and any other kind is timezone. Only changes
 * made by the user are passed on, so progress set from code never calls setLocation or
 * setTimezone.
 */
package app.calendar.ui;

import android.widget.SeekBar;

import com.calvano.hinducalendar.LocationFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final LocationFragment fragment;

    public LocationSeekBarListener(LocationFragment locationFragment, int kind) {
        this.kind = kind;
        this.fragment = locationFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    // Latitude runs from top to bottom: progress 0 gives 90, 1800 gives 0 and 3600
                    // gives -90. The fragment's current longitude is passed through unchanged.
                    this.fragment.setLocation(90.0f - ((progress * 180.0f) / 3600), this.fragment.longitude);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    // Longitude runs the other way: progress 0 gives -180, 1800 gives 0 and 3600
                    // gives 180. Latitude is kept as it is.
                    this.fragment.setLocation(this.fragment.latitude, ((progress * 360.0f) / 3600) - 180);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    // Each step is half an hour, centred on step 24: progress 24 gives 0, 35 gives
                    // 5.5 and 0 gives -12.
                    this.fragment.setTimezone((progress - 24) / 2.0f);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Starting and stopping a touch only checks that seekBar is non-null. No state changes for
        // any kind.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
        }
    }
}
