/*
 * Checks the astronomy and calendar code against known instants and dates. Times are day numbers
 * with a fractional part, built by moment() from a date and a clock time. Tolerances are counted
 * in MINUTE, one 1440th of a day. Calendar cases run at DayInfo's default location, and festival()
 * finds a lunar event by its title resource and asks it for its date in a given year.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.festival.LunarEvent;
import app.festival.SankrantiEvent;
import com.calvano.hinducalendar.R;
import java.time.LocalDate;
import muhurta.MuhurtaPeriods;
import org.junit.Test;
import util.AppUtils;

public class EngineTest {
    /**
     * Panchang values and festival dates depend on where sunrise is seen, so every calendar case
     * uses this one location.
     */
    private static final GeoLocation UJJAIN = DayInfo.DEFAULT_LOCATION;
    private static final double MINUTE = 1 / 1440.0;

    private static double moment(int y, int m, int d, int hour, int minute) {
        // 20 March 2024 at 03:06 gives the day number plus 3.1 / 24 ≈ 0.1292.
        return GregorianDate.toDayNumber(y, m, d) + (hour + minute / 60.0) / 24.0;
    }

    @Test
    public void newMoonAndEquinoxMatchPublishedInstants() {
        // New moon of the total solar eclipse: 8 April 2024, 18:21 UT (NASA, Espenak).
        assertEquals(moment(2024, 4, 8, 18, 21), DayInfo.newMoonBefore(moment(2024, 4, 10, 0, 0)), 3 * MINUTE);
        // March equinox: 20 March 2024, 03:06 UT (USNO): tropical solar longitude 0°.
        assertEquals(0, AstroMath.mod(AstroMath.sunLongitude(moment(2024, 3, 20, 3, 6)) + 180, 360) - 180, 0.01);
        // Lahiri ayanamsa: 23°15'00" on 21 March 1956 (Calendar Reform Committee).
        assertEquals(23.25, -AppUtils.longitudeCorrection(moment(1956, 3, 21, 0, 0)), 1 / 60.0);
    }

    @Test
    public void sunriseAndSunsetOfNewDelhi() throws CalendarException {
        // New Delhi, 1 January 2024: sunrise 07:14, sunset 17:36 IST (timeanddate.com).
        GeoLocation delhi = new GeoLocation("New Delhi", 28.6139, 77.2090, 5.5);
        long day = GregorianDate.toDayNumber(2024, 1, 1);
        // Subtracting the day number leaves the clock time in the location's zone: 7:14 is 7/24 +
        // 14/1440 ≈ 0.3014 of a day.
        assertEquals(7 / 24.0 + 14 * MINUTE, AstroMath.dayStartOf(day, delhi) - day, 2 * MINUTE);
        assertEquals(17 / 24.0 + 36 * MINUTE, AstroMath.dayEndOf(day, delhi) - day, 2 * MINUTE);
    }

    /**
     * Passes only if dayStartOf throws CalendarException. At 78° north the sun stays below the
     * horizon at the December solstice.
     */
    @Test(expected = CalendarException.class)
    public void polarNightHasNoSunrise() {
        AstroMath.dayStartOf(GregorianDate.toDayNumber(2024, 12, 21), new GeoLocation("Longyearbyen", 78.22, 15.65, 1));
    }

    @Test
    public void panchangOfGudiPadwa2024() {
        // 9 April 2024, Chaitra shukla pratipada, Vikram samvat 2081 begins; Revati nakshatra,
        // Vaidhriti yoga and Kimstughna karana at sunrise.
        Panchang day = new Panchang(LocalDate.of(2024, 4, 9), UJJAIN);
        // Tithi, nakshatra, yoga and karana are counted from 1 in these expectations, while
        // monthIndex 0 is the year's first month.
        assertEquals(1, day.tithi);
        assertEquals(27, day.nakshatra);
        assertEquals(27, day.yoga);
        assertEquals(1, day.karana);
        assertEquals(0, day.monthIndex);
        assertEquals(2081, day.year);
        assertTrue(!day.adhikMaas);
        // 18 July 2023 opens adhik Shravana of samvat 2080.
        DayInfo adhik = new DayInfo(LocalDate.of(2023, 7, 18), UJJAIN);
        assertEquals(4, adhik.monthIndex);
        assertTrue(adhik.adhikMaas);
        assertEquals(2080, adhik.year);
    }

    private static LocalDate festival(int titleResId, int year) {
        for (LunarEvent event : LunarEvent.LUNAR_EVENTS) {
            if (event.titleResId == titleResId) {
                // Each event computes its date from 1 January of the year asked for.
                return event.computeDate(LocalDate.of(year, 1, 1), UJJAIN);
            }
        }
        // Reached only when no event has the given title resource, which fails the test.
        throw new AssertionError();
    }

    @Test
    public void festivalDatesOf2024() {
        // Published dates: Holi 25 March, Gudi Padwa 9 April, Dussehra 12 October 2024.
        assertEquals(LocalDate.of(2024, 3, 25), festival(R.string.holi, 2024));
        assertEquals(LocalDate.of(2024, 4, 9), festival(R.string.newYear, 2024));
        assertEquals(LocalDate.of(2024, 10, 12), festival(R.string.dussera, 2024));
        // Makar Sankranti: the sun entered sidereal Makara on 15 January 2024, 02:54 IST.
        assertEquals(LocalDate.of(2024, 1, 15), new SankrantiEvent("Makar", 9).computeDate(LocalDate.of(2024, 1, 1), UJJAIN));
    }

    @Test
    public void skippedTithiIsKeptOnTheDayItBegins() {
        // Chaitra shukla pratipada 2026 and Magha shukla panchami 2025 prevailed at no sunrise at
        // Ujjain; they are observed on 19 March 2026 and 2 February 2025.
        assertEquals(LocalDate.of(2026, 3, 19), festival(R.string.newYear, 2026));
        assertEquals(LocalDate.of(2025, 2, 2), festival(R.string.vasantPanchami, 2025));
    }

    @Test
    public void muhurtaPeriodsFollowTheWeekday() {
        // Monday: rahu kalam is the second eighth of the daytime; Sunday begins with Udveg
        // choghadiya (index 0) and the Sun's hora, its night with Shubh (5) and Jupiter's hora (5).
        TimeSpan rahu = MuhurtaPeriods.rahuKalam(2, 0.25, 0.75);
        assertEquals(0.3125, rahu.start, 1e-9);
        assertEquals(0.375, rahu.end, 1e-9);
        MuhurtaPeriods binding = new MuhurtaPeriods();
        // The arguments are weekday 1, sunrise 0.25, sunset 0.75 and next sunrise 1.25. Choghadiya
        // has eight day spans before the night ones, so element 8 opens the night. Hora has twelve
        // of each, so element 12 is the first night hora.
        TimeSpan[] choghadiya = binding.choghadiya(1, 0.25, 0.75, 1.25);
        assertEquals(0, choghadiya[0].index);
        assertEquals(5, choghadiya[8].index);
        TimeSpan[] hora = binding.hora(1, 0.25, 0.75, 1.25);
        assertEquals(0, hora[0].index);
        assertEquals(5, hora[12].index);
    }
}
