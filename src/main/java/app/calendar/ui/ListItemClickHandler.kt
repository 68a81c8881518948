/*
 * A single item-click listener serves several lists, and type picks the host fragment and what a
 * tap does. Type 1 finds the chosen city in a CSV asset and sets location and timezone. Types 0
 * and 3 open EventInfoDialog for a festival or a personal tithi, and type 2 selects the festival's
 * day in the month grid. Any other type returns a kundali through a fragment result. Each branch
 * casts fragment to the type it expects, so a type and fragment that don't match throw
 * ClassCastException.
 */
package app.calendar.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.dispatch2.DispatchRunnable
import app.festival.FestivalEvent
import app.festival.LunarEvent
import com.calvano.hinducalendar.FestivalListFragment
import com.calvano.hinducalendar.LocationFragment
import com.calvano.hinducalendar.MonthFragment
import com.calvano.hinducalendar.MyTithiFragment
import com.calvano.hinducalendar.festivals.EventInfoDialog
import com.calvano.hinducalendar.dorrotec.KundaliManager
import com.opencsv.CSVReader
import dorrotec.Kundali
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.time.LocalDate

class ListItemClickHandler(private val type : Int, private val fragment : Fragment): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when(type){
            1 -> {
                val selectedItem = parent.getItemAtPosition(position) as String
                with(fragment as LocationFragment) {
                    try {
                        val inputStream: InputStream = requireActivity().assets.open(citiesFileName)
                        val inputStreamReader = InputStreamReader(inputStream)
                        val csvReader  = CSVReader(inputStreamReader)
                        var recordData: Array<String?>
                        // scan the cities file until the chosen entry is found
                        do{
                            recordData = csvReader.readNext()
                        }while(selectedItem != "${recordData[0]}, ${recordData[7]}")
                        // Column 1 is latitude, 2 is longitude and 6 is the timezone offset, each
                        // parsed as a Float; column 4 becomes the country.
                        val latitude  = recordData[1]!!.toFloat()
                        val longitude = recordData[2]!!.toFloat()
                        val timezone  = recordData[6]!!.toFloat()
                        selectedCity  = "${recordData[0]}, ${recordData[7]}"
                        selectedCountry = recordData[4]
                        setLocation(latitude,longitude)
                        setTimezone(timezone)
                        csvReader.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // This is posted 200 ms later and runs even when the lookup above failed with
                    // an IOException.
                    binding.location.postDelayed(DispatchRunnable(4, this), 200)
                }
            }
            3 -> {
                Log.d("FestivalList", "Opening Festival Info Activity. Position#$position")
                val dialog = EventInfoDialog()
                val args = Bundle()
                // The tithi dialog is always given today's date, while the festival list passes
                // its selectedDate.
                args.putSerializable("calendar", LocalDate.now())
                args.putSerializable("event",parent.getItemAtPosition(position) as LunarEvent)
                dialog.arguments = args
                dialog.show((fragment as MyTithiFragment).requireActivity().supportFragmentManager, "fragment_event_info")
            }
            2 -> {
                Log.d("FestivalList", "Opening Event Info Activity. Position#$position")
                with(fragment as MonthFragment) {
                    // position indexes eventList directly, so the list must show eventList in
                    // the same order.
                    val event = eventList[position] as FestivalEvent
                    // The date is computed for the displayed month and location. The tag is
                    // day-month-year without zero padding, matching how the grid cells are tagged.
                    val festivalDate = event.computeDate(firstOfMonth, location)
                    val dayButton = (binding.calendarGridOrShowTimesSwitch as GridView).findViewWithTag<ViewGroup?>(festivalDate.dayOfMonth.toString()+"-"+festivalDate.monthValue.toString()+"-"+festivalDate.year.toString())?.getChildAt(0)
                    // If no cell carries that tag, nothing is clicked. Otherwise clicking the
                    // cell's first child selects that day just as a user tap would.
                    dayButton?.performClick()
                    (binding.scrollViewOrDoneButton as NestedScrollView).fullScroll(View.FOCUS_UP)
                }
            }
            0 -> with(fragment as FestivalListFragment) {
                Log.d("FestivalList", "Opening Event Info Activity. Position#$position")
                val dialog = EventInfoDialog()
                val args = Bundle()
                args.putSerializable("calendar", selectedDate)
                // The festival index is position minus one, so list row 1 shows festivals[0].
                args.putSerializable("event",festivals[position-1])
                dialog.arguments = args
                dialog.show(requireActivity().supportFragmentManager, "fragment_event_info")
            }
            else -> {
                // Any other type is the kundali list; the choice is sent under kundaliKey before
                // the list closes.
                val kundali = parent.getItemAtPosition(position) as Kundali
                val kundaliData = Bundle()
                // The kundali travels as a JSON string under the key "dorrotec" in the result
                // bundle.
                kundaliData.putString("dorrotec", kundali.toJson().toString())
                with(fragment as KundaliManager) {
                    // The result is set before dismiss so the listener for kundaliKey receives it
                    // while the list closes.
                    parentFragmentManager.setFragmentResult(kundaliKey, kundaliData)
                    Toast.makeText(activity,"Opening Dorrotec : " + kundali.name, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }
        }
    }
}
