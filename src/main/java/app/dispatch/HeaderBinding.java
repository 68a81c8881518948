package app.dispatch;

/**
 * View binding of the festival list header (layout 0x7f0c003a): the filter chips and the date bar.
 */
public final class HeaderBinding {
    public Object chipGroup;
    public Object customEventsChip;
    public Object festivalsChip;
    public Object tithiChip;
    public Object sankrantiChip;
    public Object dateRow;
}
