package com.google.android.gms.internal.ads;

import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calvano.hinducalendar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding of the front page's header card (layout front_header), under its shrunk name.
 */
public final class jj {
    public final MaterialCardView a;
    public final Chip b;
    public final Chip c;
    public final Chip d;
    public final Chip e;
    public final Chip f;
    public final Chip g;
    public final Chip h;
    public final Chip i;
    public final ImageButton j;
    public final Chip k;
    public final ImageView l;
    public final Chip m;
    public final ChipGroup n;
    public final Chip o;

    private jj(MaterialCardView root) {
        a = root;
        b = root.findViewById(R.id.chip_choghadiya);
        c = root.findViewById(R.id.chip_hora);
        d = root.findViewById(R.id.chip_lagna);
        e = root.findViewById(R.id.chip_moon);
        f = root.findViewById(R.id.chip_muhurta);
        g = root.findViewById(R.id.chip_sun);
        h = root.findViewById(R.id.chip_yoga);
        i = root.findViewById(R.id.chip_date_time);
        j = root.findViewById(R.id.expand_button);
        k = root.findViewById(R.id.chip_hindu_time);
        l = root.findViewById(R.id.moon_phase);
        m = root.findViewById(R.id.chip_nakshatra);
        n = root.findViewById(R.id.header_chips);
        o = root.findViewById(R.id.chip_month);
    }

    /** Inflates the header card without a parent. */
    public static jj a(LayoutInflater inflater) {
        return new jj((MaterialCardView) inflater.inflate(R.layout.front_header, null, false));
    }
}
