package com.calvano.hinducalendar.views;

import S3.g_2;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvano.hinducalendar.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet showing the muhurt_3d layout.
 */
public final class PanchangVisualizationDialog extends BottomSheetDialogFragment {

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        g_2.e(inflater, "inflater");

        View view;
        view = this.n().inflate(R.layout.muhurt_3d, container);
        g_2.b(view);
        return view;
    }

    @Override
    public final void J() {
        super.J();
        if (this.y0 != null) {
            Dialog dialog = this.y0;
            g_2.b(dialog);
            Window window = dialog.getWindow();
            g_2.b(window);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and
            // wraps its height.
            window.setLayout(-1, -2);
        }
    }
}
