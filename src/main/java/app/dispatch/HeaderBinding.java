/*
 * Holds public references to a chip group, four chips and a date row, which callers assign and
 * read directly with no methods or checks.
 */
package app.dispatch;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding of the festival list header (layout festival_list_header): the filter chips and the date bar.
 */
public final class HeaderBinding {
    public ChipGroup chipGroup;
    public Chip customEventsChip;
    public Chip festivalsChip;
    public Chip tithiChip;
    public Chip sankrantiChip;
    public Object dateRow;
}
