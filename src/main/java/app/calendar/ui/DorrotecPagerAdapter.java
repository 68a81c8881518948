package app.calendar.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvano.hinducalendar.DorrotecFragment;
import com.calvano.hinducalendar.R;

import java.util.Arrays;

import zenrofen.DorrotecDetailView;
import zenrofen.DorrotecView;

import util.AngleFormat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager adapter whose page objects are the views themselves: instantiateItem adds a view and
 * returns it, destroyItem removes it, and isViewFromObject matches by equals.
 */
public final class DorrotecPagerAdapter extends PagerAdapter {
    public final AppCompatActivity context;
    public final DorrotecFragment fragment;

    public DorrotecPagerAdapter(DorrotecFragment dorrotecFragment, AppCompatActivity context) {
        this.fragment = dorrotecFragment;
        this.context = context;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object page) {
        Intrinsics.checkNotNullParameter(page, "view");
        viewPager.removeView((View) page);
    }

    @Override
    public final int getCount() {
        // The page count is the length of DorrotecFragment.CONTENT; an unset array fails here
        // instead of giving zero pages.
        String[] content = DorrotecFragment.CONTENT;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
            throw null;
        }
        return content.length;
    }

    @Override
    public final String getPageTitle(int position) {
        String[] content = DorrotecFragment.CONTENT;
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
        DorrotecFragment dorrotecFragment = this.fragment;
        // Positions 0 and 2 build web views, 1 a DorrotecView and 3 a DorrotecDetailView. Tags index
        // CONTENT directly, unlike getPageTitle, so CONTENT needs at least four entries.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    WebView webView = new WebView(activity);
                    AngleFormat.setupWebView(webView);
                    String[] content = DorrotecFragment.CONTENT;
                    if (content == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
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
                        Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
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
                dorrotecView.linePaint.setColor(AngleFormat.resolveColor(dorrotecView.getContext(), R.attr.chartLineColor).intValue());
                dorrotecView.linePaint.setStyle(Paint.Style.STROKE);
                dorrotecView.linePaint.setAntiAlias(true);
                dorrotecView.linePaint.setStrokeWidth(1.5f);
                dorrotecView.textPaint.setAntiAlias(true);
                dorrotecView.textPaint.setTextAlign(Paint.Align.CENTER);
                dorrotecView.textPaint.setTextSize(dorrotecView.getResources().getDimension(R.dimen.chart_text_size));
                dorrotecView.textPaint.setColor(AngleFormat.resolveColor(dorrotecView.getContext(), R.attr.chartTextColor).intValue());
                String[] content = DorrotecFragment.CONTENT;
                if (content == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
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
            webView.setBackgroundColor(Color.TRANSPARENT);
            AngleFormat.setupWebView(webView);
            dorrotecFragment.renderChart(webView, position);
            String[] content = DorrotecFragment.CONTENT;
            if (content == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CONTENT");
                throw null;
            }
            webView.setTag(content[position]);
            webView.setWebViewClient(dorrotecFragment.settingsHolder);
            page = webView;
        }
        // The view must be in the pager before it is returned, because destroyItem later removes this
        // same object.
        viewPager.addView(page);
        return page;
    }

    @Override
    public final boolean isViewFromObject(View view, Object page) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(page, "obj");
        return view.equals(page);
    }
}
