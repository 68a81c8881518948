/*
 * Exposes one constant, epoch: the GregorianDate day number for fixed arguments.
 */
package calendar;

public abstract class BaseEpoch extends DayState {
    public static final long epoch = GregorianDate.toDayNumber(0, 12, 30);
}
