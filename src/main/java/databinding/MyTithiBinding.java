package databinding;

/**
 * View binding of the my-tithi screen (layout list_item_mytithi).
 */
public final class MyTithiBinding {
    public final Object root;
    public final Object labelAmanta;
    public final Object listMyTithi;
    public final Object monthList;
    public final Object textTithiNumber;
    public final Object tithiList;
    public final Object tithiMsgAction;
    public final Object tithiMyTextHeader;

    public MyTithiBinding(Object root, Object labelAmanta, Object listMyTithi, Object monthList,
                          Object textTithiNumber, Object tithiList, Object tithiMsgAction,
                          Object tithiMyTextHeader) {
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
