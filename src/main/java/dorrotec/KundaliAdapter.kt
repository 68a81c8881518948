/*
 * Backs a list of saved kundalis, building one row per entry with its name, formatted birth time,
 * location, and delete and open buttons. items is the list shown now. KundaliFilter fills allItems
 * with the full list on its first run, then swaps items for a subset or for allItems itself. Row
 * listeners carry only a position in items, and storedIndex turns that position into the entry's
 * index in the full list, which is also its index in stored preferences.
 */
package dorrotec

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.calvano.hinducalendar.R
import com.calvano.hinducalendar.dorrotec.KundaliManager
import com.google.android.material.button.MaterialButton

import java.util.ArrayList

/**
 * Adapter that can filter saved kundalis
 */
class KundaliAdapter(
    private val manager: KundaliManager, private val context: Context,
    items: ArrayList<Kundali>
) :
    BaseAdapter(), Filterable {
    /**
     * Exposed as a plain field so the Java listeners can read and change it directly.
     */
    @JvmField
    var items: MutableList<Kundali> = items
    /**
     * This stays null until the first filter run copies items into it.
     */
    var allItems: ArrayList<Kundali>? = null

    /**
     * Index in the stored array of the row at position of the shown (possibly filtered) list.
     */
    fun storedIndex(position: Int): Int = (allItems ?: items).indexOf(items[position])

    override fun getCount(): Int {
        return items.size
    }

    override fun getFilter(): Filter {
        return KundaliFilter(this)
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions in the current list, so they change when a filter is applied.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Every call inflates a fresh row; convertView is never reused.
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(R.layout.dorrotec_item, parent, false)
        val kundaliName = row.findViewById<TextView>(R.id.dorrotecName)!!
        kundaliName.text = items[position].name
        val timeText = row.findViewById<TextView>(R.id.timestamp)!!
        val kundali = items[position]
        // The row shows the formatted birth time, then a comma and the location name.
        timeText.text = "${manager.timestampFormat.format(kundali.timeOfBirth.time)}, ${kundali.locationName}"
        val deleteButton = row.findViewById<MaterialButton>(R.id.deleteDorrotec)!!
        // Both listeners capture the position as it stands in items now; they map it to the
        // stored index through storedIndex.
        deleteButton.setOnClickListener(KundaliDeleteListener(manager, position))
        val openButton = row.findViewById<MaterialButton>(R.id.openDorrotec)!!
        openButton.setOnClickListener(KundaliOpenClickListener(position, this, manager))
        return row
    }

}
