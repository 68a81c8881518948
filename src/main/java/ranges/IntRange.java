/*
 * Closed range from first to last on top of IntProgression, empty whenever first is greater than
 * last. All empty ranges are equal and all hash to -1, and EMPTY (1..0) is the shared empty
 * instance.
 */
package ranges;

public final class IntRange extends IntProgression {

    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Only first and last are compared, so two non-empty ranges that differ only in step
            // are equal.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntProgression progression = (IntRange) other;
                if (first != progression.first) return false;
                if (last != progression.last) return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (31 * first) + last;
    }

    @Override
    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
