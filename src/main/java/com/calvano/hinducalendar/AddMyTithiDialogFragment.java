/*
 * Builds the dialog for naming a new tithi: it inflates dialog_add_tithi, finds its tithiNameInput
 * field, and sets a title and an OK button. The dialog is created before its show listener is
 * attached, because TithiDialogShowListener is constructed with that dialog instance.
 */
package com.calvano.hinducalendar;

import app.calendar.ui.DismissListener;
import app.calendar.ui.TithiDialogShowListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AddMyTithiDialogFragment extends DialogFragment {
    public DismissListener dismissListener;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_tithi, null);
        EditText editText = dialogView.findViewById(R.id.tithiNameInput);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle(R.string.my_tithi_title);
        // The OK listener is listeners.DismissListener, a different class from the imported
        // app.calendar.ui.DismissListener that types the public field.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new listeners.DismissListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Set after create builds the dialog, because the listener needs the dialog instance along with
        // the input field, view and fragment.
        alertDialog.setOnShowListener(new TithiDialogShowListener(alertDialog, editText, dialogView, this));
        return alertDialog;
    }
}
