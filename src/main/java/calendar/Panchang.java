/*
 * Extends DayInfo with sunrise-based values for one day number and location, and exposes them as
 * maps of TimeSpan objects and as formatted text. The constructor fixes sunrise, the lagna search
 * start and its sign, and the gap to the next day's sunrise. getChoghadiya, getHora and
 * getMuhurtas read dayStart, dayEnd and that gap, while getLagnas bisects the ascendant starting
 * from lagnaStart. Static helpers append HTML table rows to a StringBuffer, and the name methods
 * choose month and samvat wording from the "HinduCalendar" preferences. normalColor and
 * selectedColor must be assigned before appendColored is called.
 */
package calendar;

import muhurta.MuhurtaPeriods;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calvano.hinducalendar.R;

import java.time.LocalDate;

import java.util.HashMap;

import util.StringUtils;
import text.HtmlBuilder;

/**
 * Per-day panchang built on DayInfo; adds sunrise, lagna start and the next-sunrise
 * offset used for night spans.
 */
public final class Panchang extends DayInfo {
    public final MuhurtaPeriods muhurtaPeriods;
    /**
     * Sunrise moved back by longitude/360 of a day; getLagnas and the varjyam search both start
     * here.
     */
    public final double lagnaStart;
    public String normalColor;
    /**
     * The next day's sunrise minus this day's number; it stays 0 when that sunrise cannot be
     * computed.
     */
    public double nextSunriseGap;
    public String selectedColor;
    public final double sunrise;
    public final int sunriseRashi;

    public Panchang(long day, GeoLocation geoLocation) {
        super(day, geoLocation);
        this.muhurtaPeriods = new MuhurtaPeriods();
        // Adding day puts the sunrise found for dayStart on the same day-number scale as day.
        double sunriseTime = AstroMath.sunriseTime(this.dayStart, geoLocation) + day;
        this.sunrise = sunriseTime;
        // Longitude in degrees over 360 is a fraction of a day; longitude 75 shifts by 0.2083
        // days, five hours.
        this.lagnaStart = sunriseTime - (geoLocation.longitude / 360.0d);
        this.sunriseRashi = signAt(this.lagnaStart);
        this.nextSunriseGap = 0.0d;
        try {
            // If finding the next day's start throws CalendarException, the gap keeps 0.0, and
            // every night-based span is then built from that value.
            this.nextSunriseGap = AstroMath.sunriseTime(AstroMath.dayStartOf(1 + day, geoLocation), geoLocation) - day;
        } catch (CalendarException ignored) {
        }
    }

    public Panchang(LocalDate localDate, GeoLocation geoLocation) {
        // LocalDate fields go through GregorianDate.toDayNumber, so both constructors share one
        // day numbering.
        this(GregorianDate.toDayNumber(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth()), geoLocation);
    }

    public static void appendAuspiciousRow(StringBuffer stringBuffer, String label, String value, int kind, Resources resources) {
        // Kinds 1 and 2 add a row class and a localized third cell. Kind 3 spans the value over
        // two cells and returns early. Any other kind writes the literal text "null" in the third
        // cell.
        if (kind == 2) {
            stringBuffer.append("<tr class='inauspicious'><td>");
        } else if (kind == 1) {
            stringBuffer.append("<tr class='auspicious'><td>");
        } else {
            stringBuffer.append("<tr><td>");
        }
        stringBuffer.append(label);
        if (kind == 3) {
            stringBuffer.append("</td><td colspan=2>");
            stringBuffer.append(value);
            stringBuffer.append("</td></tr>");
            return;
        }
        stringBuffer.append("</td><td>");
        stringBuffer.append(value);
        stringBuffer.append("</td><td>");
        if (kind == 1) {
            stringBuffer.append(resources.getString(R.string.auspicious));
        } else if (kind == 2) {
            stringBuffer.append(resources.getString(R.string.inauspicious));
        } else if (kind == 1) {
            stringBuffer.append("AUSPICIOUS");
        } else if (kind != 2) {
            stringBuffer.append(kind != 3 ? "null" : "NEUTRAL");
        } else {
            stringBuffer.append("INAUSPICIOUS");
        }
        stringBuffer.append("</td></tr>");
    }

    public static void appendDetailRow(StringBuffer stringBuffer, String label, String value, String note) {
        // A non-empty note gets its own cell; an empty one lets the value span two cells, with the
        // label at 45% width. note must not be null, since isEmpty is called on it.
        if (!note.isEmpty()) {
            stringBuffer.append("<tr><td>");
            stringBuffer.append(label);
            stringBuffer.append("</td><td>");
            stringBuffer.append(value);
            stringBuffer.append("</td><td>");
            stringBuffer.append(note);
            stringBuffer.append("</td></tr>");
            return;
        }
        stringBuffer.append("<tr><td style='width:45%'>");
        stringBuffer.append(label);
        stringBuffer.append("</td><td colspan=2>");
        stringBuffer.append(value);
        stringBuffer.append("</td></tr>");
    }

    public static void appendSelectedRow(StringBuffer stringBuffer, String label, String value) {
        // Both cells carry the selected class, with first and second marking their position.
        stringBuffer.append("<tr><td class='selected first'>");
        stringBuffer.append(label);
        stringBuffer.append("</td><td colspan=2 class='selected second'>");
        stringBuffer.append(value);
        stringBuffer.append("</td></tr>");
    }

    public String getMonthName(Resources resources) {
        // monthIndex outside 0 to 11 yields "-", and adhikMaas prefixes the localized adhika word
        // to the month name.
        return (this.monthIndex < 0 || this.monthIndex >= 12) ? "-" : this.adhikMaas ? resources.getString(R.string.adhika) + " " + resources.getStringArray(R.array.hinduMonthNames)[this.monthIndex] : resources.getStringArray(R.array.hinduMonthNames)[this.monthIndex];
    }

    /**
     * The span covers only text, not the leading space. Text appended later at the end does
     * not take the color. Both color fields must hold strings
     * Color.parseColor accepts.
     */
    public void appendColored(SpannableStringBuilder spannableStringBuilder, boolean selected, String text) {
        spannableStringBuilder.append(" ").append(text);
        if (selected) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(this.selectedColor)), spannableStringBuilder.length() - text.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(this.normalColor)), spannableStringBuilder.length() - text.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public HashMap<String, TimeSpan> getChoghadiya() {
        // Weekday is dayCount % 7 + 1, from 1 to 7, and the night ends at the next sunrise from
        // adjustedTime. The returned array must hold at least 16 spans, stored as choghadiya0 to
        // choghadiya15.
        TimeSpan[] spans = this.muhurtaPeriods.choghadiya(((int) (dayCount % 7)) + 1, this.dayStart, this.dayEnd, AstroMath.adjustedTime(this.nextSunriseGap, this.location));
        HashMap<String, TimeSpan> map = new HashMap<>();
        for (int i = 0; i < 16; i++) {
            map.put("choghadiya" + i, spans[i]);
        }
        return map;
    }

    public HashMap<String, TimeSpan> getHora() {
        // Same inputs as getChoghadiya; the first 24 spans are stored as hora0 to hora23.
        TimeSpan[] spans = this.muhurtaPeriods.hora(((int) (dayCount % 7)) + 1, this.dayStart, this.dayEnd, AstroMath.adjustedTime(this.nextSunriseGap, this.location));
        HashMap<String, TimeSpan> map = new HashMap<>();
        for (int i = 0; i < 24; i++) {
            map.put("hora" + i, spans[i]);
        }
        return map;
    }

    // Formats a time as ghati:pal[:vipal] counted from the start of the day (60 ghati per day).
    public String formatTime(double time, boolean withoutVipal) {
        double elapsed = time - this.dayStart;
        long day = this.dayCount;
        // A time before dayStart is recounted from the previous day's start. previousStart is that
        // start taken relative to its own day number, and adding 1 moves time into that frame. If
        // the lookup throws, elapsed stays negative and is printed with a minus sign.
        if (elapsed < 0.0d) {
            try {
                double previousStart = (AstroMath.dayStartOf(day - 1, this.location) - day) + 1.0d;
                double start = this.dayStart;
                elapsed = (elapsed + start) - previousStart + 1.0d;
            } catch (CalendarException ignored) {
            }
        }
        // One day is 60 ghati, a ghati 60 pal and a pal 60 vipal, each truncated. Example: elapsed
        // 0.2578125 gives 15.46875 ghati, so 15. The remainder is 28.125 pal, so 28, and 0.125 *
        // 60 = 7.5 vipal, so 7. The result is "15:28:07", or "15:28" without vipal.
        double ghatis = 60.0d * elapsed;
        int ghati = (int) ghatis;
        int pal = (int) ((ghatis - ghati) * 60.0d);
        int vipal = (int) ((((ghatis * 60.0d) - (ghati * 60)) - pal) * 60.0d);
        String prefix = "";
        // A negative part is written as a minus sign before its absolute value, and each part
        // below 10 gets a leading zero.
        if (ghati < 0) {
            ghati = -ghati;
            prefix = "-";
        }
        if (ghati < 10) {
            prefix = prefix + "0";
        }
        String text = prefix + ghati + ":";
        if (pal < 0) {
            pal = -pal;
            text = StringUtils.concat(text, "-");
        }
        if (pal < 10) {
            text = StringUtils.concat(text, "0");
        }
        if (withoutVipal) {
            return text + pal;
        }
        String full = text + pal + ":";
        if (vipal < 0) {
            vipal = -vipal;
            full = StringUtils.concat(full, "-");
        }
        if (vipal < 10) {
            full = StringUtils.concat(full, "0");
        }
        return HtmlBuilder.builder(full).append(String.valueOf(vipal)).toString();
    }

    public HashMap<String, TimeSpan> getLagnas() {
        long day = this.dayCount;
        double start = this.lagnaStart;
        GeoLocation geoLocation = this.location;
        HashMap<String, TimeSpan> map = new HashMap<>();
        try {
            double nextDayStart = AstroMath.dayStartOf(day + 1, geoLocation);
            double offset = geoLocation.utcOffset;
            // The search ends at the next day's start moved back by utcOffset/24 of a day.
            double end = nextDayStart - (offset / 24.0d);
            int count = 0;
            while (start < end) {
                // The sign index is the ascendant divided by 30 degrees, 0 to 11 for ascendants
                // from 0 to 360.
                int sign = (int) (AstroMath.ascendant(start, geoLocation) % 360.0d / 30.0d);
                // The bisection needs a sign change within 0.1666 days, about four hours. If none
                // occurs, the span ends at that bound and the next pass starts another span for
                // the same sign.
                double signEnd = start + 0.1666d;
                double low = start;
                // Bisect until the moment the ascendant leaves the sign is known to about half a minute.
                while (signEnd - low > 0.00034722223062999547d) {
                    double mid = (low + signEnd) / 2.0d;
                    if (((int) (AstroMath.ascendant(mid, geoLocation) % 360.0d / 30.0d)) == sign) {
                        low = mid;
                    } else {
                        signEnd = mid;
                    }
                }
                TimeSpan timeSpan = new TimeSpan();
                timeSpan.kind = 3;
                double dayValue = day;
                double offsetHours = geoLocation.utcOffset;
                // Stored times are local fractions of the day: utcOffset/24 plus the moment minus
                // the day number. Example: utcOffset 5.5 with moment day + 0.1 gives 0.3292.
                timeSpan.start = (offsetHours / 24.0d) + (start - dayValue);
                timeSpan.end = (offsetHours / 24.0d) + (signEnd - dayValue);
                timeSpan.index = sign;
                count++;
                // Keys run lagna1, lagna2 and so on, in time order.
                map.put("lagna" + count, timeSpan);
                start = signEnd;
            }
            ((TimeSpan) map.get("lagna" + count)).end = (geoLocation.utcOffset / 24.0d) + (end - day);
            return map;
        } catch (CalendarException e) {
            // CalendarException is rethrown unchecked, so callers receive a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public HashMap<String, TimeSpan> getMuhurtas() {
        long day = this.dayCount;
        // One weekday from 1 to 7 is passed to every day-based period below.
        int weekday = ((int) (day % 7)) + 1;
        double start = this.dayStart;
        double end = this.dayEnd;
        this.muhurtaPeriods.getClass();
        TimeSpan[] durMuhurtas = MuhurtaPeriods.durMuhurta(weekday, start, end);
        HashMap<String, TimeSpan> map = new HashMap<>();
        double rahuStart = this.dayStart;
        double rahuEnd = this.dayEnd;
        this.muhurtaPeriods.getClass();
        map.put("rahuKalam", MuhurtaPeriods.rahuKalam(weekday, rahuStart, rahuEnd));
        double yamaStart = this.dayStart;
        double yamaEnd = this.dayEnd;
        this.muhurtaPeriods.getClass();
        map.put("yamaGhanta", MuhurtaPeriods.yamaGhanta(weekday, yamaStart, yamaEnd));
        double guliStart = this.dayStart;
        double guliEnd = this.dayEnd;
        this.muhurtaPeriods.getClass();
        map.put("guliKalam", MuhurtaPeriods.guliKalam(weekday, guliStart, guliEnd));
        double abhijitStart = this.dayStart;
        double abhijitEnd = this.dayEnd;
        this.muhurtaPeriods.getClass();
        map.put("abhijitMuhurat", MuhurtaPeriods.abhijitMuhurat(weekday, abhijitStart, abhijitEnd));
        map.put("durMuhurt1", durMuhurtas[0]);
        double pradoshStart = this.dayEnd;
        double nextSunrise = AstroMath.adjustedTime(this.nextSunriseGap, this.location);
        this.muhurtaPeriods.getClass();
        // Pradosh runs from dayEnd for 6.25/30 of the night up to the next sunrise. Example: a
        // 0.5-day night gives 0.5 * 6.25 / 30 = 0.1042 days, 2.5 hours.
        TimeSpan timeSpan = new TimeSpan();
        timeSpan.kind = 1;
        timeSpan.start = pradoshStart;
        timeSpan.end = (((nextSunrise - pradoshStart) * 6.25d) / 30.0d) + pradoshStart;
        map.put("pradosh", timeSpan);
        // Varjyam: a window inside the current nakshatra, offset by a per-nakshatra number of ghatis.
        double nakshatraLongitude = (this.nakshatra * 360.0d) / 27.0d;
        double searchStart = this.lagnaStart;
        double nakshatraEndTime = moonReaches(searchStart, nakshatraLongitude);
        GeoLocation geoLocation = this.location;
        double nakshatraEndLocal = AstroMath.localTime(nakshatraEndTime, geoLocation);
        double dayValue = day;
        double nakshatraEnd = nakshatraEndLocal - dayValue;
        // The next nakshatra wraps 27 to 1, since (27 + 1) % 27 = 1; for 26 the remainder is 0,
        // taken as 27.
        int nextNakshatra = 27;
        int remainder = (this.nakshatra + 1) % 27;
        if (remainder != 0) {
            nextNakshatra = remainder;
        }
        moonReaches(searchStart, (nextNakshatra * 360.0d) / 27.0d);
        int index = this.nakshatra - 1;
        float indexValue = index;
        int ghati = this.muhurtaPeriods.varjyamGhati[index];
        // The window starts ghati - 1 sixtieths into the nakshatra and ends at ghati + 3
        // sixtieths, so it covers 4/60 of 13.33 degrees. Example: index 0 with ghati 50 spans
        // longitudes 10.89 to 11.78.
        double varjyamStartTime = moonReaches(searchStart, ((ghati - 1) / 60.0f + indexValue) * 13.333333f);
        double varjyamStart = StringUtils.shiftedTime(geoLocation.utcOffset, 24.0d, varjyamStartTime, dayValue);
        double varjyamEndTime = moonReaches(searchStart, ((ghati + 3) / 60.0f + indexValue) * 13.333333f);
        double varjyamEnd = StringUtils.shiftedTime(geoLocation.utcOffset, 24.0d, varjyamEndTime, dayValue);
        // If the current nakshatra's window starts after that nakshatra ends, the next nakshatra's
        // window is used instead.
        if (varjyamStart > nakshatraEnd) {
            int nextIndex = nextNakshatra - 1;
            float nextIndexValue = nextIndex;
            int nextGhati = this.muhurtaPeriods.varjyamGhati[nextIndex];
            double nextStartTime = moonReaches(searchStart, ((nextGhati - 1) / 60.0f + nextIndexValue) * 13.333333f);
            varjyamStart = StringUtils.shiftedTime(geoLocation.utcOffset, 24.0d, nextStartTime, dayValue);
            double nextEndTime = moonReaches(searchStart, ((nextGhati + 3) / 60.0f + nextIndexValue) * 13.333333f);
            varjyamEnd = StringUtils.shiftedTime(geoLocation.utcOffset, 24.0d, nextEndTime, dayValue);
        }
        map.put("varjyam", MuhurtaPeriods.spanOf(varjyamStart, varjyamEnd));
        // durMuhurt2 exists only when durMuhurta returns more than one span.
        if (durMuhurtas.length > 1) {
            map.put("durMuhurt2", durMuhurtas[1]);
        }
        return map;
    }

    public String getPaksha(Resources resources) {
        return resources.getString(this.tithi < 16 ? R.string.shukla_paksha : R.string.krishna_paksha);
    }

    public String getMonthLabel(Context context) {
        // amavasyant defaults to true and selects getMonthName; otherwise the purnimanta name is
        // used.
        return context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getBoolean("amavasyant", true) ? getMonthName(context.getResources()) : getPurnimantaMonthName(context.getResources());
    }

    public String getVikramSamvat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
        boolean vikram = sharedPreferences.getBoolean("vikram", true);
        // Here vikram_kartak defaults to true, and it matters only when vikram is off.
        boolean kartak = sharedPreferences.getBoolean("vikram_kartak", true);
        // The year is the Vikram year. The "vikram" preference takes precedence
        // over "vikram_kartak".
        if (vikram) {
            return this.year + " " + context.getResources().getString(R.string.vikram_samvat);
        }
        // With kartak counting, months before index 7 belong to the previous year. Otherwise the
        // Shaka year is year - 135, so 2080 becomes 1945.
        if (kartak) {
            if (this.monthIndex < 7) {
                return (this.year - 1) + " " + context.getResources().getString(R.string.vikram_samvat);
            }
            return this.year + " " + context.getResources().getString(R.string.vikram_samvat);
        }
        return (this.year - 135) + " " + context.getResources().getString(R.string.shaka_samvat);
    }

    public String getPurnimantaMonthName(Resources resources) {
        int month = this.monthIndex;
        // Adhik months keep their index. Otherwise, in the dark half (tithi above 15), the next
        // month's name is used, wrapping 11 to 0.
        if (this.adhikMaas) {
            return resources.getString(R.string.adhika) + " " + resources.getStringArray(R.array.hinduMonthNames)[month];
        }
        if (this.tithi > 15) {
            month = (month + 1) % 12;
        }
        if (month < 0 || month >= 12) {
            return "-";
        }
        return resources.getStringArray(R.array.hinduMonthNames)[month];
    }

    public String describe(Context context) {
        // tithi must be 1 to 30 to index the tithi name array.
        return context.getResources().getStringArray(R.array.tithiNames)[this.tithi - 1] + ", " + getPaksha(context.getResources()) + " " + context.getString(R.string.paksha) + ", " + getMonthLabel(context);
    }
}
