/*
 * Holds a start and end time with a kind and an index; kind defaults to 3, index to -1.
 */
package calendar;

import util.AppUtils;

public final class TimeSpan {
    public int kind;
    public double end;
    public int index;
    public double start;

    public TimeSpan() {
        this.index = -1;
        this.kind = 3;
    }

    @Override
    public String toString() {
        return AppUtils.formatTime(this.start) + " - " + AppUtils.formatTime(this.end);
    }
}
