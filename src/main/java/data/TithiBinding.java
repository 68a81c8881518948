/*
 * Holds the day panchang screen's views as built by its caller, with the date bar nested as its
 * own binding.
 */
package data;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.DateBarOrMuhurtBinding;

/**
 * View binding of the day panchang screen (layout tithi_fragment): the root, the add-tithi button, the
 * date bar and the web view.
 */
public final class TithiBinding {
    public final LinearLayout root;
    public final FloatingActionButton addFavorite;
    public final DateBarOrMuhurtBinding panchangTop;
    public final WebView webView;

    /**
     * Stores the views as passed. Null views are not checked.
     */
    public TithiBinding(LinearLayout root, FloatingActionButton addFavorite, DateBarOrMuhurtBinding panchangTop, WebView webView) {
        this.root = root;
        this.addFavorite = addFavorite;
        this.panchangTop = panchangTop;
        this.webView = webView;
    }
}
