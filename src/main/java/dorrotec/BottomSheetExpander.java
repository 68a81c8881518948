package dorrotec;

import B2.o_2;

import android.content.DialogInterface;
import android.view.View;

import com.calvano.hinducalendar.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runs when the dialog shows and passes 3 to the behavior of its design_bottom_sheet view.
 */
public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    public final o_2 dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View bottomSheet = this.dialog.findViewById(R.id.design_bottom_sheet);
        // If the dialog has no such view, nothing happens.
        if (bottomSheet != null) {
            BottomSheetBehavior.x(bottomSheet).E(3);
        }
    }

    public BottomSheetExpander(o_2 bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }
}
