package app.calendar.ui;

import F0.a_2;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.calvano.hinducalendar.DorrotecFragment;

import h.k_2;

import java.util.Arrays;

import zenrofen.DorrotecDetailView;
import zenrofen.DorrotecView;

import utils.AngleFormat;

import S3.g_2;

/**
 * Pager adapter whose page objects are the views themselves: d adds a view and returns it, a
 * removes it, and e matches by equals.
 */
public final class DorrotecPagerAdapter extends a_2 {
    public final k_2 context;
    public final DorrotecFragment fragment;

    public DorrotecPagerAdapter(DorrotecFragment dorrotecFragment, k_2 context) {
        this.fragment = dorrotecFragment;
        this.context = context;
    }

    @Override // F0.a_2
    public final void a(ViewPager viewPager, Object obj) {
        g_2.e(obj, "view");
        viewPager.removeView((View) obj);
    }

    @Override // F0.a_2
    public final int b() {
        // The page count is the length of DorrotecFragment.CONTENT; an unset array fails here
        // instead of giving zero pages.
        String[] content = DorrotecFragment.CONTENT;
        if (content == null) {
            g_2.h("CONTENT");
            throw null;
        }
        return content.length;
    }

    @Override // F0.a_2
    public final String c(int position) {
        String[] content = DorrotecFragment.CONTENT;
        if (content == null) {
            g_2.h("CONTENT");
            throw null;
        }
        // The modulo keeps the title lookup in range for any non-negative position; an empty
        // CONTENT array throws ArithmeticException.
        return content[position % content.length];
    }

    @Override // F0.a_2
    public final Object d(ViewPager viewPager, int position) {
        View page;
        k_2 activity = this.context;
        DorrotecFragment dorrotecFragment = this.fragment;
        // Positions 0 and 2 build web views, 1 a DorrotecView and 3 a DorrotecDetailView. Tags index
        // CONTENT directly, unlike c, so CONTENT needs at least four entries.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    WebView webView = new WebView(activity);
                    AngleFormat.configureWebView(webView);
                    String[] content = DorrotecFragment.CONTENT;
                    if (content == null) {
                        g_2.h("CONTENT");
                        throw null;
                    }
                    webView.setTag(content[position]);
                    dorrotecFragment.renderChart(webView, position);
                    webView.setWebViewClient(dorrotecFragment.settingsHolder);
                    page = webView;
                } else if (position != 3) {
                    return Boolean.TRUE;
                } else {
                    DorrotecDetailView dorrotecDetailView = new DorrotecDetailView(this.context);
                    String[] content = DorrotecFragment.CONTENT;
                    if (content == null) {
                        g_2.h("CONTENT");
                        throw null;
                    }
                    dorrotecDetailView.setTag(content[position]);
                    dorrotecDetailView.setDrawingCacheEnabled(true);
                    dorrotecFragment.renderChart(dorrotecDetailView, position);
                    page = dorrotecDetailView;
                }
            } else {
                // DorrotecView's paints and arrays are set here, not in its constructor. houseTexts
                // is filled with empty strings so all 12 entries are non-null before rendering.
                DorrotecView dorrotecView = new DorrotecView(activity);
                dorrotecView.linePaint = new Paint();
                dorrotecView.textPaint = new Paint();
                dorrotecView.selectedHouses = new int[15];
                dorrotecView.extraLabels = new String[15];
                dorrotecView.firstSign = 1;
                dorrotecView.houseTexts = new String[12];
                dorrotecView.arcPath = new Path();
                Arrays.fill(dorrotecView.houseTexts, "");
                dorrotecView.linePaint.setColor(AngleFormat.resolveColor(dorrotecView.getContext(), 2130968832).intValue());
                dorrotecView.linePaint.setStyle(Paint.Style.STROKE);
                dorrotecView.linePaint.setAntiAlias(true);
                dorrotecView.linePaint.setStrokeWidth(1.5f);
                dorrotecView.textPaint.setAntiAlias(true);
                dorrotecView.textPaint.setTextAlign(Paint.Align.CENTER);
                dorrotecView.textPaint.setTextSize(dorrotecView.getResources().getDimension(2131165333));
                dorrotecView.textPaint.setColor(AngleFormat.resolveColor(dorrotecView.getContext(), 2130968846).intValue());
                String[] content = DorrotecFragment.CONTENT;
                if (content == null) {
                    g_2.h("CONTENT");
                    throw null;
                }
                dorrotecView.setTag(content[position]);
                dorrotecView.setDrawingCacheEnabled(true);
                dorrotecFragment.renderChart(dorrotecView, position);
                page = dorrotecView;
            }
        } else {
            // Unlike position 2, this web view gets a transparent background, and the chart is
            // rendered before the tag and client are set.
            WebView webView = new WebView(activity);
            webView.setBackgroundColor(0);
            AngleFormat.configureWebView(webView);
            dorrotecFragment.renderChart(webView, position);
            String[] content = DorrotecFragment.CONTENT;
            if (content == null) {
                g_2.h("CONTENT");
                throw null;
            }
            webView.setTag(content[position]);
            webView.setWebViewClient(dorrotecFragment.settingsHolder);
            page = webView;
        }
        // The view must be in the pager before it is returned, because a later removes this same
        // object.
        viewPager.addView(page);
        return page;
    }

    @Override // F0.a_2
    public final boolean e(View view, Object obj) {
        g_2.e(view, "v");
        g_2.e(obj, "obj");
        return view.equals(obj);
    }
}
