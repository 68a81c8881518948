/*
 * Attaches the save handler once the add-tithi dialog is shown.
 */
package app.calendar.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.calvano.hinducalendar.AddMyTithiDialogFragment;

import androidx.appcompat.app.AlertDialog;

public final class TithiDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final View contentView;
    public final AddMyTithiDialogFragment fragment;

    public TithiDialogShowListener(AlertDialog dialog, EditText nameInput, View contentView, AddMyTithiDialogFragment fragment) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.contentView = contentView;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The positive button exists only after the dialog is shown. Replacing its click listener
        // stops the automatic dismiss, so a blank name keeps the dialog open and shows an error.
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new DialogSaveClickListener(nameInput, contentView, fragment, 0));
    }
}
