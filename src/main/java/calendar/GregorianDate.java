/*
 * Converts between year-month-day and the day number by way of LocalDate's epoch day shifted by
 * EPOCH_1970. Both directions therefore follow java.time's proleptic Gregorian calendar.
 */
package calendar;

import astro.CalendarDate;

import java.time.LocalDate;

/**
 * A Gregorian date and its day number: the count of days with 1 January of year 1 as day 1, so
 * that day % 7 == 0 is a Sunday.
 */
public class GregorianDate extends CalendarDate {
    /** Day number of 1 January 1970, where LocalDate's epoch day is 0. */
    private static final long EPOCH_1970 = 719163;

    public GregorianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public GregorianDate(long dayNumber) {
        LocalDate date = LocalDate.ofEpochDay(dayNumber - EPOCH_1970);
        this.year = date.getYear();
        this.month = date.getMonthValue();
        this.day = date.getDayOfMonth();
    }

    public static long toDayNumber(int year, int month, int day) {
        // An epoch day of 0 gives 719163. LocalDate.of throws DateTimeException for a month or day
        // that does not exist.
        return LocalDate.of(year, month, day).toEpochDay() + EPOCH_1970;
    }

    public long dayNumber() {
        // The inherited year is narrowed to int for LocalDate.of.
        return toDayNumber((int) this.year, this.month, this.day);
    }
}
