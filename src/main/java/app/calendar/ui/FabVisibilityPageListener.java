package app.calendar.ui;

import com.calvano.hinducalendar.DorrotecFragment;

import databinding.KundaliBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import F0.f;

import S3.g_2;

/**
 * Shows both floating buttons only while page 0 is selected, and sets them to GONE (8) on every
 * other page so they take no layout space.
 */
public final class FabVisibilityPageListener implements f {
    public final DorrotecFragment fragment;

    public FabVisibilityPageListener(DorrotecFragment dorrotecFragment) {
        this.fragment = dorrotecFragment;
    }

    /**
     * Scroll state and offset are ignored; only the selected page matters.
     */
    @Override // F0.f
    public final void a(int state) {
    }

    @Override // F0.f
    public final void b(int position) {
        DorrotecFragment dorrotecFragment = this.fragment;
        if (position == 0) {
            // Binding is read again before each button, and an unset binding fails instead of
            // being skipped.
            KundaliBinding dorrotecBinding = dorrotecFragment.binding;
            if (dorrotecBinding == null) {
                g_2.h("binding");
                throw null;
            }
            ((FloatingActionButton) dorrotecBinding.fabFirst).setVisibility(0);
            KundaliBinding dorrotecBinding2 = dorrotecFragment.binding;
            if (dorrotecBinding2 != null) {
                ((FloatingActionButton) dorrotecBinding2.fabSecond).setVisibility(0);
                return;
            } else {
                g_2.h("binding");
                throw null;
            }
        }
        KundaliBinding dorrotecBinding3 = dorrotecFragment.binding;
        if (dorrotecBinding3 == null) {
            g_2.h("binding");
            throw null;
        }
        ((FloatingActionButton) dorrotecBinding3.fabFirst).setVisibility(8);
        KundaliBinding dorrotecBinding4 = dorrotecFragment.binding;
        if (dorrotecBinding4 != null) {
            ((FloatingActionButton) dorrotecBinding4.fabSecond).setVisibility(8);
        } else {
            g_2.h("binding");
            throw null;
        }
    }

    @Override // F0.f
    public final void c(int position, float offset) {
    }
}
