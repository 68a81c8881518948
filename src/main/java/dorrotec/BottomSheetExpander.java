/*
 * Makes a BottomSheetDialog open at full height instead of its default state. onShow searches the
 * dialog given to the constructor for the sheet view and sets that view's BottomSheetBehavior to
 * STATE_EXPANDED.
 */
package dorrotec;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Runs when the dialog shows and expands the behavior of its design_bottom_sheet view.
 */
public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View bottomSheet = this.dialog.findViewById(R.id.design_bottom_sheet);
        // findViewById gives null when the dialog has no view with this id, and then the sheet
        // keeps its default state.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public BottomSheetExpander(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }
}
