/*
 * Turns day-number moments into sun and moon positions, sidereal time, altitudes, the ascendant
 * and sunrise and sunset times. centuries is the common clock: it converts a UT moment to Julian
 * centuries of dynamical time for every series, while siderealTime works from UT days directly.
 * sunEvent chains sunLongitude, obliquity, equatorial and siderealTime in a fixed refinement loop,
 * and the conversion helpers move between UT, zone time and local mean time using utcOffset in
 * hours and longitude in degrees, east positive.
 */
package calendar;

import util.AppUtils;

/**
 * Astronomy of the calendar. A moment is a day number (see GregorianDate) plus the elapsed
 * fraction of that day, in UT unless a name says otherwise; zone time is UT + utcOffset/24 and
 * local mean time is UT + longitude/360. Angles are degrees. The solar and lunar positions are
 * the low-precision series of J. Meeus, Astronomical Algorithms (2nd ed., ch. 22, 25, 47), good
 * to well under an arc-minute.
 */
public class AstroMath {
    /** The weekday of day numbers divisible by 7: 0 = Sunday. */
    public static int weekdayOffset = 0;

    /** Julian day of the start of day number 0. */
    static final double JD_OFFSET = 1721424.5d;
    /**
     * Sidereal degrees gained per UT day; siderealTime multiplies days by it, and sunEvent divides
     * an hour-angle error in degrees by it to get days.
     */
    private static final double SIDEREAL_RATE = 360.98564736629d;

    public static double dmsToDegrees(double degrees, double minutes, double seconds) {
        return degrees + minutes / 60.0d + seconds / 3600.0d;
    }

    /** Floored modulo: the result lies in [0, y) for positive y. */
    public static double mod(double x, double y) {
        // For example mod(-30, 360) is 330, where Java's % operator would give -30.
        return x - y * Math.floor(x / y);
    }

    /** x brought into [low, high) by whole turns of (high - low). */
    static double mod3(double x, double low, double high) {
        // For example mod3(270, -180, 180) is -180 + mod(450, 360) = -90.
        return low + mod(x - low, high - low);
    }

    static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    /** Difference TT − UT in seconds (Espenak and Meeus polynomials, simplified). */
    static double deltaT(double year) {
        // Both bounds are exclusive, so years 1986 and 2050 take the parabola below. At year 2000,
        // t is 0 and the result is 62.92 s.
        if (year > 1986 && year < 2050) {
            double t = year - 2000;
            return 62.92d + 0.32217d * t + 0.005589d * t * t;
        }
        double u = (year - 1820) / 100.0d;
        // For example year 1900 gives u = 0.8 and -20 + 32 * 0.64 = 0.48 s.
        return -20 + 32 * u * u;
    }

    /** Julian centuries of dynamical time since J2000.0 at the UT moment. */
    static double centuries(double moment) {
        double jd = moment + JD_OFFSET;
        double year = 2000 + (jd - 2451545.0d) / 365.25d;
        // Worked case: moment 730120.5 gives JD 2451545.0 and year 2000, so the result is only the
        // deltaT shift, 62.92 / 86400 / 36525, about 2.0e-8 centuries.
        return (jd + deltaT(year) / 86400.0d - 2451545.0d) / 36525.0d;
    }

    /** Mean obliquity of the ecliptic (Corrections holds the polynomial's terms). */
    static double obliquity(double moment) {
        double t = centuries(moment);
        double[] c = Corrections.coefficients;
        // At t = 0 the result is the constant term alone, about 23.4393°; only elements 1 to 3 of
        // Corrections are read.
        return dmsToDegrees(23, 26, 21.448d) + c[1] * t + c[2] * t * t + c[3] * t * t * t;
    }

    /** Nutation in longitude, main term (degrees). */
    private static double nutation(double t) {
        // Only this single sine of t is kept, and sunLongitude and moonTerms both add it.
        return -0.00478d * sin(125.04452d - 1934.136261d * t);
    }

    /** Apparent tropical longitude of the sun. */
    public static double sunLongitude(double moment) {
        double t = centuries(moment);
        double l0 = 280.46646d + 36000.76983d * t + 0.0003032d * t * t;
        double m = 357.52911d + 35999.05029d * t - 0.0001537d * t * t;
        // c is a three-term sine series in m whose coefficients also drift slowly with t.
        double c = (1.914602d - 0.004817d * t - 0.000014d * t * t) * sin(m)
                + (0.019993d - 0.000101d * t) * sin(2 * m) + 0.000289d * sin(3 * m);
        return mod(l0 + c - 0.00569d + nutation(t), 360.0d);
    }

    // Periodic terms of the moon (Meeus table 47.A/B): multiples of D, M, M', F and the
    // coefficient in millionths of a degree.
    private static final int[][] MOON_LONGITUDE = {
            {0, 0, 1, 0, 6288774}, {2, 0, -1, 0, 1274027}, {2, 0, 0, 0, 658314}, {0, 0, 2, 0, 213618},
            {0, 1, 0, 0, -185116}, {0, 0, 0, 2, -114332}, {2, 0, -2, 0, 58793}, {2, -1, -1, 0, 57066},
            {2, 0, 1, 0, 53322}, {2, -1, 0, 0, 45758}, {0, 1, -1, 0, -40923}, {1, 0, 0, 0, -34720},
            {0, 1, 1, 0, -30383}, {2, 0, 0, -2, 15327}, {0, 0, 1, 2, -12528}, {0, 0, 1, -2, 10980},
            {4, 0, -1, 0, 10675}, {0, 0, 3, 0, 10034}, {4, 0, -2, 0, 8548}, {2, 1, -1, 0, -7888},
            {2, 1, 0, 0, -6766}, {1, 0, -1, 0, -5163}, {1, 1, 0, 0, 4987}, {2, -1, 1, 0, 4036},
            {2, 0, 2, 0, 3994}, {4, 0, 0, 0, 3861}, {2, 0, -3, 0, 3665}, {0, 1, -2, 0, -2689},
            {2, 0, -1, 2, -2602}, {2, -1, -2, 0, 2390}, {1, 0, 1, 0, -2348}, {2, -2, 0, 0, 2236},
            {0, 1, 2, 0, -2120}, {0, 2, 0, 0, -2069}, {2, -2, -1, 0, 2048}, {2, 0, 1, -2, -1773},
            {2, 0, 0, 2, -1595}, {4, -1, -1, 0, 1215}, {0, 0, 2, 2, -1110}, {3, 0, -1, 0, -892},
            {2, 1, 1, 0, -810}, {4, -1, -2, 0, 759}, {0, 2, -1, 0, -713}, {2, 2, -1, 0, -700},
            {2, 1, -2, 0, 691}, {2, -1, 0, -2, 596}, {4, 0, 1, 0, 549}, {0, 0, 4, 0, 537},
            {4, -1, 0, 0, 520}, {1, 0, -2, 0, -487}};
    private static final int[][] MOON_LATITUDE = {
            {0, 0, 0, 1, 5128122}, {0, 0, 1, 1, 280602}, {0, 0, 1, -1, 277693}, {2, 0, 0, -1, 173237},
            {2, 0, -1, 1, 55413}, {2, 0, -1, -1, 46271}, {2, 0, 0, 1, 32573}, {0, 0, 2, 1, 17198},
            {2, 0, 1, -1, 9266}, {0, 0, 2, -1, 8822}, {2, -1, 0, -1, 8216}, {2, 0, -2, -1, 4324},
            {2, 0, 1, 1, 4200}, {2, 1, 0, -1, -3359}};

    /** Sum of the periodic terms, in degrees; element 0 the longitude, 1 the latitude. */
    private static double[] moonTerms(double moment) {
        double t = centuries(moment);
        double lp = 218.3164477d + 481267.88123421d * t - 0.0015786d * t * t;
        double d = 297.8501921d + 445267.1114034d * t - 0.0018819d * t * t;
        double m = 357.5291092d + 35999.0502909d * t - 0.0001536d * t * t;
        double mp = 134.9633964d + 477198.8675055d * t + 0.0087414d * t * t;
        double f = 93.272095d + 483202.0175233d * t - 0.0036539d * t * t;
        double e = 1 - 0.002516d * t - 0.0000074d * t * t;
        double a1 = 119.75d + 131.849d * t;
        double a2 = 53.09d + 479264.29d * t;
        double a3 = 313.45d + 481266.484d * t;
        double[] sums = new double[2];
        int[][][] tables = {MOON_LONGITUDE, MOON_LATITUDE};
        for (int k = 0; k < 2; k++) {
            for (int[] term : tables[k]) {
                // Each table row is an integer combination of D, M, M' and F, all in degrees from
                // the same t.
                double arg = term[0] * d + term[1] * m + term[2] * mp + term[3] * f;
                // Terms with an M multiple of ±1 are scaled by e and those with ±2 by e squared;
                // the rest keep their coefficient.
                double coefficient = term[4] * Math.pow(e, Math.abs(term[1]));
                sums[k] += coefficient * sin(arg);
            }
        }
        // Additive terms outside the tables; like the table coefficients they are in millionths of
        // a degree until the division below.
        sums[0] += 3958 * sin(a1) + 1962 * sin(lp - f) + 318 * sin(a2);
        sums[1] += -2235 * sin(lp) + 382 * sin(a3) + 175 * sin(a1 - f) + 175 * sin(a1 + f)
                + 127 * sin(lp - mp) - 115 * sin(lp + mp);
        // Only the longitude is wrapped into [0, 360) and gets nutation; the latitude is returned
        // as the raw signed sum.
        return new double[]{mod(lp + sums[0] / 1e6 + nutation(t), 360.0d), sums[1] / 1e6};
    }

    /** Apparent tropical longitude of the moon. */
    public static double moonLongitude(double moment) {
        return moonTerms(moment)[0];
    }

    /** Ecliptic latitude of the moon. */
    static double moonLatitude(double moment) {
        // Each call evaluates both series, so asking for longitude and latitude at one moment runs
        // them twice.
        return moonTerms(moment)[1];
    }

    /** Greenwich mean sidereal time in degrees (Meeus 12.4). */
    static double siderealTime(double moment) {
        // d counts UT days from J2000.0 with no deltaT, unlike centuries.
        double d = moment + JD_OFFSET - 2451545.0d;
        double t = d / 36525.0d;
        return mod(280.46061837d + SIDEREAL_RATE * d + t * t * (0.000387933d - t / 38710000.0d), 360.0d);
    }

    /** Right ascension (element 0) and declination (1) of an ecliptic position. */
    static double[] equatorial(double longitude, double latitude, double obliquity) {
        // atan2 gives right ascension in (-180, 180] rather than [0, 360); here it is only used
        // inside cos or mod3, where either range gives the same result.
        double ra = Math.toDegrees(Math.atan2(sin(longitude) * cos(obliquity)
                - Math.tan(Math.toRadians(latitude)) * sin(obliquity), cos(longitude)));
        double dec = Math.toDegrees(Math.asin(sin(latitude) * cos(obliquity)
                + cos(latitude) * sin(obliquity) * sin(longitude)));
        return new double[]{ra, dec};
    }

    /** Altitude in degrees of a body at (ra, dec) seen from the place at the UT moment. */
    static double altitude(double moment, double[] radec, GeoLocation location) {
        // hourAngle is not wrapped; cos gives the same value for any whole-turn offset.
        double hourAngle = siderealTime(moment) + location.longitude - radec[0];
        return Math.toDegrees(Math.asin(sin(location.latitude) * sin(radec[1])
                + cos(location.latitude) * cos(radec[1]) * cos(hourAngle)));
    }

    /** Sidereal longitude of the ascendant (the rising point of the ecliptic) at the place. */
    public static double ascendant(double moment, GeoLocation location) {
        double lst = siderealTime(moment) + location.longitude;
        double eps = obliquity(moment);
        double tropical = Math.toDegrees(Math.atan2(cos(lst),
                -(sin(lst) * cos(eps) + Math.tan(Math.toRadians(location.latitude)) * sin(eps))));
        // AppUtils.longitudeCorrection for the same moment is added to the tropical result before
        // wrapping to [0, 360).
        return mod(tropical + AppUtils.longitudeCorrection(moment), 360.0d);
    }

    /** Zone time to local mean time; works on day fractions and on whole moments alike. */
    public static double sunriseTime(double zoneTime, GeoLocation location) {
        // Example: utcOffset 5.5 and longitude 82.5 give -5.5/24 + 82.5/360 = 0, so zone and local
        // mean time agree; at longitude 75 with the same offset the result is 0.0208 day, 30
        // minutes, earlier.
        return zoneTime - location.utcOffset / 24.0d + location.longitude / 360.0d;
    }

    /** Local mean time to zone time (the inverse of sunriseTime). */
    public static double adjustedTime(double localMeanTime, GeoLocation location) {
        return localMeanTime - location.longitude / 360.0d + location.utcOffset / 24.0d;
    }

    /** UT to zone time. */
    public static double localTime(double moment, GeoLocation location) {
        return moment + location.utcOffset / 24.0d;
    }

    /** Sunrise of the civil day, as a moment in zone time. */
    public static double dayStartOf(long day, GeoLocation location) throws CalendarException {
        return sunEvent(day, location, -1);
    }

    /** Sunset of the civil day, as a moment in zone time. */
    public static double dayEndOf(long day, GeoLocation location) throws CalendarException {
        return sunEvent(day, location, 1);
    }

    /**
     * Sunrise (side −1) or sunset (side 1) with the upper limb on the horizon, refraction
     * included (altitude −0.8333°).
     */
    private static double sunEvent(long day, GeoLocation location, int side) {
        // zone is the UT offset in days; the loop works in UT and adds it back only on return.
        double zone = location.utcOffset / 24.0d;
        // The first guess is noon zone time moved six hours earlier for sunrise or later for
        // sunset: for day 730120 and offset 0, sunrise starts at 730120.25.
        double moment = day + 0.5d - zone + side * 0.25d;
        // Five fixed passes with no convergence test; each recomputes the sun's position at the
        // current guess.
        for (int i = 0; i < 5; i++) {
            double[] radec = equatorial(sunLongitude(moment), 0, obliquity(moment));
            double cosH = (sin(-0.8333d) - sin(location.latitude) * sin(radec[1]))
                    / (cos(location.latitude) * cos(radec[1]));
            if (cosH < -1 || cosH > 1) {
                // sunEvent throws this without declaring it, so CalendarException is unchecked;
                // the test runs on every pass, so it can also trip partway through the refinement.
                throw new CalendarException("No sunrise or sunset on day " + day);
            }
            double halfArc = Math.toDegrees(Math.acos(cosH));
            double hourAngle = siderealTime(moment) + location.longitude - radec[0];
            // The target hour angle is -halfArc at sunrise and +halfArc at sunset; the error is
            // wrapped into [-180, 180) and turned from degrees into days. For example an error of
            // 3.6 degrees moves the moment back by about 0.00997 day, some 14 minutes.
            moment -= mod3(hourAngle - side * halfArc, -180, 180) / SIDEREAL_RATE;
        }
        return moment + zone;
    }
}
