package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of the app's HTML pages outside the page: searchsky://name looks the sky object
 * up on the web, market:// goes to the store. Other links load in the page.
 */
public class LinkWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("searchsky".equals(scheme)) {
            uri = Uri.parse("https://en.wikipedia.org/w/index.php?search=" + Uri.encode(uri.getHost()));
        } else if (!"market".equals(scheme)) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app takes the link: the page stays as it is
        }
        return true;
    }
}
