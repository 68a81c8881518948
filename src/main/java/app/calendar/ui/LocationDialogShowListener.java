package app.calendar.ui;

import android.content.DialogInterface;

import com.calvano.hinducalendar.LocationFragment;

import h.h_2;

/**
 * Runs each time the dialog is shown, putting a new ActionClickListener bound to the fragment on
 * dialog.w.i.
 */
public final class LocationDialogShowListener implements DialogInterface.OnShowListener {
    public final h_2 dialog;
    public final LocationFragment fragment;

    public LocationDialogShowListener(h_2 dialog, LocationFragment locationFragment) {
        this.dialog = dialog;
        this.fragment = locationFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.w.i.setOnClickListener(new ActionClickListener(2, this.fragment));
    }
}
