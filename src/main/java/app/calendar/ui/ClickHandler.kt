/*
 * Handles a click in one of four ways chosen by mode, casting source and payload to the pair that
 * mode expects. Mode 0 passes the date held in a Ref to the main activity and switches its screen.
 * Mode 2 opens the system calendar's event editor, prefilled from a festival, and then closes the
 * dialog. Mode 1 and any other value copy the picker's time into a fragment's calendar, relabel
 * its time button and ask the fragment to redraw. The casts are unchecked, so a mode that does not
 * match its arguments fails with ClassCastException at click time.
 */
package app.calendar.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import android.util.Log
import android.view.View
import android.widget.Toast
import app.festival.FestivalEvent
import com.calvano.hinducalendar.KundaliFragment
import com.calvano.hinducalendar.festivals.EventInfoDialog
import com.zalmebex.hinducalendar.MainActivity
import com.zalmebex.hinducalendar.base.ConvertFragment
import com.google.android.material.timepicker.MaterialTimePicker
import kotlin.jvm.internal.Ref
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

/**
 * mode fixes the types of source and payload: 0 is EventListAdapter with Ref.ObjectRef; 1 is
 * MaterialTimePicker with KundaliFragment; 2 is FestivalEvent with EventInfoDialog; any other
 * value is MaterialTimePicker with ConvertFragment.
 */
class ClickHandler(val source: Any, val mode: Int, val payload: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val adapter = source as EventListAdapter
                val dateRef = payload as Ref.ObjectRef<*>
                try {
                    // This cast and the LocalDate cast below are inside the try, so a context that
                    // is not a MainActivity, or a Ref that does not hold a LocalDate, ends in the
                    // log line below and not in a crash. The screen switches only after the date
                    // is stored.
                    val activity = adapter.context as MainActivity
                    activity.selectedDate = dateRef.element as LocalDate
                    activity.showScreen(2)
                } catch (e: ClassCastException) {
                    // The context doesn't implement the interface
                    try {
                        throw ClassCastException(
                            adapter.context.toString()
                                    + " must implement OnHeadlineSelectedListener"
                        )
                    } catch (f: ClassCastException) {
                        Log.e("OverviewFragment", "Can't get fragment manager")
                    }
                }
            }
            1 -> {
                val picker = source as MaterialTimePicker
                // The % 24 keeps the value inside the 0..23 range that HOUR_OF_DAY takes.
                val hour = picker.hour % 24
                val minute = picker.minute
                val fragment = payload as KundaliFragment
                fragment.calendar[Calendar.HOUR_OF_DAY] = hour
                fragment.calendar[Calendar.MINUTE] = minute
                // Seconds and milliseconds are cleared so the stored time is exactly the picked
                // minute, whatever the calendar held before.
                fragment.calendar[Calendar.SECOND] = 0
                fragment.calendar[Calendar.MILLISECOND] = 0
                fragment.binding.timeButton.text = fragment.timeFormat.format(
                    fragment.calendar.time
                )
                // Called last so the tabs read the calendar after every field has been set.
                fragment.refreshTabs()
            }
            2 -> {
                val item = source as FestivalEvent
                val dialog = payload as EventInfoDialog
                try {
                    val intent = Intent(Intent.ACTION_EDIT)
                    intent.type = "vnd.android.cursor.item/event"
                    // Midnight at the start of the festival date in the device's zone, as epoch
                    // milliseconds; the end extra adds 3,600,000 ms to it.
                    val millis =
                        item.date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()
                            .toEpochMilli()
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, millis)
                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                    intent.putExtra(
                        CalendarContract.EXTRA_EVENT_END_TIME,
                        millis + 60 * 60 * 1000
                    ) // 60 minute event
                    intent.putExtra(CalendarContract.Events.TITLE, item.formatTitle(dialog.resources))
                    // If no app handles the edit intent, this throws ActivityNotFoundException, so
                    // the dismiss calls are skipped, the dialog stays open and the toast is shown.
                    dialog.startActivity(intent)
                    dialog.dismiss()
                    dialog.dismiss()
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(dialog.context, "Cannot add to calendar.", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            else -> {
                val picker = source as MaterialTimePicker
                val hour = picker.hour % 24
                val minute = picker.minute
                val fragment = payload as ConvertFragment
                fragment.calendar[Calendar.HOUR_OF_DAY] = hour
                fragment.calendar[Calendar.MINUTE] = minute
                fragment.calendar[Calendar.SECOND] = 0
                fragment.calendar[Calendar.MILLISECOND] = 0
                fragment.binding.timeButton
                    .setText(fragment.timeFormat.format(fragment.calendar.time))
                // Same steps as mode 1, except it ends with updateDisplay and not refreshTabs.
                fragment.updateDisplay()
            }
        }
    }
}
