/*
 * A plain array lookup: ordinal 0 gives case 1, so the cases start at one.
 */
package zenrofen;

/**
 * The case of HinduClockView's colour choice for each TimeSpan kind, by the kind's ordinal:
 * auspicious 1, inauspicious 2, neutral 3.
 */
public final class DisplayTypeIndex {
    public static final int[] mapping = {1, 2, 3};
}
