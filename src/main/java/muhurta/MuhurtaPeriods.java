/*
 * Splits a day between sunrise and sunset, and the night up to the next sunrise, into traditional
 * time periods. Each period comes back as a TimeSpan carrying its start, end, a name index and a
 * kind. Choghadiya and hora step through fixed name and planet tables from a start that depends on
 * the weekday. Rahu, Yamaghanta and Gulika pick one eighth of the daytime from a weekday table,
 * while Abhijit and Durmuhurta count fifteenths of it. Spans with no name carry index -1.
 */
package muhurta;

import calendar.TimeSpan;

/**
 * Muhurta periods of a day. Weekday is 1..7 with 1 = Sunday; sunrise, sunset and nextSunrise are
 * zone-time fractions of the civil day (nextSunrise > 1), and so are the spans returned. Span
 * kind: 1 auspicious, 2 inauspicious, 3 neutral.
 */
public final class MuhurtaPeriods {
    /**
     * Choghadiya names, in the order of the name array: Udveg, Char, Labh, Amrit, Kaal, Shubh,
     * Rog, and the kind of each.
     */
    private static final int[] CHOGHADIYA_KIND = {2, 3, 1, 1, 2, 1, 2};
    /** Planets in hora order (Saturn, Jupiter, Mars, Sun, Venus, Mercury, Moon) as indexes 0 Sun .. 6 Saturn. */
    private static final int[] HORA_ORDER = {6, 5, 4, 0, 3, 2, 1};
    /** The planet that rules each weekday, Sunday first. */
    private static final int[] WEEKDAY_LORD = {0, 1, 4, 2, 5, 3, 6};
    /**
     * Kind of each planet's hora, indexed 0 Sun .. 6 Saturn: Sun, Mars and Saturn are
     * inauspicious.
     */
    private static final int[] HORA_KIND = {2, 1, 1, 1, 2, 1, 2};
    // The eighth of the daytime (1..8) that each period takes, Sunday first.
    private static final int[] RAHU = {8, 2, 7, 5, 6, 4, 3};
    /**
     * Same layout as RAHU, for Yamaghanta; GULIKA below is the same for Gulika.
     */
    private static final int[] YAMAGHANTA = {5, 4, 3, 2, 1, 7, 6};
    private static final int[] GULIKA = {7, 6, 5, 4, 3, 2, 1};

    /** Start of varjyam, in ghatis into each nakshatra (Ashwini first), as an int[27]. */
    public final int[] varjyamGhati = new int[]{50, 24, 30, 40, 14, 11, 30, 20, 32, 30, 20, 1, 21, 20,
            14, 14, 10, 14, 20, 24, 20, 10, 10, 18, 16, 24, 30};

    private static TimeSpan span(double start, double end, int index, int kind) {
        TimeSpan span = new TimeSpan();
        span.start = start;
        span.end = end;
        span.index = index;
        span.kind = kind;
        return span;
    }

    /** 8 day and 8 night choghadiyas; index is the name (see CHOGHADIYA_KIND). */
    public TimeSpan[] choghadiya(int weekday, double sunrise, double sunset, double nextSunrise) {
        TimeSpan[] spans = new TimeSpan[16];
        // The day sequence starts 3 names further on each weekday: Sunday 0 Udveg, Monday 3 Amrit,
        // Tuesday 6 Rog, Wednesday 9 % 7 = 2 Labh.
        int first = (weekday - 1) * 3 % 7;
        double day = (sunset - sunrise) / 8;
        double night = (nextSunrise - sunset) / 8;
        for (int i = 0; i < 8; i++) {
            // Day names run forward one at a time, so the eighth span repeats the first name.
            int name = (first + i) % 7;
            spans[i] = span(sunrise + i * day, sunrise + (i + 1) * day, name, CHOGHADIYA_KIND[name]);
            // Night names start five past the day's first and step by 5 (back by 2): Sunday night
            // gives 5 Shubh, then 3 Amrit, then 1 Char.
            name = (first + 5 + 5 * i) % 7;
            spans[8 + i] = span(sunset + i * night, sunset + (i + 1) * night, name, CHOGHADIYA_KIND[name]);
        }
        return spans;
    }

    /** 12 day and 12 night horas; index is the planet, 0 Sun, 1 Moon, 2 Mercury, 3 Venus, 4 Mars, 5 Jupiter, 6 Saturn. */
    public TimeSpan[] hora(int weekday, double sunrise, double sunset, double nextSunrise) {
        TimeSpan[] spans = new TimeSpan[24];
        int first = 0;
        // Finds where the weekday's lord stands in the hora order; every lord occurs there, so the
        // loop ends. Sunday's Sun is found at 3.
        while (HORA_ORDER[first] != WEEKDAY_LORD[weekday - 1]) {
            first++;
        }
        double day = (sunset - sunrise) / 12;
        double night = (nextSunrise - sunset) / 12;
        for (int i = 0; i < 24; i++) {
            // Each hora moves to the next planet in the order, wrapping after 7: Sunday gives Sun,
            // Venus, Mercury, Moon, Saturn and so on.
            int planet = HORA_ORDER[(first + i) % 7];
            // The first 12 horas split the daytime, the other 12 split the night.
            double start = i < 12 ? sunrise + i * day : sunset + (i - 12) * night;
            spans[i] = span(start, start + (i < 12 ? day : night), planet, HORA_KIND[planet]);
        }
        return spans;
    }

    private static TimeSpan eighth(int[] table, int weekday, double sunrise, double sunset) {
        double part = (sunset - sunrise) / 8;
        // n is one-based. For Sunday's Rahu n = 8, so sunrise 0.25 and sunset 0.75 give part
        // 0.0625 and a span from 0.6875 to 0.75, which is 16:30 to 18:00.
        int n = table[weekday - 1];
        return span(sunrise + (n - 1) * part, sunrise + n * part, -1, 2);
    }

    public static TimeSpan rahuKalam(int weekday, double sunrise, double sunset) {
        return eighth(RAHU, weekday, sunrise, sunset);
    }

    public static TimeSpan yamaGhanta(int weekday, double sunrise, double sunset) {
        return eighth(YAMAGHANTA, weekday, sunrise, sunset);
    }

    public static TimeSpan guliKalam(int weekday, double sunrise, double sunset) {
        return eighth(GULIKA, weekday, sunrise, sunset);
    }

    /** The 8th of the 15 muhurtas of the daytime; not auspicious on a Wednesday. */
    public static TimeSpan abhijitMuhurat(int weekday, double sunrise, double sunset) {
        double muhurta = (sunset - sunrise) / 15;
        // Sunrise 0.25 and sunset 0.75 give muhurta 1/30 and a span from 0.4833 to 0.5167, which
        // is 11:36 to 12:24.
        return span(sunrise + 7 * muhurta, sunrise + 8 * muhurta, -1, weekday == 4 ? 2 : 1);
    }

    /**
     * Durmuhurta, one or two spans counted in muhurtas (fifteenths) of the daytime: Sunday the
     * 14th, Monday the 9th and 12th, Tuesday the 4th and the 7th of the night, Wednesday the 8th,
     * Thursday the 6th and 12th, Friday the 4th and 9th, Saturday the 1st and 2nd.
     */
    public static TimeSpan[] durMuhurta(int weekday, double sunrise, double sunset) {
        double muhurta = (sunset - sunrise) / 15;
        int[][] table = {{14}, {9, 12}, {4}, {8}, {6, 12}, {4, 9}, {1}};
        int[] parts = table[weekday - 1];
        // Tuesday's table holds only the day part, so its array gets a second slot for the night
        // span filled below.
        TimeSpan[] spans = new TimeSpan[weekday == 3 ? 2 : parts.length];
        for (int i = 0; i < parts.length; i++) {
            double start = sunrise + (parts[i] - 1) * muhurta;
            // Saturday's single entry covers two muhurtas, the 1st and the 2nd.
            spans[i] = span(start, start + (weekday == 7 ? 2 : 1) * muhurta, -1, 2);
        }
        if (weekday == 3) {
            // The night's muhurtas, taking the night as the rest of the day's 24 hours.
            double nightMuhurta = (1 - (sunset - sunrise)) / 15;
            // The 7th night muhurta starts six of them after sunset.
            spans[1] = span(sunset + 6 * nightMuhurta, sunset + 7 * nightMuhurta, -1, 2);
        }
        return spans;
    }

    public static TimeSpan spanOf(double start, double end) {
        // A plain inauspicious span with no name index.
        return span(start, end, -1, 2);
    }
}
