/*
 * Plain mutable holder; nothing here checks the month or day ranges.
 */
package astro;

/** A calendar date: year, month 1..12 and day of month. */
public class CalendarDate {
    public long year;
    public int month;
    public int day;
}
