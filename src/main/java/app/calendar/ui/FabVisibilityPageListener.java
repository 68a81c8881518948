package app.calendar.ui;

import com.calvano.hinducalendar.DorrotecFragment;

import binding.KundaliBinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows both floating buttons only while page 0 is selected, and sets them to GONE on every
 * other page so they take no layout space.
 */
public final class FabVisibilityPageListener implements ViewPager.OnPageChangeListener {
    public final DorrotecFragment fragment;

    public FabVisibilityPageListener(DorrotecFragment dorrotecFragment) {
        this.fragment = dorrotecFragment;
    }

    /**
     * Scroll state and offset are ignored; only the selected page matters.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        DorrotecFragment dorrotecFragment = this.fragment;
        if (position == 0) {
            // Binding is read again before each button, and an unset binding fails instead of
            // being skipped.
            KundaliBinding dorrotecBinding = dorrotecFragment.binding;
            if (dorrotecBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            dorrotecBinding.fabFirst.setVisibility(View.VISIBLE);
            KundaliBinding dorrotecBinding2 = dorrotecFragment.binding;
            if (dorrotecBinding2 != null) {
                dorrotecBinding2.fabSecond.setVisibility(View.VISIBLE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        KundaliBinding dorrotecBinding3 = dorrotecFragment.binding;
        if (dorrotecBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        dorrotecBinding3.fabFirst.setVisibility(View.GONE);
        KundaliBinding dorrotecBinding4 = dorrotecFragment.binding;
        if (dorrotecBinding4 != null) {
            dorrotecBinding4.fabSecond.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
