/*
 * Supplies a one-item action bar menu for two screens and handles the selection of that item. Kind
 * 0 adds a one-day item whose id is the MuhurtFragment's dayCount, and kind 1 adds a one-month
 * item whose id is the TithiFragment's monthCount. When that item is picked, the fragment's
 * selectedDate is copied into MainActivity.selectedDate and navigateTo is then called. Other kinds
 * add nothing and handle nothing.
 */
package app.calendar.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import com.calvano.hinducalendar.MuhurtFragment;
import com.calvano.hinducalendar.TithiFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind picks the owner type: 0 expects a MuhurtFragment, 1 expects a TithiFragment. A wrong owner
 * type throws ClassCastException.
 */
public final class MenuHandler implements MenuProvider {
    /**
     * Fixed at construction. Both menu callbacks switch on this same value, so the created item
     * and the id tested on selection come from the same fragment field.
     */
    public final int kind;
    public final Object owner;

    public MenuHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void addBackMenuItem(Menu menu) {
    }

    private final void addForwardMenuItem(Menu menu) {
    }

    private final void addShareMenuItem(Menu menu) {
    }

    private final void addSettingsMenuItem(Menu menu) {
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(menu, "menu");
                Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
                // The fragment's dayCount doubles as the item id that onMenuItemSelected compares
                // against; the title and icon come from resources.
                MenuItem oneDayItem = menu.add(0, ((MuhurtFragment) owner).dayCount, 0, R.string.oneday);
                Intrinsics.checkNotNullExpressionValue(oneDayItem, "add(...)");
                oneDayItem.setIcon(R.drawable.ic_one_calendar_box);
                // The item stays in the action bar.
                oneDayItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(menu, "menu");
                Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
                MenuItem oneMonthItem = menu.add(0, ((TithiFragment) owner).monthCount, 0, R.string.onemonth);
                Intrinsics.checkNotNullExpressionValue(oneMonthItem, "add(...)");
                oneMonthItem.setIcon(R.drawable.ic_one_calendar_month);
                oneMonthItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(menuItem, "menuItem");
                itemId = menuItem.getItemId();
                MuhurtFragment muhurtFragment = (MuhurtFragment) owner;
                // Any other item id falls through to return false, which leaves it to other menu
                // providers or the activity.
                if (itemId == muhurtFragment.dayCount) {
                    try {
                        MainActivity mainActivity = (MainActivity) muhurtFragment.requireActivity();
                        // selectedDate is assigned before navigateTo(2), so the activity already
                        // holds the date when it switches screens.
                        mainActivity.selectedDate = muhurtFragment.selectedDate;
                        mainActivity.navigateTo(2);
                    }
                    catch (ClassCastException e) {
                        // A ClassCastException from the activity cast is rethrown with the
                        // activity's string form prepended to the message.
                        throw new ClassCastException(muhurtFragment.requireActivity() + " must implement OnHeadlineSelectedListener");
                    }
                }
                // Returns false even after navigating, so the selection is not reported as
                // consumed.
                return false;
            case 1:
                Intrinsics.checkNotNullParameter(menuItem, "menuItem");
                itemId = menuItem.getItemId();
                TithiFragment tithiFragment = (TithiFragment) owner;
                if (itemId == tithiFragment.monthCount) {
                    try {
                        // Same flow as kind 0, but with monthCount as the id and destination 7.
                        MainActivity mainActivity = (MainActivity) tithiFragment.requireActivity();
                        mainActivity.selectedDate = tithiFragment.selectedDate;
                        mainActivity.navigateTo(7);
                    }
                    catch (ClassCastException e) {
                        throw new ClassCastException(tithiFragment.requireActivity() + " must implement OnHeadlineSelectedListener");
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Kinds 0 and 1 do nothing.
     */
    @Override
    public final void onPrepareMenu(Menu menu) {
        switch (kind) {
            default:
            case 0:
            case 1:
                return;
        }
    }
}
