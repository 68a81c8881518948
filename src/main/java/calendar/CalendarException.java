/*
 * Unchecked exception that the moonrise and moonset search throws when no event turns up.
 */
package calendar;

/** Thrown when a day has no sunrise or sunset (or the moon no rise or set) at a place. */
public class CalendarException extends RuntimeException {
    public CalendarException(String message) {
        super(message);
    }
}
