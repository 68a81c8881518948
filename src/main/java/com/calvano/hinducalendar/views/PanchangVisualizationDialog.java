/*
 * Shows the muhurt_3d layout in a bottom sheet. onCreateView inflates it with the fragment's own
 * inflater. onStart runs once the dialog window exists and stretches that window to the full
 * screen width.
 */
package com.calvano.hinducalendar.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvano.hinducalendar.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PanchangVisualizationDialog extends BottomSheetDialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View view;
        // With a non-null container, this inflate overload attaches the view to the container and
        // returns the container; otherwise it returns the inflated view.
        view = this.getLayoutInflater().inflate(R.layout.muhurt_3d, container);
        Intrinsics.checkNotNull(view);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window resize
        // is skipped in that case.
        if (this.getDialog() != null) {
            Dialog dialog = this.getDialog();
            Intrinsics.checkNotNull(dialog);
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            // The window spans the full width and wraps its height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
