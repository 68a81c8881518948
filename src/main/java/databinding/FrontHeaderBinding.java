/*
 * Looks up the front page header's chips, moon image, expand button and chip group once, by id,
 * when the card is inflated. The only way in is inflate, which creates the card without a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calvano.hinducalendar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding of the front page's header card (layout front_header).
 */
public final class FrontHeaderBinding {
    public final MaterialCardView root;
    public final Chip choghadiyaChip;
    public final Chip horaChip;
    public final Chip lagnaChip;
    public final Chip moonChip;
    public final Chip muhurtaChip;
    public final Chip sunChip;
    public final Chip yogaChip;
    public final Chip dateTimeChip;
    public final ImageButton expandButton;
    public final Chip hinduTimeChip;
    public final ImageView moonPhase;
    public final Chip nakshatraChip;
    public final ChipGroup headerChips;
    public final Chip monthChip;

    /**
     * Private, so every instance comes from inflate. Unlike DateBarOrMuhurtBinding.bind, a missing
     * id leaves its field null rather than failing here.
     */
    private FrontHeaderBinding(MaterialCardView root) {
        this.root = root;
        choghadiyaChip = root.findViewById(R.id.chip_choghadiya);
        horaChip = root.findViewById(R.id.chip_hora);
        lagnaChip = root.findViewById(R.id.chip_lagna);
        moonChip = root.findViewById(R.id.chip_moon);
        muhurtaChip = root.findViewById(R.id.chip_muhurta);
        sunChip = root.findViewById(R.id.chip_sun);
        yogaChip = root.findViewById(R.id.chip_yoga);
        dateTimeChip = root.findViewById(R.id.chip_date_time);
        expandButton = root.findViewById(R.id.expand_button);
        hinduTimeChip = root.findViewById(R.id.chip_hindu_time);
        moonPhase = root.findViewById(R.id.moon_phase);
        nakshatraChip = root.findViewById(R.id.chip_nakshatra);
        headerChips = root.findViewById(R.id.header_chips);
        monthChip = root.findViewById(R.id.chip_month);
    }

    /** Inflates the header card without a parent. */
    public static FrontHeaderBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a MaterialCardView, or the cast throws ClassCastException.
        // With no parent, the root's layout parameters wait until a parent is given.
        return new FrontHeaderBinding((MaterialCardView) inflater.inflate(R.layout.front_header, null, false));
    }
}
