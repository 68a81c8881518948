/*
 * Intercepts navigation inside a WebView. Links with two custom schemes go to the system as view
 * intents, and the WebView loads every other URL itself.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the day panchang page: its searchsky:// (sky objects) and market:// links
 * open in the app that handles them; other links load in the page.
 */
public class LinkWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("searchsky".equals(scheme) || "market".equals(scheme)) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No app on the device handles the link.
            }
            // Returning true consumes the link even when no app took it, so the page never tries
            // to load these schemes.
            return true;
        }
        return false;
    }
}
