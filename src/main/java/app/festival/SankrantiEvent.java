package app.festival;

import calendar.AstroMath;
import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.GregorianDate;
import calendar.Panchang;

import android.content.Context;
import android.util.Log;

import util.AppUtils;

import java.time.DateTimeException;
import java.time.LocalDate;

public final class SankrantiEvent extends FestivalEvent {

    public final int solarMonth;
    public LocalDate cachedDate;

    @Override
    public final LocalDate getDate() {
        return cachedDate;
    }

    /**
     * cachedDate starts as today, so formatLabel has a date before computeDate runs.
     */
    public SankrantiEvent(String name, int solarMonth) {
        this.titleResId = 0;
        this.descriptionResId = 0;
        this.title = name;
        this.solarMonth = solarMonth;
        this.cachedDate = LocalDate.now();
    }

    @Override
    public final String formatLabel(Context ctx) {
        Panchang panchang = new Panchang(cachedDate, AppUtils.getLocation(ctx));
        return panchang.describe(ctx);
    }

    @Override
    public final LocalDate computeDate(LocalDate startDate, GeoLocation geo) {
        // Converts the start date to a fixed day number for the astronomy routines.
        long fixedDay = GregorianDate.toDayNumber(startDate.getYear(), startDate.getMonthValue(), startDate.getDayOfMonth());
        double sunrise = AstroMath.dayStartOf(fixedDay, geo);
        double day = fixedDay;
        double moment = AstroMath.sunriseTime(sunrise - day, geo) + day;
        // Converts longitude in degrees to a fraction of a day: 90 degrees east is 0.25 day, or 6
        // hours. The search runs in UT, with this offset removed; its result is taken to zone
        // time.
        double zoneOffset = geo.longitude / 360.0;
        // moment at which the sun reaches the start longitude of this solar month
        double sankranti = DayInfo.sunReaches(moment - zoneOffset, this.solarMonth * 360.0 / 12.0) + geo.utcOffset / 24.0;
        // The cast drops the time of day and keeps the zone-time day on which the sankranti
        // moment falls.
        GregorianDate gregorianDate = new GregorianDate((long) sankranti);
        try {
            this.cachedDate = LocalDate.of((int) gregorianDate.year, gregorianDate.month, gregorianDate.day);
        } catch (DateTimeException e) {
            Log.d("", "");
            this.cachedDate = LocalDate.now();
        }
        return this.cachedDate;
    }

    @Override
    public final String getType() {
        return "event_sankranti";
    }
}
