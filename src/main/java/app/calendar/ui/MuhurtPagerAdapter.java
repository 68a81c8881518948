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
import util.AngleFormat;

/**
 * Page 0 is the clock view. Every other position is a WebView rendered for that index.
 */
public final class MuhurtPagerAdapter extends PagerAdapter {
    public final MuhurtFragment fragment;

    public MuhurtPagerAdapter(MuhurtFragment muhurtFragment) {
        this.fragment = muhurtFragment;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "view");
        // obj is the page view itself, as returned by instantiateItem, so it can be removed
        // directly.
        viewPager.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // The page count equals the number of titles. It throws if titleStrings is not set yet.
        String[] strArr = this.fragment.titleStrings;
        if (strArr != null) {
            return strArr.length;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleStrings");
        throw null;
    }

    @Override
    public final String getPageTitle(int i) {
        String[] strArr = this.fragment.titleStrings;
        if (strArr != null) {
            // The modulo keeps the index inside the array. With 3 titles, position 4 gives title
            // 1.
            int length = i % strArr.length;
            return strArr[length];
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titleStrings");
            throw null;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int i) {
        MuhurtFragment muhurtFragment = this.fragment;
        if (i == 0) {
            View inflating_view = muhurtFragment.getLayoutInflater().inflate(R.layout.clock_view, viewPager, false);
            HinduClockView hinduClockView = (HinduClockView) inflating_view.findViewById(R.id.clock_hindu);
            Intrinsics.checkNotNullParameter(hinduClockView, "<set-?>");
            muhurtFragment.hinduClockView = hinduClockView;
            muhurtFragment.getHinduClockView().setClockMode(false);
            HinduClockView hinduClockView2 = muhurtFragment.getHinduClockView();
            double d = muhurtFragment.getPanchang().dayStart;
            double d2 = muhurtFragment.getPanchang().dayEnd;
            // Treating dayStart and dayEnd as fractions of a full turn: dayStart 0.25 gives offset
            // 0. A span from 0.25 to 0.75 gives a 180 degree ring.
            hinduClockView2.westernOffset = (float) ((0.25f - d) * 360.0d);
            hinduClockView2.ringAngle = (float) ((d2 - d) * 360.0d);
            hinduClockView2.invalidate();
            ChipGroup chipGroup = (ChipGroup) inflating_view.findViewById(R.id.choghadiya_filter);
            Intrinsics.checkNotNullParameter(chipGroup, "<set-?>");
            muhurtFragment.chipGroup = chipGroup;
            chipGroup.setOnCheckedStateChangeListener(new DispatchCallback(4, muhurtFragment));
            muhurtFragment.getHinduClockView().setMuhurt(muhurtFragment.getPanchang().getMuhurtas());
            viewPager.addView(inflating_view);
            // Each page is tagged with its position as a string, so it can be found by index.
            inflating_view.setTag("0");
            return inflating_view;
        } else {
            WebView webView = new WebView(muhurtFragment.requireContext());
            AngleFormat.setupWebView(webView);
            muhurtFragment.renderPage(webView, i);
            webView.setWebViewClient(muhurtFragment.state);
            viewPager.addView(webView);
            webView.setTag(String.valueOf(i));
            return webView;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Plain equality works because the page object and its view are the same instance.
        return view.equals(obj);
    }
}
