/*
 * Holds the views of either the Hindu-time screen or the festival list in untyped fields. Which
 * constructor was used decides the meaning, and kind records it.
 */
package databinding;

/**
 * View binding shared by two layouts: the Hindu-time activity (layout activity_hindu_time: root,
 * time text, ghati text, title) and the festival list (layout festival_list: root, list, progress
 * bar, kind 2).
 */
public final class HinduTimeOrFestivalListBinding {
    /**
     * Not final, so the views can be replaced after construction.
     */
    public Object timeRoot, timeTextOrListRoot, ghatiTextOrList, titleTextOrProgress;
    public final int kind;

    /**
     * The Hindu-time form. kind is always 0 here.
     */
    public HinduTimeOrFestivalListBinding(Object timeRoot, Object timeTextOrListRoot, Object ghatiTextOrList, Object titleTextOrProgress) {
        this.timeRoot = timeRoot;
        this.timeTextOrListRoot = timeTextOrListRoot;
        this.ghatiTextOrList = ghatiTextOrList;
        this.titleTextOrProgress = titleTextOrProgress;
        this.kind = 0;
    }

    /**
     * The festival-list form. timeRoot stays null, and kind is whatever the caller passes.
     */
    public HinduTimeOrFestivalListBinding(Object timeTextOrListRoot, Object ghatiTextOrList, Object titleTextOrProgress, int kind) {
        this.timeTextOrListRoot = timeTextOrListRoot;
        this.ghatiTextOrList = ghatiTextOrList;
        this.titleTextOrProgress = titleTextOrProgress;
        this.kind = kind;
    }
}
