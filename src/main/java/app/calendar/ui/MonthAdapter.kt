/*
 * Builds the cells of a month grid and binds each one to a day button tinted by its lunar day. The
 * constructor fills cells with strings of the form day-STYLE-month-year: greyed days of the
 * previous month up to the weekday of the 1st, the month's own days with one of them marked BLUE,
 * and greyed days of the next month until the count is a multiple of seven. getView splits each
 * string back into its parts, asks DayInfo for the tithi, and tags the button with day-month-year,
 * which onClick and onLongClick parse with dateFormat.
 */
package app.calendar.ui

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import calendar.DayInfo
import com.calvano.hinducalendar.MonthFragment
import com.calvano.hinducalendar.R
import androidx.core.content.ContextCompat
import app.festival.FestivalEvent
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.GregorianCalendar

class MonthAdapter(fragment: MonthFragment, monthPicked: Int, yearPicked: Int) : BaseAdapter(),
    View.OnClickListener, View.OnLongClickListener {
    val fragment: MonthFragment
    /**
     * Read by getCount and getItem, so the grid has exactly cells.size positions, in display order
     * starting at the Sunday of the first row.
     */
    val cells: ArrayList<String>

    // Today is to highlight the current date when the picked date is current month / year.
    var today: Int = 0
    /**
     * Pattern d-M-yyyy, which matches the day-month-year tags written in getView with no leading
     * zeros.
     */
    val dateFormat: DateTimeFormatter
    /**
     * The button now painted in the selection colour; selectedTint keeps the lunar tint it had
     * before, which is restored when another day is clicked.
     */
    var selectedView: View? = null
    var selectedTint: ColorStateList? = null
    override fun getCount(): Int {
        return cells.size
    }

    override fun getItem(position: Int): Any {
        return cells[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // A recycled convertView is reused; otherwise a day cell is inflated without being
        // attached to parent.
        if (view == null) {
            // Inflate custom layout if not supplied.
            view = fragment.layoutInflater.inflate(R.layout.layout_day_cell, parent, false)
        }
        val dayButton = view!!.findViewById<Button>(R.id.cell_day)!!
        // The adapter itself listens, so onClick and onLongClick get no context except the
        // button's tag.
        dayButton.setOnClickListener(this)
        dayButton.setOnLongClickListener(this)
        var day = ""
        var dayStyle = ""
        var monthText = ""
        var yearText = ""
        val cell = cells[position]
        // words holds day, style, month and year in that order; for example, 12-WHITE-4-2031 gives
        // [12, WHITE, 4, 2031].
        val words = cell.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val date = LocalDate.of(words[3].toInt(), words[2].toInt(), words[0].toInt())
        val dayInfo = DayInfo(date, fragment.location)
        // When DayInfo reports a repeated tithi, the label shows it and the next one, with 30
        // wrapping to 1: tithi 14 gives 14/15, tithi 30 gives 30/1.
        day = if (dayInfo.repeatsTithi) dayInfo.tithi.toString() + "/" else dayInfo.tithi.toString()
        if (dayInfo.repeatsTithi) {
            day += (if (dayInfo.tithi == 30) 1 else dayInfo.tithi + 1).toString()
        }
        val lunarDateTextView =
            view.findViewById<TextView>(R.id.cell_lunar_date)!!
        val icon = view.findViewById<ImageView>(R.id.cell_highlight_day)!!
        lunarDateTextView.text = day
        dayButton.text = words[0]
        dayStyle = words[1]
        monthText = words[2]
        yearText = words[3]
        dayButton.tag = "${words[0]}-$monthText-$yearText"
        view.tag = "${words[0]}-$monthText-$yearText"
        // The key is the same day-month-year string as the tag; the value is null when the date
        // has no events, which makes every type check below false.
        val eventsByDate =
            fragment.eventsByDate["${words[0]}-$monthText-$yearText"] as List<FestivalEvent>?
        var tint =
            ColorStateList.valueOf(0x555555)
        // Days outside the month are greyed and disabled, keep the default tint and skip the event
        // icon checks.
        if (dayStyle == "GREY") {
            dayButton.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.month_cell_text_grey
                )
            )
            dayButton.isEnabled = false
        } else {
            // The checks run in order: new moon (30, or 29 when repeated), full moon (15, or 14
            // when repeated), the first event's type, then the fortnight. So a new or full moon
            // tint wins over a sankashti or ekadashi event on the same day; && binds tighter than
            // || in each condition.
            if (dayInfo.tithi == 30 || dayInfo.tithi == 29 && dayInfo.repeatsTithi) tint =
                ColorStateList.valueOf(
                    ContextCompat.getColor(fragment.requireContext(), R.color.amavasyaa)
                ) else if (dayInfo.tithi == 15 || dayInfo.tithi == 14 && dayInfo.repeatsTithi) tint =
                ColorStateList.valueOf(
                    ContextCompat.getColor(fragment.requireContext(), R.color.purnima)
                ) else {
                if ("sankashti" == eventsByDate?.get(0)?.type) {
                    icon.setImageResource(R.drawable.sankashti_circle)
                    tint = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            fragment.requireContext(), R.color.sankashti
                        )
                    )
                } else if ("ekadashi" == eventsByDate?.get(0)?.type) {
                    icon.setImageResource(R.drawable.ekadashi_circle)
                    tint =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.ekadashi
                            )
                        )
                } else {
                    // Tithis 1 to 15 count as Shukla, 16 and up as Krishna.
                    val paksha = if (dayInfo.tithi < 16) "Shukla" else "Krishna"
                    if (paksha == "Shukla") tint =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(fragment.requireContext(), R.color.shukl)
                        ) else tint =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(fragment.requireContext(), R.color.krishna)
                        )
                }
            }
            // Icon for the type of the first event on this date
            if ("user_event" == eventsByDate?.get(0)?.type) {
                // Only the first event in the list sets the icon; these checks run after the tint
                // is chosen.
                icon.setImageResource(R.drawable.possed_events_circle)
            } else if ("event_lunar" == eventsByDate?.get(0)?.type) {
                icon.setImageResource(R.drawable.dharmic_events_circle)
            }
        }
        // set lunar phase based on moon images
        val resources = fragment.resources
        val tithi = dayInfo.tithi
        // Tithi 30 (new moon) uses moon0.png
        val moonStream = try {
            // Tithi t loads moon/moon<t>.png. A failed open is printed and leaves the bitmap null,
            // so the background becomes a BitmapDrawable with no bitmap.
            fragment.requireActivity().assets.open("moon/moon" + (if (tithi != 30) tithi else 0) + ".png")
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        val bitmap: Bitmap? = if (moonStream != null) BitmapFactory.decodeStream(moonStream) else null
        // Closed after decoding, because decodeStream has already read what it needs.
        moonStream?.close()
        lunarDateTextView.background =
            BitmapDrawable(resources, bitmap)
        lunarDateTextView.elevation = 40f
        // The lunar tint is applied first; the BLUE branch below can then paint over it.
        MonthFragment.setButtonTint(dayButton, tint)
        if (dayStyle == "BLUE") {
            // Highlight today and remember its normal tint
            if (selectedTint == null) {
                val blue =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(fragment.requireContext(), R.color.selected_cell_text_blue)
                    )
                selectedView = dayButton
                selectedTint = tint
                MonthFragment.setButtonTint(dayButton, blue)
            }
        }
        return view
    }

    override fun onClick(v: View) {
        val dateString = v.tag as String
        try {
            val eventDate: LocalDate =
                LocalDate.parse(dateString, dateFormat)
            // today now follows the clicked day of the month.
            today = eventDate.dayOfMonth
            fragment.updateDayDetails(eventDate)
            // unselect previously selected view
            var tint = selectedTint
            // The previous button gets back the tint saved when it was selected, before the new
            // selection is recorded.
            val previousView = selectedView as Button
            MonthFragment.setButtonTint(previousView, tint)

            // update selected to new one
            tint = if (Build.VERSION.SDK_INT == 21 && v is AppCompatButton) {
                v.getSupportBackgroundTintList()
            } else {
                v.getBackgroundTintList()
            }

            selectedTint = tint
            selectedView = v
            val blue =
                ColorStateList.valueOf(
                    ContextCompat.getColor(fragment.requireContext(), R.color.selected_cell_text_blue)
                )
            MonthFragment.setButtonTint(v as Button, blue)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onLongClick(v: View): Boolean {
        val dateString = v.tag as String
        val longClickedDate =
            LocalDate.parse(dateString, dateFormat)
        fragment.onDateClicked(longClickedDate)
        // Returning true consumes the long press, so onClick does not also run for it.
        return true
    }

    init {
        //1-7 is SU-MO-TU-WE-TH-FR-SA
        cells = ArrayList()
        // Number of days in month for Non-leap-Year
        val daysPerMonth = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        this.fragment = fragment
        var previousMonth: Int
        var nextMonth: Int
        var previousYear: Int
        var nextYear: Int
        var year = yearPicked
        var month = monthPicked
        Log.d(
            fragment.calTAG,
            "==> Passed in Date FOR Month: $month Year: $year"
        )
        val currentDate = LocalDate.now()
        Log.d(fragment.calTAG, "New Calendar:= $currentDate")
        Log.d(fragment.calTAG, "CurrentDayOfMonth :$today")
        // year selected is current year so highlight current day
        if (year == currentDate.year && month == currentDate.monthValue) {
            today = currentDate.dayOfMonth
        } else {
            // In any other month, day 1 becomes the BLUE cell.
            today = 1
        }
        dateFormat = DateTimeFormatter.ofPattern("d-M-yyyy")
        Log.d(fragment.calTAG, "==> printMonth: mm: $month yy: $year")

        // The first month starts at 0
        var currentMonth = month - 1

        // Number of days in month, leap years are handled below.
        var daysInMonth = daysPerMonth[currentMonth]
        Log.d(
            fragment.calTAG,
            "Current Month:  " + month + " having " + daysInMonth + " days."
        )

        // Calendar set to day 1 of the current month
        val cal = GregorianCalendar(year, currentMonth, 1)
        Log.d(fragment.calTAG, "Gregorian Calendar:= " + cal.time)

        // Previous and next month (0-based) with their years
        if (currentMonth != 0) {
            if (currentMonth != 11) {
                previousMonth = currentMonth - 1
                nextYear = year
                previousYear = year
                // month equals currentMonth + 1, i.e. the next month as a 0-based index. For month = 5:
                // currentMonth 4, previousMonth 3, nextMonth 5, written as 6 in the cells.
                nextMonth = month
            } else {
                // December: the next month wraps to January of the following year.
                previousMonth = currentMonth - 1
                nextYear = year + 1
                previousYear = year
                nextMonth = 0
            }
        } else {
            // current month = 0 i.e. January
            previousMonth = 11 // December
            // January: the previous month is December of the year before, and the next month is
            // February of the same year.
            previousYear = year - 1
            nextYear = year
            nextMonth = 1 // February
        }

        // PREV last days
        var daysInPrevMonth = daysPerMonth[previousMonth]
        // February of a leap year has 29 days
        if (previousMonth == 1 && cal.isLeapYear(previousYear)) {
            // previousMonth is 1 only when the current month is March, so previousYear is the same year
            // here.
            ++daysInPrevMonth
        }

        // Number of leading cells: day of week of the 1st, counted from Sunday = 0
        val firstDay = cal[GregorianCalendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6 leading cells.
        var firstDayOfCurrentMonth = firstDay - 1

        // Determine if February is in a leap year.
        if (cal.isLeapYear(cal[GregorianCalendar.YEAR])) {
            // Only February gains a day, checked against the displayed year.
            if (month == 2) ++daysInMonth
        }

        // Leading GREY cells from the previous month
        for (leadingIndex in 0 until firstDayOfCurrentMonth) {
            // Adds the last firstDayOfCurrentMonth days of the previous month in ascending order:
            // with 3 leading cells and a 30-day previous month, this gives days 28, 29 and 30.
            cells.add((daysInPrevMonth - firstDayOfCurrentMonth + 1 + leadingIndex).toString() + "-GREY-" + (previousMonth + 1) + "-" + previousYear)
        }

        // Cells for the current month
        for (i in 1..daysInMonth) {
            // today is the current date handle it before, else do normal.
            if (i == today) {
                // The single BLUE cell is today's date in the current month, or day 1 in any other
                // month.
                cells.add("$i-BLUE-$month-$year")
            } else {
                cells.add("$i-WHITE-$month-$year")
            }
        }
        // Trailing GREY cells until the last row is full
        var trailingDay = 0
        // cells.size is re-read on each pass, so with r = cells.size % 7 the loop adds 7 - r days,
        // or none when r is 0. With 33 cells, r is 5: the first pass makes 34 (remainder 6), the
        // second makes 35 (remainder 0), and the loop stops after adding 2 days.
        while (trailingDay < cells.size % 7) {
            trailingDay++
            cells.add(trailingDay.toString() + "-GREY-" + (nextMonth + 1) + "-" + nextYear)
        }
    }
}
