/*
 * Every touch asks the view's parent not to intercept; returning false leaves the view to handle
 * the event itself.
 */
package chart;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a list inside a bottom sheet scroll: the sheet is kept from taking over the touch.
 */
public final class ListScrollTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
