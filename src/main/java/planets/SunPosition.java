/*
 * Holds the sun's tropical longitude and the earth's heliocentric vector for one moment. Several
 * PlanetPosition.calculate calls at that same Date can then share the earth computation.
 */
package planets;

import calendar.AstroMath;

import java.util.Date;

/**
 * The sun seen from the earth at an instant: its tropical longitude, and the heliocentric
 * position of the earth (ecliptic and equinox of J2000, astronomical units) that the planets'
 * geocentric positions are taken from.
 */
public class SunPosition {
    public final double moment;
    public final double longitude;
    final double[] earth;

    SunPosition(double moment) {
        this.moment = moment;
        this.longitude = AstroMath.sunLongitude(moment);
        this.earth = PlanetPosition.heliocentric(PlanetPosition.EARTH, moment);
    }

    public static SunPosition calculate(Graha graha, Date date) {
        return new SunPosition(PlanetPosition.momentOf(date));
    }
}
