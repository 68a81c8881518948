/*
 * Walks an int progression from first towards last in steps of step and returns each value boxed.
 * hasRemaining tells whether a value is left, and it is cleared once the value equal to end has
 * been returned.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator, T3.a_2 {
    public final int step;
    public int nextValue;
    public final int end;

    public boolean hasRemaining;

    @Override
    public final boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public final Object next() {
        int next = nextValue;
        // Stopping is tested by equality with end. With first 1, last 7 and step 2, the values are
        // 1, 3, 5 and 7.
        if (next != this.end) {
            nextValue = next + this.step;
        } else {
            if (!hasRemaining) {
                throw new NoSuchElementException();
            }
            // end is returned exactly once. After that, the next call finds hasRemaining false and
            // throws.
            hasRemaining = false;
        }
        return next;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The progression is empty when first lies past last in the step's direction, for example
        // first 5, last 3, step 1. nextValue is then end, so the first call to next() throws.
        this.hasRemaining = step > 0 ? first <= last : first >= last;
        this.nextValue = hasRemaining ? first : last;
    }
}
