package app.calendar.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.calvano.hinducalendar.AddMyTithiDialogFragment;

import androidx.appcompat.app.AlertDialog;

/**
 * Runs once the dialog is shown, when its positive button exists. The save handler set here keeps
 * the dialog open on a blank name.
 */
public final class TithiDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog binding;
    public final EditText nameInput;
    public final View saveButton;
    public final AddMyTithiDialogFragment fragment;

    public TithiDialogShowListener(AlertDialog materialAlertDialogBinding, EditText editText, View view, AddMyTithiDialogFragment addMyTithiDialogFragment) {
        this.binding = materialAlertDialogBinding;
        this.nameInput = editText;
        this.saveButton = view;
        this.fragment = addMyTithiDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog materialAlertDialogBinding = binding;
        View button = materialAlertDialogBinding.getButton(DialogInterface.BUTTON_POSITIVE);
        // Kind 0 makes the listener take the input and root view as target and owner.
        button.setOnClickListener(new DialogSaveClickListener(nameInput, saveButton, fragment, 0));
    }
}
