/*
 * Turns one Calendar instant into panchang values. The constructor converts the local date and
 * time to a fractional day number, shifted by the location's UTC offset. From that moment it
 * derives corrected sun and moon longitudes and the ascendant, then tithi, nakshatra, pada,
 * karana, yoga, lunar month, the adhik flag and the samvat year, all held in final fields. The
 * getters only read those fields and the "HinduCalendar" preferences, mapping each index onto a
 * localized string array, so every value is fixed once construction ends.
 */
package calendar;

import util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.calvano.hinducalendar.R;

import java.util.Calendar;

public final class CalendarInfo {
    public final boolean adhikMaas;
    public final Context context;
    public final long dayNumber;
    public final int karana;
    public final int lunarMonth;
    public final int nakshatra;
    public final int pada;
    public final SharedPreferences prefs;
    public final int samvat;
    public final double ascendant;
    public final double moonLongitude;
    public final double sunLongitude;
    public final int tithi;
    public final int yoga;

    public CalendarInfo(Calendar calendar, Context context) {
        GeoLocation defaultLocation = AppUtils.getLocation(context);
        this.context = context;
        GregorianDate gregorianDate = new GregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        this.dayNumber = gregorianDate.dayNumber();
        double day = gregorianDate.dayNumber();
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        float minute = calendar.get(Calendar.MINUTE);
        // Hours, minutes and seconds become a fraction of a day, and utcOffset hours are
        // subtracted as a fraction of a day. Example: 18:00:00 with utcOffset 5.5 gives day + 0.75
        // - 0.2292 = day + 0.5208.
        double moment = day + ((calendar.get(Calendar.SECOND) / 60.0f + minute) / 60.0f + hour) / 24.0f - defaultLocation.utcOffset / 24.0d;
        double correction = AppUtils.longitudeCorrection(moment);
        double sun = AstroMath.sunLongitude(moment);
        double moon = AstroMath.moonLongitude(moment);
        // The same correction is added to both longitudes before reducing modulo 360, so it
        // cancels out of the elongation computed below.
        this.sunLongitude = AstroMath.mod(sun + correction, 360.0d);
        this.moonLongitude = AstroMath.mod(moon + correction, 360.0d);
        this.ascendant = AstroMath.ascendant(moment, defaultLocation);
        double elongation = AstroMath.mod(this.moonLongitude - this.sunLongitude, 360.0d);
        double fullCircle = 360;
        // Each tithi spans 12 degrees of elongation, numbered 1 to 30. Example: elongation 100
        // gives 30 * 100 / 360 = 8.33, truncated to 8, so tithi 9.
        this.tithi = ((int) ((30 * elongation) / fullCircle)) + 1;
        // Nakshatras are 360/27 = 13.33 degree segments numbered from 1; a moon at 200 degrees
        // gives 15 + 1 = 16.
        this.nakshatra = ((int) (this.moonLongitude / 13.333333f)) + 1;
        // Pada counts 3.33 degree quarters from zero over the whole circle, not within the
        // nakshatra; a moon at 200 degrees gives 60.
        this.pada = (int) (this.moonLongitude / 3.3333333f);
        double newMoon = DayInfo.newMoonBefore(moment);
        // Searching from 35 days after the found new moon, longer than one lunation, yields the
        // following new moon, so the two bound the current lunar month.
        double nextNewMoon = DayInfo.newMoonBefore(Math.floor(newMoon) + 35.0d);
        int sign = DayInfo.signAt(newMoon);
        // A lunar month is adhik when the sun stays in the same sign across both new moons.
        this.adhikMaas = sign == DayInfo.signAt(nextNewMoon);
        // Folds a sign value of 12 onto 0, so the month works as an index 0 to 11 into the month
        // name arrays.
        this.lunarMonth = sign % 12;
        // Counts sidereal years of 365.2587564814815 days from DayInfo.yearEpoch to the next new
        // moon and subtracts the fraction of the year the sidereal sun has covered. The result is
        // rounded and offset by 3044. An adhik month with index 1 adds one year, because the
        // conditional yields -1.
        this.samvat = (int) (Math.round((nextNewMoon - DayInfo.yearEpoch) / 365.2587564814815d - DayInfo.siderealSunLongitude(nextNewMoon) / 360.0d) - 3044L - (this.adhikMaas && this.lunarMonth == 1 ? -1 : 0));
        // Karanas are half tithis of 6 degrees each, numbered 1 to 60; elongation 100 gives 16.67,
        // so karana 17.
        this.karana = ((int) ((elongation * 60) / fullCircle)) + 1;
        double siderealSun = DayInfo.siderealSunLongitude(moment);
        // Yoga uses the sum of the sidereal longitudes. Multiplying by 60/800 divides by 13.33
        // degrees, modulo 27 wraps sums past the circle, and 1 is added. Example: a sum of 400
        // gives 30, modulo 27 is 3, so yoga 4.
        this.yoga = ((int) Math.floor(AstroMath.mod(((DayInfo.siderealMoonLongitude(moment) + siderealSun) * 60.0d) / 800.0d, 27.0d))) + 1;
        // The name getters read these preferences on each call, so a changed setting alters the
        // names without rebuilding the object.
        this.prefs = context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
    }

    public String getKaranaName() {
        String[] karanaNames = this.context.getResources().getStringArray(R.array.karanaNames);
        // Maps karana 1 to 60 onto a name array of at least 11 entries. Karana 1 goes to index 0,
        // 2 to 57 cycle through indices 1 to 7, and 58 to 60 go to 8 to 10. Example: karana 17
        // gives (17 - 1) % 7 = 2; karana 8 gives remainder 0, taken as 7.
        int index = this.karana;
        if (index == 1) {
            index = 0;
        } else if (index > 57) {
            index -= 50;
        } else {
            int fallback = 7;
            int remainder = (index - 1) % 7;
            if (remainder != 0) {
                fallback = remainder;
            }
            index = fallback;
        }
        return karanaNames[index];
    }

    public String getMonthName() {
        SharedPreferences sharedPreferences = this.prefs;
        // With amavasyant (the default) the stored month index is used directly. Otherwise a
        // non-adhik month in the dark half (tithi above 15) takes the next month's name, wrapping
        // 11 to 0. "-" marks an index outside 0 to 11.
        boolean amavasyant = sharedPreferences.getBoolean("amavasyant", true);
        String name = "-";
        Context context = this.context;
        int month = this.lunarMonth;
        if (amavasyant) {
            if (month >= 0 && month < 12) {
                if (this.adhikMaas) {
                    name = context.getResources().getString(R.string.adhika) + " " + context.getResources().getStringArray(R.array.hinduMonthNames)[month];
                } else {
                    name = context.getResources().getStringArray(R.array.hinduMonthNames)[month];
                }
            }
        } else if (this.adhikMaas) {
            name = context.getResources().getString(R.string.adhika) + " " + context.getResources().getStringArray(R.array.hinduMonthNames)[month];
        } else {
            if (this.tithi > 15) {
                month = (month + 1) % 12;
            }
            if (month >= 0 && month < 12) {
                name = context.getResources().getStringArray(R.array.hinduMonthNames)[month];
            }
        }
        return name;
    }

    public String getNakshatraName() {
        Resources resources = this.context.getResources();
        return resources.getStringArray(R.array.nakNames)[this.nakshatra - 1];
    }

    public String getPakshaName() {
        Resources resources;
        int id;
        int tithi = this.tithi;
        // Tithis 1 to 15 fall in the bright half, 16 to 30 in the dark half.
        if (tithi < 16) {
            resources = this.context.getResources();
            id = R.string.shukla_paksha;
        } else {
            resources = this.context.getResources();
            id = R.string.krishna_paksha;
        }
        return resources.getString(id);
    }

    public String getTithiName() {
        Resources resources = this.context.getResources();
        return resources.getStringArray(R.array.tithiNames)[this.tithi - 1];
    }

    public String getVaraName() {
        String[] dayNames = this.context.getResources().getStringArray(R.array.dayNames);
        long day = this.dayNumber;
        // The weekday is the day number modulo the array length, so the first name belongs to day
        // numbers divisible by that length.
        return dayNames[(int) (day % dayNames.length)];
    }

    public String getSamvatName() {
        SharedPreferences sharedPreferences = this.prefs;
        boolean vikram = sharedPreferences.getBoolean("vikram", true);
        boolean kartak = sharedPreferences.getBoolean("vikram_kartak", false);
        Context context = this.context;
        // With "vikram" (on by default) the 60-year cycle name comes from the Shaka year (samvat
        // minus 135) plus the slow term cycle/3750. Example: samvat 2080 gives shakaYear 1945 and
        // cycle 1945 * 44 + 8589 = 94169. Integer division gives 94169 / 3750 = 25, and (25 +
        // 1945) % 60 = 50.
        if (vikram) {
            long cycle = ((long) (this.samvat - 135)) * 11 * 4 + 8589;
            int shakaYear = this.samvat - 135;
            String[] samvatsaraNames = context.getResources().getStringArray(R.array.samvatsaraNames);
            return samvatsaraNames[(int) (cycle / 3750 + shakaYear) % 60];
        }
        // Otherwise the index is (samvat + 56) % 60; under "vikram_kartak", months before index 7
        // use 55 instead. Samvat 2080 gives index 36, or 35.
        if (kartak) {
            if (this.lunarMonth < 7) {
                String[] samvatsaraNames = context.getResources().getStringArray(R.array.samvatsaraNames);
                return samvatsaraNames[(this.samvat + 55) % 60];
            }
            String[] samvatsaraNames = context.getResources().getStringArray(R.array.samvatsaraNames);
            return samvatsaraNames[(this.samvat + 56) % 60];
        }
        String[] samvatsaraNames = context.getResources().getStringArray(R.array.samvatsaraNames);
        return samvatsaraNames[(this.samvat + 56) % 60];
    }

    public String getYogaName() {
        Resources resources = this.context.getResources();
        return resources.getStringArray(R.array.yogaNames)[this.yoga - 1];
    }
}
