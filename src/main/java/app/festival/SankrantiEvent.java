package app.festival;

import prefs.Prefs;

import calendar.AstroMath;
import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.GregorianDate;
import calendar.Panchang;

import android.util.Log;

import ui.AppContext;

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
        LocalDate now = LocalDate.now();
        this.cachedDate = now;
    }

    @Override
    public final String formatLabel(AppContext ctx) {
        Panchang panchang = new Panchang(cachedDate, Prefs.getLocation(ctx));
        String shortString = panchang.getShortString(ctx);
        return shortString;
    }

    @Override
    public final LocalDate computeDate(LocalDate startDate, GeoLocation geo) {
        // Converts the start date to a fixed day number for the astronomy routines.
        long fixedDay = GregorianDate.fixedFromGregorian(startDate.getYear(), startDate.getMonthValue(), startDate.getDayOfMonth());
        double sunrise = AstroMath.sunrise(fixedDay, geo);
        double day = fixedDay;
        double moment = AstroMath.timeCorrection(sunrise - day, geo) + day;
        // Converts longitude in degrees to a fraction of a day: 90 degrees east is 0.25 day, or 6
        // hours. The search runs with this offset removed, and the offset is added back
        // afterwards.
        double zoneOffset = geo.longitude / 360.0;
        // moment at which the sun reaches the start longitude of this solar month
        double sankranti = DayInfo.solarLongitudeTime(moment - zoneOffset, this.solarMonth * 360.0 / 12.0) + zoneOffset;
        GregorianDate gregorianDate = new GregorianDate();
        // The cast drops the time of day and keeps the day on which the sankranti moment falls.
        gregorianDate.setFromFixed((long) sankranti);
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
