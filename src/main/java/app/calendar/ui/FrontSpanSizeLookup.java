/*
 * Sets a grid's span layout by mode. Mode 0 gives positions 0 and 11 two spans each and keeps the
 * default span index, so with 2 spans each of those positions fills a whole row. Mode 1 gives
 * every item one span and puts it at position modulo spanCount, so position 14 in 12 spans lands
 * at index 2. Any other mode uses the default index and a size of one.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FrontSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int mode;

    public FrontSpanSizeLookup(int mode) {
        this.mode = mode;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        switch (this.mode) {
            case 1:
                // Java remainder keeps the sign of position, e.g. -3 % 12 = -3. A spanCount of 0 throws
                // ArithmeticException.
                return position % spanCount;
            default:
                return super.getSpanIndex(position, spanCount);
        }
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.mode) {
            case 0:
                // Positions 0 and 11 give 2, and every other position gives 1.
                return (position == 0 || position == 11) ? 2 : 1;
            default:
                return 1;
        }
    }
}
