/*
 * Prints a kundali page. The client is attached to the WebView holding the page, and when loading
 * finishes it builds a print adapter from that WebView and starts a job through the system
 * PrintManager.
 */
package printing;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintKundaliDialog;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the print page of a kundali has loaded, hands it to the system print service, which prints
 * it or saves it as a PDF document.
 */
public final class KundaliWebViewClient extends WebViewClient {
    private final PrintKundaliDialog dialog;
    private final WebView webView;
    private final String name;

    public KundaliWebViewClient(PrintKundaliDialog dialog, WebView webView, String name) {
        this.dialog = dialog;
        this.webView = webView;
        this.name = name;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // requireContext throws IllegalStateException once the dialog is no longer attached to a
        // context.
        PrintManager printManager = (PrintManager) dialog.requireContext().getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            String jobName = "Kundali " + name;
            // Each finished load starts a new job. The job name also serves as the adapter's
            // document name.
            printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
        }
    }
}
