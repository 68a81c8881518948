/*
 * Small static helpers: plain string joining, and a day-fraction shift that turns a moment into a
 * time of day.
 */
package util;

/** String and moment helpers of the screens. */
public class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends both strings to the builder and returns its text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * A moment moved by offset/perTurn of a day and made relative to the day number: with
     * (utcOffset, 24) a UT moment becomes a zone-time day fraction, with (longitude, 360) local
     * mean time.
     */
    public static double shiftedTime(double offset, double perTurn, double moment, double day) {
        // With offset 5.5, perTurn 24, moment 100.25 and day 100: 5.5/24 ≈ 0.229, plus 0.25 gives
        // ≈ 0.479 of a day, which is 11:30.
        return offset / perTurn + moment - day;
    }
}
