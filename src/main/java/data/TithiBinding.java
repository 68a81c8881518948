package data;

/**
 * View binding of the day panchang screen (layout 0x7f0c0099): the root, the add-tithi button, the
 * date bar and the web view.
 */
public final class TithiBinding {
    public final Object root;
    public final Object addFavorite;
    public final Object panchangTop;
    public final Object webView;

    public TithiBinding(Object root, Object addFavorite, Object panchangTop, Object webView) {
        this.root = root;
        this.addFavorite = addFavorite;
        this.panchangTop = panchangTop;
        this.webView = webView;
    }
}
