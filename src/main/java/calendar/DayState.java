package calendar;

public abstract class DayState extends AstroMath {
    /**
     * Panchang derives the weekday from dayCount as dayCount % 7 + 1.
     */
    public long dayCount;

    public int monthIndex;

    /** The Vikram samvat year. */
    public int year;
}
