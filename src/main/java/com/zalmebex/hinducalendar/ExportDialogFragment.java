/*
 * Offers the backup export, either as a Material alert dialog or as a plain view when the fragment
 * is placed in a container. Both paths build the same content through createContent, and its
 * button starts the export through ActionClickListener.
 */
package com.zalmebex.hinducalendar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.calendar.ui.ActionClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Backup export (screen 13): its button writes the backup zip of both preference files and
 * events.db and shares it (ActionClickListener action 8). Shown as a dialog, or as a screen when
 * placed in the main container.
 */
public final class ExportDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When shown as a dialog, the content already comes from onCreateDialog, so returning null
        // avoids a second copy. Otherwise the view returned here is the screen.
        return getShowsDialog() ? null : createContent(inflater);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is inflated from the context's inflater because the dialog is built before
        // any fragment view exists.
        return new MaterialAlertDialogBuilder(requireContext())
                .setView(createContent(LayoutInflater.from(requireContext())))
                .create();
    }

    private View createContent(LayoutInflater inflater) {
        // Inflated without a parent, because either the alert dialog or the fragment container
        // attaches it.
        View view = inflater.inflate(R.layout.export_dialog, null, false);
        view.findViewById(R.id.export_button).setOnClickListener(new ActionClickListener(8, this));
        return view;
    }
}
