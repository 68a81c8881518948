package com.calvano.hinducalendar;

import I2.b_2;

import ui.DismissListener;
import app.calendar.ui.TithiDialogShowListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import dialog.OkClickListener;

import h.e_2;
import h.h_2;

public final class AddMyTithiDialogFragment extends DialogFragment {
    public DismissListener binding;

    @Override
    public final Dialog X(Bundle bundle) {
        // The inflated view becomes the dialog body; editText is looked up within it.
        View inflate = n().inflate(2131492917, null);
        EditText editText = (EditText) inflate.findViewById(2131296741);
        b_2 alertDialogBuilder = new b_2(Q());
        ((e_2) alertDialogBuilder.s).o = inflate;
        alertDialogBuilder.s(2131820893);
        // Only a listener object is attached to OK here; the show listener below gets the dialog
        // and views once the dialog is displayed.
        alertDialogBuilder.r(android.R.string.ok, new OkClickListener());
        h_2 alertDialog = alertDialogBuilder.g();
        // Set after g builds the dialog, because the listener needs the dialog instance along with
        // the input field, view and fragment.
        alertDialog.setOnShowListener(new TithiDialogShowListener(alertDialog, editText, inflate, this));
        return alertDialog;
    }
}
