package planets;

import java.util.Date;

/**
 * The sun seen from the earth at an instant: its tropical longitude, and the earth's heliocentric
 * position (astronomical units, ecliptic of J2000) that the planets are referred to.
 */
public final class SunPosition {
    public final double longitude;
    final double[] earth;

    private SunPosition(double[] earth) {
        this.earth = earth;
        this.longitude = PlanetPosition.longitudeOf(-earth[0], -earth[1]);
    }

    /** The position at the instant date; graha is the Sun. */
    public static SunPosition calculate(Graha graha, Date date) {
        return new SunPosition(PlanetPosition.heliocentric(PlanetPosition.EARTH, PlanetPosition.centuries(date)));
    }
}
