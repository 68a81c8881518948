/*
 * Holds a place as plain mutable public fields with no checks; callers divide utcOffset by 24 to
 * get the zone offset in days.
 */
package calendar;

/**
 * A place: name, latitude and longitude in degrees (north and east positive) and the offset of
 * its zone time from UT in hours (east positive).
 */
public class GeoLocation {
    public String name;
    public double latitude;
    public double longitude;
    public double utcOffset;

    public GeoLocation(String name, double latitude, double longitude, double utcOffset) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.utcOffset = utcOffset;
    }
}
