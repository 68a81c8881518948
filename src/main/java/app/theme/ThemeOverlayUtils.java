/*
 * Wraps a Context in a new d_2 when the attributes resolve OVERLAY_ATTRS to a nonzero overlay id,
 * using the given default style attribute and resource. It then applies the theme from THEME_ATTRS
 * on top of that wrapper, taking android:theme first and falling back to the second attribute when
 * the first is 0. If neither is set, the wrapper keeps only the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import m.d_2;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130969724};
    public static final int[] OVERLAY_ATTRS = {2130969355};

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // A context that is already a d_2 with the same id is returned as is, so repeated calls
        // don't stack identical wrappers.
        boolean alreadyThemed = context instanceof d_2 && ((d_2) context).a == resourceId;
        if (resourceId == 0 || alreadyThemed) {
            return context;
        }
        d_2 themedContext = new d_2(context, resourceId);
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId2 = themeArray.getResourceId(0, 0);
        int resourceId3 = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }
}
