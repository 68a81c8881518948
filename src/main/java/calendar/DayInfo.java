/*
 * Computes a day's panchang from the sidereal sun and moon at that day's sunrise, and maps a
 * Vikram date and tithi back to the civil day that observes it. Both directions rest on settle and
 * reaches, which walk a moment to the instant a longitude, elongation or sum takes a given value
 * by dividing the remaining angle by a mean daily rate. newMoonBefore and signAt bound each lunar
 * month and decide its name and adhik flag, and kaliYear turns a moment into a year. The
 * constructor sets the inherited dayCount, monthIndex and year. Moments passed to the longitude
 * functions are UT, while sunrise, sunset and moonrise values are in zone time.
 */
package calendar;

import java.time.LocalDate;

import util.AppUtils;

/**
 * The Hindu day of a civil day at a place, as it stands at sunrise: tithi, nakshatra, yoga,
 * karana, moon sign, the amanta lunar month (0 = Chaitra) with its adhik flag and the Vikram
 * year; sunrise and sunset as zone-time fractions of the civil day. The month and year follow
 * the astronomical Hindu lunar calendar of Reingold and Dershowitz, Calendrical Calculations
 * (ch. 20), with sidereal positions from the ayanamsa of the settings.
 */
public class DayInfo extends BaseEpoch {
    public static final GeoLocation DEFAULT_LOCATION = new GeoLocation("Ujjain, India", 23.1765d, 75.7885d, 5.5d);
    public static final String[] SIGN_NAMES = {"Mesha", "Vrishabha", "Mithuna", "Karka", "Simha", "Kanya",
            "Tula", "Vrishchika", "Dhanu", "Makara", "Kumbha", "Meena"};
    /** Day number of the Kali-yuga epoch, Julian 18 February 3102 BCE (astronomical year −3101). */
    public static final double yearEpoch = epoch - 1 + 365L * -3102 + Math.floorDiv(-3102, 4) + (367 * 2 - 362) / 12 + 18;
    /** Day number of 1 January 1970, the start of the system clock. */
    public static final long BASE_TIME = 719163;
    /**
     * Days per sidereal year; kaliYear and observedDay use it to turn days since yearEpoch into
     * years.
     */
    public static final double SIDEREAL_YEAR = 365.2587564814815d;
    /** Vikram samvat = Kali year − 3044. */
    private static final int VIKRAM_ERA = 3044;

    // Mean daily motions, in degrees, of the quantities the searches follow.
    private static final double[] RATES = {0.9856473d, 13.1763582d, 12.1907109d, 14.1620055d};
    private static final int SUN = 0, MOON = 1, ELONGATION = 2, YOGA = 3;

    public final GeoLocation location;
    public final double dayStart;
    public final double dayEnd;
    /**
     * Tithi 1..30 and karana 1..60 come from the elongation at sunrise. Nakshatra and yoga are
     * 1..27, and rashiIndex is the moon's sign, 1..12.
     */
    public final int tithi;
    public final int nakshatra;
    public final int yoga;
    public final int karana;
    public final int rashiIndex;
    public final boolean adhikMaas;
    /** The next tithi also begins and ends before the next sunrise (a skipped tithi). */
    public final boolean repeatsTithi;
    /**
     * Hindu time now: the day fraction elapsed since the sunrise that began the Hindu day
     * running now (this day's sunrise, or the one before it when now is earlier).
     */
    public final double time;
    /**
     * Day number of the Hindu day running now; nextDate turns it into a LocalDate.
     */
    private final long hinduDay;

    public DayInfo(long day, GeoLocation location) {
        this.dayCount = day;
        this.location = location;
        // Zone offset in days, used to move between zone time and UT; +5.5 h gives 0.2292.
        double zone = location.utcOffset / 24.0d;
        // dayStartOf gives sunrise as a zone-time day number, so subtracting day leaves the
        // fraction stored in dayStart.
        double sunrise = dayStartOf(day, location);
        this.dayStart = sunrise - day;
        this.dayEnd = dayEndOf(day, location) - day;
        // The longitude functions take UT, so sunrise is shifted back by the zone.
        double moment = sunrise - zone;
        double sun = siderealSunLongitude(moment);
        double moon = siderealMoonLongitude(moment);
        // The ayanamsa is added to both longitudes and cancels here, so this elongation matches
        // the tropical one that tithiAt uses.
        double elongation = mod(moon - sun, 360.0d);
        // Each tithi spans 12° and each karana 6°: an elongation of 100° gives tithi 9 and karana
        // 17.
        this.tithi = (int) (elongation / 12.0d) + 1;
        this.karana = (int) (elongation / 6.0d) + 1;
        // Nakshatras and yogas span 360/27 ≈ 13.33° and signs 30°: a moon at 100° gives nakshatra
        // 8 and rashiIndex 4.
        this.nakshatra = (int) (moon * 27 / 360.0d) + 1;
        this.yoga = (int) (mod(moon + sun, 360.0d) * 27 / 360.0d) + 1;
        this.rashiIndex = (int) (moon / 30.0d) + 1;
        // A moment 35 days after the last new moon lies past the next new moon (about 29.5 days
        // on) but before the one after. The second call therefore returns the new moon that ends
        // this month.
        double lastNewMoon = newMoonBefore(moment);
        double nextNewMoon = newMoonBefore(Math.floor(lastNewMoon) + 35);
        int sign = signAt(lastNewMoon);
        // When the sun is in the same sign at both new moons, no sign change falls inside the
        // month, which makes it the adhik month.
        this.adhikMaas = sign == signAt(nextNewMoon);
        // The month is named for the sign after the sun's sign at its new moon: sign 12 (Meena)
        // gives 0, Chaitra, and sign 1 gives 1.
        this.monthIndex = sign % 12;
        // Chaitra and Vaishakha may begin before the solar year does; they take the year of a
        // moment half a year later.
        this.year = kaliYear(this.monthIndex <= 1 ? moment + 180 : moment) - VIKRAM_ERA;
        // A tithi at tomorrow's sunrise equal to today's, or the next one (tithi % 30 + 1 wraps 30
        // to 1), is normal. Anything else, such as 5 then 7, means a whole tithi fell between the
        // two sunrises.
        int nextTithi = tithiAt(dayStartOf(day + 1, location) - zone);
        this.repeatsTithi = nextTithi != this.tithi && nextTithi != this.tithi % 30 + 1;
        // Milliseconds since 1970 divided by 86400000 give UT days. BASE_TIME makes them a day
        // number, and the zone makes that zone time, comparable with sunrise.
        double now = System.currentTimeMillis() / 86400000.0d + BASE_TIME + zone;
        // Before today's sunrise the previous Hindu day is still running, so both the day and the
        // start that time counts from step back one.
        boolean before = now < sunrise;
        this.hinduDay = before ? day - 1 : day;
        this.time = now - (before ? dayStartOf(day - 1, location) : sunrise);
    }

    /** The civil date of the Hindu day running now (a Hindu day lasts from sunrise to sunrise). */
    public LocalDate nextDate() {
        // Subtracting BASE_TIME turns the day number into LocalDate's epoch-day count.
        return LocalDate.ofEpochDay(this.hinduDay - BASE_TIME);
    }

    public DayInfo(LocalDate date, GeoLocation location) {
        this(GregorianDate.toDayNumber(date.getYear(), date.getMonthValue(), date.getDayOfMonth()), location);
    }

    /**
     * The day on which tithi (1..30) of lunar month (0..11, amanta; adhika for the leap month
     * of that name when the year has one) of the Vikram year is observed. The rule says at
     * which time of day the tithi must prevail: 4 at moonrise for a krishna tithi and at midday
     * for a shukla one, 3 and 5 in the afternoon (three fifths of the daytime), any other at
     * sunrise.
     * A tithi that prevails at no such time (a skipped tithi) is kept on the day it begins.
     */
    public DayInfo(long year, int month, boolean adhika, int tithi, GeoLocation location, int rule) {
        // observedDay runs before the delegation. Under rule 4 it can throw CalendarException from
        // the moonrise search.
        this(observedDay(year, month, adhika, tithi, location, rule), location);
    }

    private static long observedDay(long year, int month, boolean adhika, int tithi, GeoLocation location, int rule) {
        // The month ends about when the sun leaves the sign it was in at the month's new moon.
        double approx = yearEpoch + SIDEREAL_YEAR * (year + VIKRAM_ERA + month / 12.0d);
        // approx estimates when the month's sign change falls, counting sidereal years from
        // yearEpoch plus month/12 of a year. Starting 20 days early lets sunReaches find the sun
        // reaching month × 30°, and the new moon before that begins the month.
        double newMoon = newMoonBefore(sunReaches(approx - 20, month * 30.0d));
        // A leap month comes just before the regular month of the same name. If the sun is in the
        // same sign at the new moon a month earlier, that earlier new moon begins the adhika
        // month; otherwise the regular month is kept.
        if (adhika) {
            double before = newMoonBefore(newMoon - 1);
            if (signAt(before) == signAt(newMoon)) {
                newMoon = before;
            }
        }
        // Tithi n begins when the elongation reaches (n − 1) × 12°, for example 180° for tithi 16;
        // tithi 1 begins at the new moon itself.
        double start = tithi == 1 ? newMoon : elongationReaches(newMoon, (tithi - 1) * 12.0d);
        // The start is moved to zone time and floored to its civil day, then taken back one day.
        // This keeps the loop from stepping past the first day whose rule moment falls at or after
        // the start.
        long day = (long) Math.floor(start + location.utcOffset / 24.0d) - 1;
        double moment = ruleMoment(day, location, rule, tithi);
        while (moment < start) {
            moment = ruleMoment(++day, location, rule, tithi);
        }
        // If the tithi still runs at that day's rule moment, it is observed that day. If it has
        // already ended, for instance beginning at 10:00 and ending before the next sunrise under
        // the sunrise rule, it is kept on the previous day.
        return moment < elongationReaches(start, tithi * 12.0d) ? day : day - 1;
    }

    /** The UT moment of the day at which the rule reads the tithi. */
    private static double ruleMoment(long day, GeoLocation location, int rule, int tithi) {
        double zone = location.utcOffset / 24.0d;
        // dayStartOf and dayEndOf give zone time, so the zone is removed to get UT; daytime is
        // their difference in days.
        double sunrise = dayStartOf(day, location) - zone;
        double daytime = dayEndOf(day, location) - zone - sunrise;
        // Under rule 4 a krishna tithi (16..30) takes the first moonrise after sunrise, converted
        // to and from the zone time that riseTime works in. A shukla tithi takes midday.
        if (rule == 4) {
            return tithi > 15 ? riseTime(sunrise + zone, location) - zone : sunrise + daytime / 2;
        }
        // Three fifths of the daytime: sunrise 06:00 and sunset 18:00 give 13:12.
        return rule == 3 || rule == 5 ? sunrise + daytime * 0.6d : sunrise;
    }

    /** Kali-yuga year of the sidereal solar year running at the moment. */
    private static int kaliYear(double moment) {
        // Elapsed sidereal years include the fraction of the current year. The sun's sidereal
        // longitude over 360 is that same fraction, so the difference is close to a whole number
        // and rounding absorbs the small gap. For example, 5125.3 years with the sun at 108° gives
        // 5125.
        return (int) Math.round((moment - yearEpoch) / SIDEREAL_YEAR - siderealSunLongitude(moment) / 360.0d);
    }

    private static int tithiAt(double moment) {
        // Uses the same 12° tithi width as the constructor, applied to the elongation without
        // ayanamsa, since the ayanamsa cancels.
        return (int) (longitudeOf(ELONGATION, moment) / 12.0d) + 1;
    }

    public static double siderealSunLongitude(double moment) {
        return mod(sunLongitude(moment) + AppUtils.longitudeCorrection(moment), 360.0d);
    }

    public static double siderealMoonLongitude(double moment) {
        return mod(moonLongitude(moment) + AppUtils.longitudeCorrection(moment), 360.0d);
    }

    /** The sun's sidereal sign at the moment, 1 (Mesha) to 12 (Meena). */
    public static int signAt(double moment) {
        return (int) (siderealSunLongitude(moment) / 30.0d) + 1;
    }

    /** Karana 1..60 to its index in the karana-name array (0..10). */
    public static int karanaIndex(int karana) {
        // The first karana has its own name, at index 0.
        if (karana == 1) {
            return 0;
        }
        // Karanas 58, 59 and 60 map to 8, 9 and 10.
        if (karana > 57) {
            return karana - 50;
        }
        // Karanas 2..57 cycle through the seven names 1..7: 2 gives 1, 8 gives 7 (remainder 0),
        // and 9 gives 1 again.
        int remainder = (karana - 1) % 7;
        return remainder == 0 ? 7 : remainder;
    }

    private static double longitudeOf(int body, double moment) {
        switch (body) {
            case SUN:
                return siderealSunLongitude(moment);
            case MOON:
                return siderealMoonLongitude(moment);
            case ELONGATION:
                // The ayanamsa cancels in a difference, so tropical longitudes serve here. In a
                // sum it counts twice, so the default branch needs the sidereal ones.
                return mod(moonLongitude(moment) - sunLongitude(moment), 360.0d);
            default:
                return mod(siderealSunLongitude(moment) + siderealMoonLongitude(moment), 360.0d);
        }
    }

    /** Moves the moment to the nearest one at which the body's longitude is degrees. */
    private static double settle(int body, double moment, double degrees) {
        for (int i = 0; i < 30; i++) {
            // The miss is wrapped to −180..180 so that each step heads for the nearest crossing,
            // forward or back.
            double miss = mod3(longitudeOf(body, moment) - degrees, -180, 180);
            // Dividing degrees by the mean daily rate gives days: a moon 2° short moves the moment
            // 2 / 13.18 ≈ 0.15 day later.
            moment -= miss / RATES[body];
            // The check comes after the step, so the last correction is kept. After 30 passes the
            // moment is returned as it stands.
            if (Math.abs(miss) < 1e-6) {
                break;
            }
        }
        return moment;
    }

    /** The first moment at or after start at which the body's longitude is degrees. */
    private static double reaches(int body, double start, double degrees) {
        // The first guess moves forward by the angle still to go, wrapped to 0..360, at the mean
        // rate.
        double moment = settle(body, start + mod(degrees - longitudeOf(body, start), 360.0d) / RATES[body], degrees);
        // Settling can land on an earlier crossing. In that case one full cycle at the mean rate
        // (about 365.25 days for the sun, 27.3 for the moon) is added and the moment settled
        // again. The 1e-5 day slack keeps a crossing at start itself.
        if (moment < start - 1e-5) {
            moment = settle(body, moment + 360.0d / RATES[body], degrees);
        }
        return moment;
    }

    /** When the sidereal sun next reaches the longitude. */
    public static double sunReaches(double start, double degrees) {
        return reaches(SUN, start, degrees);
    }

    /** When the sidereal moon next reaches the longitude. */
    public static double moonReaches(double start, double degrees) {
        return reaches(MOON, start, degrees);
    }

    /** When the moon's elongation from the sun (tithi n ends at 12n°) next reaches degrees. */
    public static double elongationReaches(double start, double degrees) {
        return reaches(ELONGATION, start, degrees);
    }

    /** When the sum of the sidereal longitudes (yoga n ends at n·360/27°) next reaches degrees. */
    public static double yogaReaches(double start, double degrees) {
        return reaches(YOGA, start, degrees);
    }

    /** The last new moon before the moment. */
    public static double newMoonBefore(double moment) {
        // Stepping back by the current elongation at the mean rate gives a first guess at the last
        // zero of the elongation.
        double newMoon = settle(ELONGATION, moment - longitudeOf(ELONGATION, moment) / RATES[ELONGATION], 0);
        // If settling lands at or after the moment, it steps back one synodic cycle, 360 / 12.19 ≈
        // 29.53 days.
        if (newMoon >= moment) {
            newMoon = settle(ELONGATION, newMoon - 360.0d / RATES[ELONGATION], 0);
        }
        return newMoon;
    }

    /** The first moonrise after the zone-time moment, in zone time. */
    public static double riseTime(double zoneTime, GeoLocation location) {
        return moonEvent(zoneTime, location, true);
    }

    /** The first moonset after the zone-time moment, in zone time. */
    public static double setTime(double zoneTime, GeoLocation location) {
        return moonEvent(zoneTime, location, false);
    }

    /** Altitude of the moon's centre above the rising altitude +0.125° (parallax less refraction and radius). */
    private static double moonHeight(double moment, GeoLocation location) {
        double[] radec = equatorial(moonLongitude(moment), moonLatitude(moment), obliquity(moment));
        return altitude(moment, radec, location) - 0.125d;
    }

    private static double moonEvent(double zoneTime, GeoLocation location, boolean rise) {
        // Steps of half an hour, up to 100 of them (about 50 hours), look for the moon's height
        // crossing zero in the wanted direction.
        double step = 1 / 48.0d;
        // Height is computed in UT, so the zone-time input is shifted back.
        double moment = zoneTime - location.utcOffset / 24.0d;
        double height = moonHeight(moment, location);
        for (int i = 0; i < 100; i++) {
            double next = moment + step;
            double nextHeight = moonHeight(next, location);
            if (rise ? height < 0 && nextHeight >= 0 : height >= 0 && nextHeight < 0) {
                // Twenty halvings shrink the half-hour bracket to under 2 ms. Whichever end still
                // has the pre-event sign moves to mid.
                for (int k = 0; k < 20; k++) {
                    double mid = (moment + next) / 2;
                    if ((moonHeight(mid, location) < 0) == rise) {
                        moment = mid;
                    } else {
                        next = mid;
                    }
                }
                // The later end of the bracket is returned, converted back to zone time.
                return next + location.utcOffset / 24.0d;
            }
            moment = next;
            height = nextHeight;
        }
        // If no crossing turns up within the 50 hours, as where the moon stays up or down, the
        // search ends in CalendarException.
        throw new CalendarException(rise ? "No moonrise" : "No moonset");
    }
}
