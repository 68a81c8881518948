/*
 * Holds the views of either the month screen or the chart options sheet. The fields are untyped,
 * and each is named after the view it holds in each layout.
 */
package databinding;

/**
 * View binding of two layouts, in the order their users pass the views (root first): the month
 * screen (layout month_fragment) and the chart options sheet (layout dorrotec_bottom_sheet_layout).
 */
public final class MonthOrBottomSheetBinding {
    public final Object root;
    public final Object backOrDeleteButton;
    public final Object calendarGridOrShowTimesSwitch;
    public final Object dateBarOrLayoutChips;
    public final Object eventListOrCancelButton;
    public final Object lastUpdatedOrCloseButton;
    public final Object scrollViewOrDoneButton;
    public final Object selectedDateImageOrRenameButton;
    public final Object weekdayHeaderOrToastFrame;

    /**
     * Each field holds, in the same position, the month-screen view or the sheet view. Callers
     * must cast it to the type of the layout they bound.
     */
    public MonthOrBottomSheetBinding(Object root, Object backOrDeleteButton, Object calendarGridOrShowTimesSwitch, Object dateBarOrLayoutChips, Object eventListOrCancelButton, Object lastUpdatedOrCloseButton, Object scrollViewOrDoneButton, Object selectedDateImageOrRenameButton, Object weekdayHeaderOrToastFrame) {
        this.root = root;
        this.backOrDeleteButton = backOrDeleteButton;
        this.calendarGridOrShowTimesSwitch = calendarGridOrShowTimesSwitch;
        this.dateBarOrLayoutChips = dateBarOrLayoutChips;
        this.eventListOrCancelButton = eventListOrCancelButton;
        this.lastUpdatedOrCloseButton = lastUpdatedOrCloseButton;
        this.scrollViewOrDoneButton = scrollViewOrDoneButton;
        this.selectedDateImageOrRenameButton = selectedDateImageOrRenameButton;
        this.weekdayHeaderOrToastFrame = weekdayHeaderOrToastFrame;
    }
}
