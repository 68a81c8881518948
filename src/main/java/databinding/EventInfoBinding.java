package databinding;

/**
 * View binding of the event info dialog (layout event_info).
 */
public final class EventInfoBinding {
    public final Object scrollView;
    public final Object button;
    public final Object dateView;
    public final Object titleView;
    public final Object descriptionView;
    public final int kind;

    public EventInfoBinding(Object scrollView, Object button, Object dateView, Object titleView,
                            Object descriptionView, int kind) {
        this.scrollView = scrollView;
        this.button = button;
        this.dateView = dateView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.kind = kind;
    }
}
