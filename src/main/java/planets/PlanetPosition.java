/*
 * Computes where a graha stands along the ecliptic at a Date. Dates become day-number moments and
 * then Julian centuries from J2000. The Sun and Moon come from AstroMath and the nodes from a
 * polynomial in those centuries. The five planets come from Kepler orbits: the earth's
 * heliocentric vector is subtracted from the planet's, and the angle of the difference is moved to
 * the equinox of date. A SunPosition for the same moment can pass in the earth vector, so it is
 * computed once for several planets.
 */
package planets;

import calendar.AstroMath;

import java.util.Date;

/**
 * Geocentric tropical ecliptic longitude of a graha at an instant. The planets come from the
 * Keplerian elements of E. M. Standish, "Keplerian Elements for Approximate Positions of the
 * Major Planets" (JPL, valid 1800-2050), Rahu is the moon's mean ascending node and Ketu the
 * point opposite. Callers add the ayanamsa themselves to get the sidereal longitude.
 */
public class PlanetPosition {
    // a (AU), e, I, L, longitude of perihelion, longitude of node (degrees) at J2000 and their
    // rates per Julian century.
    static final double[] EARTH = {1.00000261, 0.01671123, -0.00001531, 100.46457166, 102.93768193, 0.0,
            0.00000562, -0.00004392, -0.01294668, 35999.37244981, 0.32327364, 0.0};
    /**
     * Rows in the layout of EARTH for Mercury, Venus, Mars, Jupiter and Saturn, indexed by a
     * graha's ordinal minus Mercury's ordinal.
     */
    private static final double[][] ELEMENTS = {
            {0.38709927, 0.20563593, 7.00497902, 252.25032350, 77.45779628, 48.33076593,
                    0.00000037, 0.00001906, -0.00594749, 149472.67411175, 0.16047689, -0.12534081},
            {0.72333566, 0.00677672, 3.39467605, 181.97909950, 131.60246718, 76.67984255,
                    0.00000390, -0.00004107, -0.00078890, 58517.81538729, 0.00268329, -0.27769418},
            {1.52371034, 0.09339410, 1.84969142, -4.55343205, -23.94362959, 49.55953891,
                    0.00001847, 0.00007882, -0.00813131, 19140.30268499, 0.44441088, -0.29257343},
            {5.20288700, 0.04838624, 1.30439695, 34.39644051, 14.72847983, 100.47390909,
                    -0.00011607, -0.00013253, -0.00183714, 3034.74612775, 0.21252668, 0.20469106},
            {9.53667594, 0.05386179, 2.48599187, 49.95424423, 92.59887831, 113.66242448,
                    -0.00125060, -0.00050991, 0.00193609, 1222.49362201, -0.41897216, -0.28867794}};

    public final Graha graha;
    public final double longitude;

    PlanetPosition(Graha graha, double longitude) {
        this.graha = graha;
        this.longitude = longitude;
    }

    /** The day-number moment (UT) of a Date. */
    static double momentOf(Date date) {
        // getTime counts milliseconds since 1970-01-01 UT; adding 719163 puts that midnight on the
        // scale centuries() expects, since 719163 + 1721424.5 = 2440587.5, its Julian day.
        return date.getTime() / 86400000.0d + 719163;
    }

    private static double centuries(double moment) {
        // Adding 1721424.5 gives the Julian day, and subtracting 2451545.0 (J2000.0) then dividing
        // by 36525 gives Julian centuries, so J2000 noon is 0.
        return (moment + 1721424.5d - 2451545.0d) / 36525.0d;
    }

    /** Heliocentric ecliptic x, y, z (J2000) of the body with these elements. */
    static double[] heliocentric(double[] el, double moment) {
        double t = centuries(moment);
        double a = el[0] + el[6] * t;
        double e = el[1] + el[7] * t;
        double i = Math.toRadians(el[2] + el[8] * t);
        double l = el[3] + el[9] * t;
        double perihelion = el[4] + el[10] * t;
        double node = el[5] + el[11] * t;
        // Mean anomaly is the mean longitude minus the longitude of perihelion, brought into
        // -180..180 so the iteration below starts near its answer.
        double m = Math.toRadians(AstroMath.mod(l - perihelion + 180, 360) - 180);
        // Argument of perihelion, measured from the ascending node.
        double w = Math.toRadians(perihelion - node);
        double o = Math.toRadians(node);
        double anomaly = m;
        // Newton's method on Kepler's equation E - e sin E = M, starting from E = M, with ten
        // fixed steps and no convergence test.
        for (int k = 0; k < 10; k++) {
            anomaly -= (anomaly - e * Math.sin(anomaly) - m) / (1 - e * Math.cos(anomaly));
        }
        // Position in the orbit's own plane, with x pointing toward perihelion.
        double xp = a * (Math.cos(anomaly) - e);
        double yp = a * Math.sqrt(1 - e * e) * Math.sin(anomaly);
        // Rotates by argument of perihelion, inclination and node into the J2000 ecliptic frame.
        return new double[]{
                (Math.cos(w) * Math.cos(o) - Math.sin(w) * Math.sin(o) * Math.cos(i)) * xp
                        + (-Math.sin(w) * Math.cos(o) - Math.cos(w) * Math.sin(o) * Math.cos(i)) * yp,
                (Math.cos(w) * Math.sin(o) + Math.sin(w) * Math.cos(o) * Math.cos(i)) * xp
                        + (-Math.sin(w) * Math.sin(o) + Math.cos(w) * Math.cos(o) * Math.cos(i)) * yp,
                Math.sin(w) * Math.sin(i) * xp + Math.cos(w) * Math.sin(i) * yp};
    }

    /** The ayanamsa argument is not used: the longitude stays tropical. */
    public static PlanetPosition calculate(Graha graha, Date date, SunPosition sun, double ayanamsa) {
        double moment = momentOf(date);
        double t = centuries(moment);
        double longitude;
        switch (graha) {
            case Sun:
                longitude = AstroMath.sunLongitude(moment);
                break;
            case Moon:
                longitude = AstroMath.moonLongitude(moment);
                break;
            case Rahu:
            case Ketu:
                // Mean ascending node, moving backward about 1934 degrees a century; Ketu is the
                // same point plus 180.
                longitude = 125.04452d - 1934.136261d * t + 0.0020708d * t * t + (graha == Graha.Ketu ? 180 : 0);
                break;
            default:
                // Reuses the earth vector only when the SunPosition was made for exactly this
                // moment; otherwise it is recomputed.
                double[] earth = sun != null && sun.moment == moment ? sun.earth : heliocentric(EARTH, moment);
                // Mercury maps to row 0 and Saturn to row 4; only these five grahas reach this
                // branch.
                double[] planet = heliocentric(ELEMENTS[graha.ordinal() - Graha.Mercury.ordinal()], moment);
                // From the J2000 equinox to the equinox of date: the general precession.
                longitude = Math.toDegrees(Math.atan2(planet[1] - earth[1], planet[0] - earth[0])) + 1.396971d * t;
        }
        // Brought into 0..360, so negative node values and the added precession wrap around.
        return new PlanetPosition(graha, AstroMath.mod(longitude, 360.0d));
    }
}
