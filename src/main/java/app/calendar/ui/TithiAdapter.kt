/*
 * Shows LunarEvent items in list_item_tithi rows for a MyTithiFragment. getView reuses a recycled
 * row or inflates one through the fragment's layout inflater. It then fills the festival view with
 * the item's title and the date view with its label, both formatted by the event itself. Items are
 * dereferenced with !!, so every entry in the list must be non-null when its row is drawn.
 */
package app.calendar.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.festival.LunarEvent
import com.calvano.hinducalendar.MyTithiFragment
import com.calvano.hinducalendar.R
import android.content.Context

class TithiAdapter(val fragment: MyTithiFragment, context: Context, list: ArrayList<LunarEvent?>) :
    ArrayAdapter<LunarEvent?>(context, R.layout.list_item_tithi, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = fragment.layoutInflater.inflate(R.layout.list_item_tithi, parent, false) as LinearLayout
        }
        val tithi = getItem(position)
        val festivalTextView = convertView!!.findViewById<TextView>(R.id.list_item_festival)!!
        festivalTextView.text = tithi!!.formatTitle(fragment.resources)
        val dateTextView = convertView.findViewById<TextView>(R.id.list_item_date)!!
        dateTextView.text = tithi.formatLabel(fragment.requireActivity())
        return convertView
    }
}
