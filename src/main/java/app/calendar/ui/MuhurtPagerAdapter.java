/*
 * Feeds the MuhurtFragment's ViewPager. The page count and titles come from the fragment's
 * titleStrings. Page 0 is an inflated clock layout whose HinduClockView and choghadiya chip group
 * are stored back on the fragment, and every later position is a new WebView filled by renderPage.
 * Pages are added to the pager as they are created, tagged with their position, and returned as
 * their own key objects, so destroyItem removes them directly and isViewFromObject compares them
 * by equality.
 */
package app.calendar.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvano.hinducalendar.MuhurtFragment;
import com.calvano.hinducalendar.views.HinduClockView;
import com.zalmebex.hinducalendar.R;
import com.google.android.material.chip.ChipGroup;

import app.callbacks.DispatchCallback;
import kotlin.jvm.internal.Intrinsics;
import util.AppUtils;

public final class MuhurtPagerAdapter extends PagerAdapter {
    public final MuhurtFragment fragment;

    public MuhurtPagerAdapter(MuhurtFragment muhurtFragment) {
        this.fragment = muhurtFragment;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object page) {
        Intrinsics.checkNotNullParameter(page, "view");
        // page is the page view itself, as returned by instantiateItem, so it can be removed
        // directly.
        viewPager.removeView((View) page);
    }

    @Override
    public final int getCount() {
        // An unset titleStrings throws UninitializedPropertyAccessException rather than giving
        // zero pages.
        String[] titles = this.fragment.titleStrings;
        if (titles != null) {
            return titles.length;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleStrings");
        throw null;
    }

    @Override
    public final String getPageTitle(int position) {
        String[] titles = this.fragment.titleStrings;
        if (titles != null) {
            // The modulo keeps an out-of-range position inside the array; with 4 titles, position
            // 5 shows title 1.
            int index = position % titles.length;
            return titles[index];
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titleStrings");
            throw null;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int position) {
        MuhurtFragment muhurtFragment = this.fragment;
        if (position == 0) {
            View pageView = muhurtFragment.getLayoutInflater().inflate(R.layout.clock_view, viewPager, false);
            HinduClockView hinduClockView = pageView.findViewById(R.id.clock_hindu);
            Intrinsics.checkNotNullParameter(hinduClockView, "<set-?>");
            // The fragment keeps this view so later calls can reach it, and the reference is
            // replaced each time page 0 is recreated.
            muhurtFragment.hinduClockView = hinduClockView;
            muhurtFragment.getHinduClockView().setClockMode(false);
            HinduClockView clockView = muhurtFragment.getHinduClockView();
            double dayStart = muhurtFragment.getPanchang().dayStart;
            double dayEnd = muhurtFragment.getPanchang().dayEnd;
            // Example: a dayStart of 0.27 and a dayEnd of 0.77 give a westernOffset of (0.25 -
            // 0.27) * 360 = -7.2 and a ringAngle of 0.5 * 360 = 180.
            clockView.westernOffset = (float) ((0.25f - dayStart) * 360.0d);
            clockView.ringAngle = (float) ((dayEnd - dayStart) * 360.0d);
            clockView.invalidate();
            ChipGroup chipGroup = pageView.findViewById(R.id.choghadiya_filter);
            Intrinsics.checkNotNullParameter(chipGroup, "<set-?>");
            muhurtFragment.chipGroup = chipGroup;
            // Chip selection changes are handled by DispatchCallback kind 4 on the fragment.
            chipGroup.setOnCheckedStateChangeListener(new DispatchCallback(4, muhurtFragment));
            muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getMuhurtas());
            viewPager.addView(pageView);
            pageView.setTag("0");
            return pageView;
        } else {
            WebView webView = new WebView(muhurtFragment.requireContext());
            // Each non-clock position gets a fresh WebView, configured by AppUtils.setupWebView
            // and filled for its position before the fragment's webViewClient is attached.
            AppUtils.setupWebView(webView);
            muhurtFragment.renderPage(webView, position);
            webView.setWebViewClient(muhurtFragment.webViewClient);
            viewPager.addView(webView);
            webView.setTag(String.valueOf(position));
            return webView;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object page) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(page, "obj");
        return view.equals(page);
    }
}
