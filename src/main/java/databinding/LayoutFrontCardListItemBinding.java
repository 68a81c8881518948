/*
 * Holds the front page footer's four buttons, two text views and card, exactly as its caller
 * supplies them.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of the front page's footer (layout front_footer).
 */
public final class LayoutFrontCardListItemBinding {
    public final LinearLayout root;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;
    public final TextView detailsText;
    public final TextView dateText;
    public final MaterialCardView appCard;

    /**
     * Stores the views as passed. No view is checked for null.
     */
    public LayoutFrontCardListItemBinding(LinearLayout root, Button firstButton, Button secondButton, Button thirdButton,
                                          Button fourthButton, TextView detailsText, TextView dateText, MaterialCardView appCard) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.detailsText = detailsText;
        this.dateText = dateText;
        this.appCard = appCard;
    }
}
