package app.calendar.ui;

import android.content.DialogInterface;

import com.calvano.hinducalendar.LocationFragment;

import androidx.appcompat.app.AlertDialog;

/**
 * Runs each time the dialog is shown, putting a new ActionClickListener bound to the fragment on
 * the dialog's positive button.
 */
public final class LocationDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final LocationFragment fragment;

    public LocationDialogShowListener(AlertDialog dialog, LocationFragment locationFragment) {
        this.dialog = dialog;
        this.fragment = locationFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(2, this.fragment));
    }
}
