/*
 * Turns a stored one-based enum number into a zero-based ordinal.
 */
package enums;

/**
 * Ordinal of an enum value kept as an int (value 1 is the first constant, 0 is none).
 */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        // 3 gives 2, and 0 (none) gives -1.
        return value - 1;
    }
}
