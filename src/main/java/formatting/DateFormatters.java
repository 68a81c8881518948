/*
 * Holds date formatters shared across the app, so each pattern is parsed only once.
 */
package formatting;

import java.time.format.DateTimeFormatter;

/** Shared date formats. */
public final class DateFormatters {
    private DateFormatters() {
    }

    /** Month and year, e.g. "March 2025", for the month widget's title. */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMMM yyyy");
}
