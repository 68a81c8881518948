package app.calendar.ui;

import com.google.android.gms.internal.ads.me;

public final class CalendarArithmetic extends me {
    public final int mode;

    public CalendarArithmetic(int mode) {
        super(6);
        this.mode = mode;
    }

    @Override
    public int j(int value, int divisor) {
        switch (this.mode) {
            case 1:
                // Java remainder keeps the sign of value, e.g. -3 % 12 = -3. A divisor of 0 throws
                // ArithmeticException.
                return value % divisor;
            default:
                return super.j(value, divisor);
        }
    }

    @Override
    public final int k(int position) {
        switch (this.mode) {
            case 0:
                // Positions 0 and 11 give 2, and every other position gives 1.
                return (position == 0 || position == 11) ? 2 : 1;
            default:
                return 1;
        }
    }
}
