/*
 * Builds the Kundali screen's pages for a ViewPager on demand, and takes the page count and titles
 * from the static KundaliFragment.CONTENT array. instantiateItem creates a view for the position
 * and tags it with its CONTENT title. It then asks the fragment to render a chart into the view
 * and adds the view to the pager. destroyItem later removes that same view. Because the view
 * itself is the page key, isViewFromObject only compares the two for equality. Position 1 gets a
 * hand-configured KundaliView, position 3 a KundaliDetailView, and positions 0 and 2 web views
 * that share the fragment's web view client.
 */
package app.calendar.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.calvano.hinducalendar.KundaliFragment;
import com.calvano.hinducalendar.R;

import java.util.Arrays;

import zenrofen.KundaliDetailView;
import zenrofen.KundaliView;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager adapter whose page objects are the views themselves: instantiateItem adds a view and
 * returns it, destroyItem removes it, and isViewFromObject matches by equals.
 */
public final class KundaliPagerAdapter extends PagerAdapter {
    /**
     * Used as the Context for every page view built in instantiateItem.
     */
    public final AppCompatActivity context;
    /**
     * Supplies renderChart and the web view client for each page.
     */
    public final KundaliFragment fragment;

    public KundaliPagerAdapter(KundaliFragment kundaliFragment, AppCompatActivity context) {
        this.fragment = kundaliFragment;
        this.context = context;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object page) {
        // A null page fails this check before any view is removed.
        Intrinsics.checkNotNullParameter(page, "view");
        // Removes the view that instantiateItem added to the pager and returned as this page's
        // object.
        viewPager.removeView((View) page);
    }

    @Override
    public final int getCount() {
        // The page count is the length of KundaliFragment.CONTENT; an unset array fails here
        // instead of giving zero pages.
        String[] content = KundaliFragment.CONTENT;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
            throw null;
        }
        // For example, four titles give four pages at positions 0 to 3, which are exactly the
        // positions that instantiateItem builds views for.
        return content.length;
    }

    @Override
    public final String getPageTitle(int position) {
        String[] content = KundaliFragment.CONTENT;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
            throw null;
        }
        // The modulo keeps the title lookup in range for any non-negative position; an empty
        // CONTENT array throws ArithmeticException.
        return content[position % content.length];
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int position) {
        View page;
        AppCompatActivity activity = this.context;
        KundaliFragment kundaliFragment = this.fragment;
        // Positions 0 and 2 build web views, 1 a KundaliView and 3 a KundaliDetailView. Tags index
        // CONTENT directly, unlike getPageTitle, so CONTENT needs at least four entries.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    WebView webView = new WebView(activity);
                    AppUtils.setupWebView(webView);
                    String[] content = KundaliFragment.CONTENT;
                    if (content == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
                        throw null;
                    }
                    webView.setTag(content[position]);
                    // The tag and the pager-configured web view are in place before renderChart
                    // runs, and the client is set afterwards.
                    kundaliFragment.renderChart(webView, position);
                    webView.setWebViewClient(kundaliFragment.webViewClient);
                    page = webView;
                } else if (position != 3) {
                    // Positions past 3 get no view. Nothing is added to the pager and Boolean.TRUE
                    // is returned as the page object, so isViewFromObject matches no view for it.
                    return Boolean.TRUE;
                } else {
                    KundaliDetailView kundaliDetailView = new KundaliDetailView(this.context);
                    String[] content = KundaliFragment.CONTENT;
                    if (content == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
                        throw null;
                    }
                    kundaliDetailView.setTag(content[position]);
                    // The drawing cache is turned on for both chart views but not for the web
                    // views.
                    kundaliDetailView.setDrawingCacheEnabled(true);
                    kundaliFragment.renderChart(kundaliDetailView, position);
                    page = kundaliDetailView;
                }
            } else {
                // KundaliView's paints and arrays are set here, not in its constructor. houseTexts
                // is filled with empty strings so all 12 entries are non-null before rendering.
                KundaliView kundaliView = new KundaliView(activity);
                kundaliView.linePaint = new Paint();
                kundaliView.textPaint = new Paint();
                // selectedHouses and extraLabels each get 15 slots, while houseTexts gets 12.
                kundaliView.selectedHouses = new int[15];
                kundaliView.extraLabels = new String[15];
                kundaliView.firstSign = 1;
                kundaliView.houseTexts = new String[12];
                kundaliView.arcPath = new Path();
                Arrays.fill(kundaliView.houseTexts, "");
                kundaliView.linePaint.setColor(AppUtils.resolveColor(kundaliView.getContext(), R.attr.chartLineColor).intValue());
                kundaliView.linePaint.setStyle(Paint.Style.STROKE);
                kundaliView.linePaint.setAntiAlias(true);
                // A Paint stroke width is in pixels, so the chart lines stay 1.5 pixels wide on
                // every screen density.
                kundaliView.linePaint.setStrokeWidth(1.5f);
                kundaliView.textPaint.setAntiAlias(true);
                kundaliView.textPaint.setTextAlign(Paint.Align.CENTER);
                // getDimension turns the dimension resource into pixels for the current density,
                // so the text size scales where the line width does not.
                kundaliView.textPaint.setTextSize(kundaliView.getResources().getDimension(R.dimen.chart_text_size));
                kundaliView.textPaint.setColor(AppUtils.resolveColor(kundaliView.getContext(), R.attr.chartTextColor).intValue());
                String[] content = KundaliFragment.CONTENT;
                if (content == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
                    throw null;
                }
                kundaliView.setTag(content[position]);
                kundaliView.setDrawingCacheEnabled(true);
                // renderChart runs only once the paints, arrays and tag are all set, since the
                // view depends on them instead of on its constructor.
                kundaliFragment.renderChart(kundaliView, position);
                page = kundaliView;
            }
        } else {
            // Unlike position 2, this web view gets a transparent background, and the chart is
            // rendered before the tag and client are set.
            WebView webView = new WebView(activity);
            webView.setBackgroundColor(Color.TRANSPARENT);
            AppUtils.setupWebView(webView);
            kundaliFragment.renderChart(webView, position);
            String[] content = KundaliFragment.CONTENT;
            if (content == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
                throw null;
            }
            webView.setTag(content[position]);
            webView.setWebViewClient(kundaliFragment.webViewClient);
            page = webView;
        }
        // The view must be in the pager before it is returned, because destroyItem later removes this
        // same object.
        viewPager.addView(page);
        // The returned view is the object that the pager later passes to destroyItem and
        // isViewFromObject.
        return page;
    }

    @Override
    public final boolean isViewFromObject(View view, Object page) {
        // Both arguments are null-checked before they are compared.
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(page, "obj");
        // A page matches only its own view, because instantiateItem returned that view as the page
        // object.
        return view.equals(page);
    }
}
