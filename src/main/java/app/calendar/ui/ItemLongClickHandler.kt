/*
 * Handles long presses on list items in two ways chosen by kind, and returns true so the press is
 * consumed. Kind 0 takes the festival at that position from the month fragment's own event list,
 * works out its date for the fragment's month and location, and opens that date. Any other kind
 * asks for confirmation about the tithi at that position; the OK button passes the fragment and
 * the tithi to DialogConfirmListener with code 1.
 */
package app.calendar.ui

import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import app.festival.FestivalEvent
import app.festival.LunarEvent
import com.calvano.hinducalendar.MonthFragment
import com.calvano.hinducalendar.MyTithiFragment
import com.calvano.hinducalendar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ItemLongClickHandler(val kind: Int, val target: Fragment) :
    AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        when (kind) {
            0 -> {
                val fragment = target as MonthFragment
                Log.d("FestivalList", "Opening Event Info Activity. Position#$position")
                // Indexes the fragment's list and not the parent adapter, so position must mean
                // the same item in both.
                val clickedEvent = fragment.eventList[position] as FestivalEvent
                val eventDate = clickedEvent.computeDate(fragment.firstOfMonth, fragment.location)
                fragment.onDateClicked(eventDate)
            }
            else -> {
                val tithi = parent.getItemAtPosition(position) as LunarEvent
                val fragment = target as MyTithiFragment
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                builder.setIcon(android.R.drawable.ic_menu_delete)
                builder.setTitle(R.string.dialog_confirm_title)
                builder.setMessage(builder.context.getText(R.string.dialog_confirm_message))
                builder.setPositiveButton(
                    R.string.str_ok,
                    DialogConfirmListener(fragment, tithi, 1)
                )
                // A null listener only closes the dialog and leaves the tithi untouched.
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }
        }
        return true
    }
}
