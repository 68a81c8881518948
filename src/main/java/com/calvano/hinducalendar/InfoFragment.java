/*
 * Shows the app's help page in a WebView. The help.html asset is read into a string, and every
 * "@css" marker is replaced with the app's CSS. The result is loaded as HTML text with a smaller
 * font and JavaScript enabled.
 */
package com.calvano.hinducalendar;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class InfoFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false so the fragment framework, not this call, adds the view to
        // container.
        View rootView = inflater.inflate(R.layout.info, container, false);
        WebView help = rootView.findViewById(R.id.webView2);

        AppUtils.setupWebView(help);

        help.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        help.getSettings().setJavaScriptEnabled(true);

        // Stays empty if the asset cannot be opened or read; the stack trace is printed and the
        // WebView then loads an empty document.
        String html = "";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().getAssets().open("help.html")))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so each line gets "\n" back and the text always
                // ends with a newline.
                builder.append(line).append("\n");
            }
            html = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String css = AppUtils.getAppCSS(requireActivity());
        Intrinsics.checkNotNullExpressionValue(css, "getAppCSS(...)");

        // With ignoreCase false, only the exact lowercase "@css" is replaced, at every position
        // where it occurs.
        html = StringsKt.replace(html, "@css", css, false);
        // No base URL is given, so relative references in the page have no base to resolve
        // against.
        help.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        return rootView;
    }
}
