package calendar;

import util.AngleFormat;

public final class TimeSpan {
    public int kind;
    public double end;
    public int index;
    public double start;

    public TimeSpan() {
        // Index −1 means no index is set. Kind 3 is the kind getLagnas assigns.
        this.index = -1;
        this.kind = 3;
    }

    @Override
    public String toString() {
        return AngleFormat.formatTime(this.start) + " - " + AngleFormat.formatTime(this.end);
    }
}
