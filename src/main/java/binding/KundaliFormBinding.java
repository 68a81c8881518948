/*
 * Groups the views of the kundali form: a card root, a name field and its layout, date, time and
 * location chips, and a save button. It finds nothing itself; the caller supplies every view.
 */
package binding;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the kundali create/edit form (layout fragment_create_edit_dorrotec).
 */
public final class KundaliFormBinding {
    public final MaterialCardView root;
    public final Chip locationChip;
    public final TextInputEditText nameText;
    public final Chip dateChip;
    public final Button saveButton;
    public final TextInputLayout nameLayout;
    public final Chip timeChip;

    public KundaliFormBinding(MaterialCardView root, Chip locationChip, TextInputEditText nameText, Chip dateChip,
                            Button saveButton, TextInputLayout nameLayout, Chip timeChip) {
        // Arguments are stored as given with no null checks, and three parameters are Chips, so
        // two swapped chips would still compile.
        this.root = root;
        this.locationChip = locationChip;
        this.nameText = nameText;
        this.dateChip = dateChip;
        this.saveButton = saveButton;
        this.nameLayout = nameLayout;
        this.timeChip = timeChip;
    }
}
