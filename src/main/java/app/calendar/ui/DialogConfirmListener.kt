/*
 * Handles the confirm button of three kinds of dialog, and the action code picks both the host
 * fragment type and what `data` holds. Action 0 reads a name from the dialog view, saves a new
 * Kundali from the host's birth time and location, and displays it. Action 1 deletes a LunarEvent
 * row, notifies backup, reschedules notifications and reloads the host's list. Any other action
 * puts the host's language spinner back on the current language. The host and data are cast
 * without checks, so an action paired with the wrong fragment or data throws ClassCastException.
 */
package app.calendar.ui

import android.app.backup.BackupManager
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calvano.hinducalendar.KundaliFragment
import com.calvano.hinducalendar.MyTithiFragment
import com.zalmebex.hinducalendar.R
import com.zalmebex.hinducalendar.SettingsFragment
import com.google.android.material.textfield.TextInputEditText
import app.festival.LunarEvent
import dorrotec.Kundali
import util.ContextUtils
import java.util.Arrays

/**
 * data is a View for action 0, a LunarEvent for action 1, and an Array<String> for any other
 * action.
 */
class DialogConfirmListener(private val host : Fragment, private val data : Any, private val action : Int) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(action){
            0 -> (host as KundaliFragment).run{
                val personName = (data as View).findViewById<TextInputEditText>(R.id.dorrotec_name_text)!!.text.toString()
                // Only the exact empty string is rejected, so a name of spaces passes. On
                // rejection nothing is saved and only a toast is shown.
                if(personName == "") Toast.makeText(requireContext(), "Name of Dorrotec cannot be Empty.", Toast.LENGTH_LONG).show()
                else {
                    // The name is stored on the fragment first, because the Kundali below reads it
                    // back from there.
                    this.personName = personName
                    Log.d("DorrotecFragment","Setting Name in Dorrotec")
                    val kundali = Kundali()
                    kundali.name           = this.personName
                    kundali.timeOfBirth    = this.calendar
                    kundali.locationName   = this.locationName
                    kundali.latitude       = this.location.latitude
                    kundali.longitude      = this.location.longitude
                    kundali.timezone       = this.location.utcOffset
                    // Daylight saving is always saved as false, so the timezone is the raw
                    // utcOffset.
                    kundali.daylightSaving = false
                    kundali.save(requireActivity())
                    displayKundali(kundali)
                }
            }
            1 -> (host as MyTithiFragment).apply {
                val repository = myTithiSource
                val lunarEvent = data as LunarEvent
                // The row id comes from lastUpdatedMillis, so the delete matches `_id` against
                // that value.
                val rowId = lunarEvent.lastUpdatedMillis
                // A writable database is opened just for this delete and closed again after the
                // backup notice.
                repository.database = repository.helper.writableDatabase
                println("HinduCalendar Event deleted with id: $rowId")
                repository.database.delete("events", "_id = $rowId", null)
                BackupManager.dataChanged(repository.context.packageName)
                repository.helper.close()
                com.zalmebex.hinducalendar.NotificationReceiver.schedule(repository.context, 0)
                Log.d("MyTithiActivity", "Deleting MyTithi #" + lunarEvent.lastUpdatedMillis + " " + lunarEvent.title)
                Toast.makeText(requireActivity(), "Your Tithi was Deleted !", Toast.LENGTH_SHORT).show()
                // The list is rebuilt from loadEvents after the delete, so it shows what the
                // database now holds.
                tithiAdapter.clear()
                for (tithi in repository.loadEvents()) {
                    tithiAdapter.add(tithi)
                }
                tithiAdapter.notifyDataSetChanged()                                        //Notify Adapter for List View Update
            }
            else -> (host as SettingsFragment).apply {
                val settingsBinding = binding
                // Only the first ten language entries are searched; Arrays.copyOf pads a shorter
                // array with nulls. The false argument sets the selection without animation.
                settingsBinding.settingsLanguage.setSelection(listOf(*Arrays.copyOf(this@DialogConfirmListener.data as Array<String>, 10)).indexOf(ContextUtils.getLanguage(context)),false)
            }
        }
    }
}
