package calendar

import android.content.res.Resources

import com.calvano.hinducalendar.R

import java.util.Calendar

/**
 * Class to hold essential Hindu date information for a specific instance
 * in time.
 */
class HinduDate {
    /**
     * Each month in Hindu calendar has either 30 or 31 days. In a leap year
     * the first month has 31 days.
     */
    val monthLengths = intArrayOf(30, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 30)
    var year: Int
    var monthName: String
    var dayOfMonth: Int
    val month: Int
    var isLeapYear = false
    val ritu: Int
    /**
     * According to Indian Astronomy, the seasons are divided into (a) the
     * summer solstice, wherein the sun appears to travel in the northern
     * direction and (b) the winter solstice, wherein the sun appears to
     * travel in the southern direction.
     */
    val isUttarayana: Boolean
    private val resources: Resources
    /**
     * Get this day's ayana, decided by simple day count.
     * @return Ayana string
     */
    val ayanaName: String
        get() = resources.getString(if (isUttarayana) R.string.uttarayana else R.string.dakshinayana)

    /**
     * @return Current Ritu string
     */
    val rituName: String
        get() = resources.getStringArray(R.array.ritus)[ritu]

    /**
     * Constructor; computes essential date information.
     * @param res App Resources
     * @param c   Gregorian date
     */
    constructor(res: Resources, c: Calendar) {
        monthName = ""
        resources = res
        val cClone = c.clone() as Calendar
        dayOfMonth = 1

        // (Day count + 284) % 365 gives us the day in current Hindu year
        val dayOfYear = cClone[Calendar.DAY_OF_YEAR]
        // Moves day 81 of the Gregorian year to 0, e.g. (81 + 284) % 365 = 0. The +1 below then
        // makes it day 1 of the Hindu year.
        var yearDay = (dayOfYear + 284) % 365
        val gregorianYearNum = cClone[Calendar.YEAR]
        // Days 1 to 80 still belong to the Hindu year that began in the previous Gregorian year.
        year = if (dayOfYear > 80) {
            gregorianYearNum - 78
        } else { // Part of previous year
            gregorianYearNum - 79
        }

        // Leap year checks
        isLeapYear = false
        yearDay += 1 // Add one for current day
        // This is the Gregorian year in which this Hindu year began. The Gregorian leap rule is
        // applied to it.
        var gregorianStartYear = year + 78
        if (gregorianStartYear % 4 == 0) { // Leap Year
            isLeapYear = !(gregorianStartYear % 100 == 0 && gregorianStartYear % 400 != 0)
            // Only dates up to day 80 take the extra leap day.
            if (dayOfYear <= 80 && isLeapYear) {
                yearDay += 1
            }
        }

        // Compute current month
        if (isLeapYear) {
            // Month lengths total 30 + 5*31 + 6*30 = 365, or 366 in a leap year.
            monthLengths[0] = 31
        }
        var monthNum = 0
        // Month lengths are subtracted until the remainder reaches zero or below. For yearDay 35:
        // 35 - 30 = 5, then 5 - 31 = -26, so month 2, day -26 + 31 = 5.
        for (i in monthLengths.indices) {
            yearDay -= monthLengths[i]
            if (yearDay <= 0) { // Month found
                monthName = resources.getStringArray(R.array.months)[i]
                dayOfMonth = yearDay + monthLengths[i]
                monthNum = i + 1
                break
            }
        }
        month = monthNum

        // Map month number to ritu
        ritu = when (month) {
            1, 12 -> 0
            2, 3 -> 1
            4, 5 -> 2
            6, 7 -> 3
            8, 9 -> 4
            10, 11 -> 5
            else -> 0
        }
        // Days 173 to 354 inclusive are dakshinayana. Every other day counts as uttarayana.
        isUttarayana = !(dayOfYear in 173..354)
    }
}
