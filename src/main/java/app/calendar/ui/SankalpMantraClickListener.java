/*
 * Click listener that asks a SankalpMantraDialog to refresh its text for one of three chips, so a
 * single class serves all three chips, told apart by kind.
 */
package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.SankalpMantraDialog;
import com.zalmebex.hinducalendar.R;

/**
 * kind picks the chip whose text to show: 0 Shaka, 1 Swadeshi, and any other value Vikram.
 */
public final class SankalpMantraClickListener implements View.OnClickListener {
    public final int kind;
    public final SankalpMantraDialog dialog;

    public SankalpMantraClickListener(SankalpMantraDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each branch only forwards a chip resource id; the dialog's updateText does the rest.
        switch (kind) {
            case 0:
                dialog.updateText(R.id.chipShaka);
                return;
            case 1:
                dialog.updateText(R.id.chipSwadeshi);
                return;
            default:
                dialog.updateText(R.id.chipVikram);
                return;
        }
    }
}
