package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.SankalpMantraDialog;
import com.zalmebex.hinducalendar.R;

/**
 * kind picks the raw text to show: 0 and 1 map to their own resources, and any other value to the
 * last one.
 */
public final class SankalpMantraClickListener implements View.OnClickListener {
    public final int kind;
    public final SankalpMantraDialog dialog;

    public SankalpMantraClickListener(SankalpMantraDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.updateText(R.raw.krishnayajurveda);
                return;
            case 1:
                dialog.updateText(R.raw.shuklayajurveda);
                return;
            default:
                dialog.updateText(R.raw.rigveda);
                return;
        }
    }
}
