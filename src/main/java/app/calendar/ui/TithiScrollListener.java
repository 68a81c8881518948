/*
 * Hides the TithiFragment's addFavorite button once the view has scrolled more than 50 px
 * vertically, and shows it again when scrolled back above that point.
 */
package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.TithiFragment;

import kotlin.jvm.internal.Intrinsics;
import data.TithiBinding;

public final class TithiScrollListener implements View.OnScrollChangeListener {
    public final TithiFragment fragment;

    public TithiScrollListener(TithiFragment tithiFragment) {
        this.fragment = tithiFragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At exactly 50, neither branch runs and the button keeps its current state.
        if (scrollY > 50) {
            TithiBinding binding = this.fragment.binding;
            // An unset binding throws UninitializedPropertyAccessException on any scroll position
            // other than 50.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (binding.addFavorite.isOrWillBeShown()) {
                TithiBinding binding2 = this.fragment.binding;
                if (binding2 != null) {
                    binding2.addFavorite.hide();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        // Likewise, show() is called only while the button is hidden or hiding, so scrolling back
        // to a scrollY of 10 from 80 shows it once.
        if (scrollY < 50) {
            TithiBinding binding3 = this.fragment.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (binding3.addFavorite.isOrWillBeHidden()) {
                TithiBinding binding4 = this.fragment.binding;
                if (binding4 != null) {
                    binding4.addFavorite.show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
