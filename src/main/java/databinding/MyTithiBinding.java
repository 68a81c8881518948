/*
 * Holds the my-tithi screen's root, label, list, month and tithi spinners, number field, action
 * button and the layout around the number field.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of the my-tithi screen (layout list_item_mytithi).
 */
public final class MyTithiBinding {
    public final LinearLayout root;
    public final TextView labelAmanta;
    public final ListView listMyTithi;
    public final Spinner monthList;
    public final TextInputEditText textTithiNumber;
    public final Spinner tithiList;
    public final Button tithiMsgAction;
    public final TextInputLayout tithiMyTextHeader;

    /**
     * Stores the views as passed. Null views are not checked.
     */
    public MyTithiBinding(LinearLayout root, TextView labelAmanta, ListView listMyTithi, Spinner monthList,
                          TextInputEditText textTithiNumber, Spinner tithiList, Button tithiMsgAction,
                          TextInputLayout tithiMyTextHeader) {
        this.root = root;
        this.labelAmanta = labelAmanta;
        this.listMyTithi = listMyTithi;
        this.monthList = monthList;
        this.textTithiNumber = textTithiNumber;
        this.tithiList = tithiList;
        this.tithiMsgAction = tithiMsgAction;
        this.tithiMyTextHeader = tithiMyTextHeader;
    }
}
