/*
 * Holds the date converter's root and the three views ConvertFragment uses: the two picker
 * buttons, whose labels show the picked moment, and the result text.
 */
package convert;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout dialog_convert (the date converter). */
public final class ConvertBinding {
    public final LinearLayout root;
    public final Button dateButton;
    public final Button timeButton;
    public final TextView resultText;

    /**
     * Stores the views as passed. Null views are not checked.
     */
    public ConvertBinding(LinearLayout root, Button dateButton, Button timeButton, TextView resultText) {
        this.root = root;
        this.dateButton = dateButton;
        this.timeButton = timeButton;
        this.resultText = resultText;
    }
}
