package planets;

import java.util.Date;

/**
 * A graha's geocentric tropical longitude at an instant, from the mean Keplerian elements of the
 * planets (valid 1800-2050, within a few minutes of arc) and the mean lunar node for Rahu and Ketu.
 */
public final class PlanetPosition {
    /** a (AU), e, I, L, longitude of perihelion, longitude of node (degrees) at J2000, then their rates per century. */
    private static final double[][] ELEMENTS = {
            {0.38709927, 0.20563593, 7.00497902, 252.25032350, 77.45779628, 48.33076593,
                    0.00000037, 0.00001906, -0.00594749, 149472.67411175, 0.16047689, -0.12534081},
            {0.72333566, 0.00677672, 3.39467605, 181.97909950, 131.60246718, 76.67984255,
                    0.00000390, -0.00004107, -0.00078890, 58517.81538729, 0.00268329, -0.27769418},
            {1.00000261, 0.01671123, -0.00001531, 100.46457166, 102.93768193, 0.0,
                    0.00000562, -0.00004392, -0.01294668, 35999.37244981, 0.32327364, 0.0},
            {1.52371034, 0.09339410, 1.84969142, -4.55343205, -23.94362959, 49.55953891,
                    0.00001847, 0.00007882, -0.00813131, 19140.30268499, 0.44441088, -0.29257343},
            {5.20288700, 0.04838624, 1.30439695, 34.39644051, 14.72847983, 100.47390909,
                    -0.00011607, -0.00013253, -0.00183714, 3034.74612775, 0.21252668, 0.20469106},
            {9.53667594, 0.05386179, 2.48599187, 49.95424423, 92.59887831, 113.66242448,
                    -0.00125060, -0.00050991, 0.00193609, 1222.49362201, -0.41897216, -0.28867794}};
    static final int EARTH = 2;

    public final double longitude;

    private PlanetPosition(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The position of graha (Mercury to Ketu) at the instant date, seen from the earth of sun.
     * The longitude is tropical; callers add the ayanamsa correction themselves.
     */
    public static PlanetPosition calculate(Graha graha, Date date, SunPosition sun, double ayanamsa) {
        double t = centuries(date);
        switch (graha) {
            case Rahu:
                return new PlanetPosition(mod360(125.0445479 - 1934.1362891 * t + 0.0020754 * t * t));
            case Ketu:
                return new PlanetPosition(mod360(305.0445479 - 1934.1362891 * t + 0.0020754 * t * t));
            default:
                int index = graha == Graha.Mercury ? 0 : graha == Graha.Venus ? 1 : graha == Graha.Mars ? 3
                        : graha == Graha.Jupiter ? 4 : 5;
                double[] planet = heliocentric(index, t);
                return new PlanetPosition(longitudeOf(planet[0] - sun.earth[0], planet[1] - sun.earth[1]));
        }
    }

    /** Julian centuries from J2000.0 to the instant. */
    static double centuries(Date date) {
        return (date.getTime() / 86400000.0 + 2440587.5 - 2451545.0) / 36525.0;
    }

    /** Heliocentric ecliptic x, y, z (AU) of the body with the given elements row. */
    static double[] heliocentric(int index, double t) {
        double[] el = ELEMENTS[index];
        double a = el[0] + el[6] * t;
        double e = el[1] + el[7] * t;
        double inclination = Math.toRadians(el[2] + el[8] * t);
        double meanLongitude = el[3] + el[9] * t;
        double perihelion = el[4] + el[10] * t;
        double node = Math.toRadians(el[5] + el[11] * t);
        double argument = Math.toRadians(perihelion) - node;
        double meanAnomaly = Math.toRadians(mod360(meanLongitude - perihelion));
        double eccentricAnomaly = meanAnomaly;
        for (int i = 0; i < 10; i++) {
            eccentricAnomaly -= (eccentricAnomaly - e * Math.sin(eccentricAnomaly) - meanAnomaly)
                    / (1 - e * Math.cos(eccentricAnomaly));
        }
        double xOrbit = a * (Math.cos(eccentricAnomaly) - e);
        double yOrbit = a * Math.sqrt(1 - e * e) * Math.sin(eccentricAnomaly);
        double cw = Math.cos(argument), sw = Math.sin(argument);
        double cn = Math.cos(node), sn = Math.sin(node);
        double ci = Math.cos(inclination), si = Math.sin(inclination);
        return new double[]{
                (cw * cn - sw * sn * ci) * xOrbit + (-sw * cn - cw * sn * ci) * yOrbit,
                (cw * sn + sw * cn * ci) * xOrbit + (-sw * sn + cw * cn * ci) * yOrbit,
                sw * si * xOrbit + cw * si * yOrbit};
    }

    static double longitudeOf(double x, double y) {
        return mod360(Math.toDegrees(Math.atan2(y, x)));
    }

    private static double mod360(double degrees) {
        return ((degrees % 360) + 360) % 360;
    }
}
