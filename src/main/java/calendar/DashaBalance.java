/*
 * Turns a nakshatra and the fraction of it already passed into the dasha lord and the years of
 * that dasha still to run. It then formats that balance with a planet name taken from the
 * resources.
 */
package calendar;

import android.content.res.Resources;

import com.calvano.hinducalendar.R;

/**
 * The vimshottari dasha running at birth and the part of it still to run, from the moon's
 * nakshatra (0 Ashwini .. 26 Revati) and the fraction of that nakshatra already passed.
 */
public final class DashaBalance {
    /** Lords in dasha order from Ashwini (indexes of planet_names) and their years. */
    private static final int[] LORDS = {8, 3, 0, 1, 4, 7, 5, 6, 2};
    private static final int[] YEARS = {7, 20, 6, 10, 7, 18, 16, 19, 17};

    public final int lord;
    public final double years;

    public DashaBalance(int nakshatra, double fractionPassed) {
        // The nine lords repeat every nine nakshatras. For example, nakshatra 7 with half of it
        // passed gives index 7, so the balance is 19 × 0.5 = 9.5 years.
        int index = nakshatra % 9;
        this.lord = LORDS[index];
        this.years = YEARS[index] * (1 - fractionPassed);
    }

    /** The lord's name and the balance as years, months and days, e.g. "Ketu 3 Y 2 M 10 D". */
    public String describe(Resources resources) {
        int wholeYears = (int) years;
        // Months count twelve to a year and days thirty to a month, and each part is truncated:
        // 9.5 years gives 9 Y 6 M 0 D.
        double months = (years - wholeYears) * 12;
        int wholeMonths = (int) months;
        int days = (int) ((months - wholeMonths) * 30);
        return resources.getStringArray(R.array.planet_names)[lord] + " " + wholeYears + " Y " + wholeMonths + " M "
                + days + " D";
    }
}
