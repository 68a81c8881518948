/*
 * Page-change listener that looks up the fragment's view binding again on every selection and
 * changes its two floating buttons, fabSave and fabOpen. The binding must be set before the first
 * page is selected, or a Kotlin uninitialized-property error is thrown. The scroll callbacks are
 * left empty.
 */
package app.calendar.ui;

import com.calvano.hinducalendar.KundaliFragment;

import binding.KundaliBinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows both floating buttons only while page 0 is selected, and sets them to GONE on every
 * other page so they take no layout space.
 */
public final class FabVisibilityPageListener implements ViewPager.OnPageChangeListener {
    /**
     * Only the fragment is kept, not its binding, so a binding replaced after construction is
     * still the one used.
     */
    public final KundaliFragment fragment;

    public FabVisibilityPageListener(KundaliFragment kundaliFragment) {
        this.fragment = kundaliFragment;
    }

    /**
     * Scroll state and offsets are ignored; only the settled page selection changes anything.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        KundaliFragment kundaliFragment = this.fragment;
        // Page 0 returns early after showing both buttons. Any other index, including a negative
        // one, falls through to the hiding branch.
        if (position == 0) {
            KundaliBinding kundaliBinding = kundaliFragment.binding;
            if (kundaliBinding == null) {
                // A null binding raises Kotlin's uninitialized-property error. That call always
                // throws, so the throw null line is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            kundaliBinding.fabSave.setVisibility(View.VISIBLE);
            // The binding is read and null-checked again before the second button, so each button
            // access has its own check.
            KundaliBinding kundaliBinding2 = kundaliFragment.binding;
            if (kundaliBinding2 != null) {
                kundaliBinding2.fabOpen.setVisibility(View.VISIBLE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        KundaliBinding kundaliBinding3 = kundaliFragment.binding;
        if (kundaliBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        kundaliBinding3.fabSave.setVisibility(View.GONE);
        KundaliBinding kundaliBinding4 = kundaliFragment.binding;
        if (kundaliBinding4 != null) {
            kundaliBinding4.fabOpen.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
