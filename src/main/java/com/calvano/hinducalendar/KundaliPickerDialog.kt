/*
 * Shows the kundalis saved in the "dorrotec_prefs" preferences as a dialog list that the user can
 * narrow by name prefix, pick from, or delete rows of. onCreateDialog loads the entries through
 * getKundalis and hands a mutable copy to KundaliAdapter. It then attaches the filter watcher and
 * the item click listener, and both receive the dialog itself. The adapter's items list is the
 * shared state: KundaliFilter replaces it, and every row position given to the click and delete
 * listeners indexes whichever list it holds at that moment.
 */
package com.calvano.hinducalendar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalmebex.hinducalendar.R
import com.google.android.material.button.MaterialButton
import d5.b_2
import j2.DeleteKundaliListener
import j2.KundaliFilterWatcher
import j2.KundaliItemClickListener
import j2.KundaliObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

class KundaliPickerDialog(val kundaliKey: String) : DialogFragment() {
    /**
     * Both lateinit fields are set only in onCreateDialog. The listeners that receive this dialog
     * must not reach them before it has run, or an UninitializedPropertyAccessException follows.
     */
    lateinit var kundaliList : ListView
    lateinit var adapter : KundaliAdapter
    /**
     * Built without a locale, so it formats with the default locale. Every row's timestamp in
     * getView goes through this one instance, on the UI thread.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog's content has no parent yet, so the view is inflated detached and then given to
        // the builder below.
        val view = layoutInflater.inflate(R.layout.dorrotec_dialog, null)
        kundaliList = view.findViewById(R.id.dorrotecList)
        // The empty view is shown whenever the adapter count is zero, including when a filter
        // matches nothing.
        kundaliList.emptyView = view.findViewById(R.id.empty_list_view)
        kundaliList.isTextFilterEnabled = true
        kundaliList.onItemClickListener = KundaliItemClickListener(this)
        val kundalis = getKundalis()
        // The array from getKundalis is copied into a new mutable list. The adapter owns that list
        // and swaps it out when filtering.
        adapter = KundaliAdapter(requireContext(), kundalis.toMutableList())
        kundaliList.adapter = adapter

        val filterEdittext = view.findViewById<EditText>(R.id.dorrotec_filter)
        // The watcher is added after the adapter is in place, so any text change already finds the
        // adapter initialized.
        filterEdittext.addTextChangedListener(KundaliFilterWatcher(this))

        val builder = b_2(requireContext())
        builder.a.o = view
        builder.a.c = R.drawable.menu_dorrotec
        builder.f(R.string.dorrotec)
        builder.e(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        return builder.a()
    }

    /**
     * Reads the saved JSON array. A missing key yields an empty list. On malformed JSON the list
     * keeps the entries parsed before the error.
     */
    private fun getKundalis() : Array<KundaliObject> {
        // Kundalis are stored as one JSON array string under "kundalis" in the private
        // "dorrotec_prefs" file.
        val preferences = requireActivity().getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE)
        val kundalisString = preferences.getString("kundalis", null)
        var kundalis = mutableListOf<KundaliObject>()
        if (kundalisString != null) {
            try {
                val jsonArray = JSONArray(kundalisString)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Each element is turned back into a JSON string for the KundaliObject
                    // constructor.
                    kundalis.add(KundaliObject(jsonObject.toString()))                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return kundalis.toTypedArray()
    }

    inner class KundaliAdapter(
        var context : Context,
        var items: MutableList<KundaliObject>
    ) : BaseAdapter(), Filterable {
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * Ids follow the position, so they change when the list is filtered.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new row is inflated on every call and convertView is not reused. Each row
            // therefore gets fresh views and a fresh delete listener bound to the current
            // position.
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dorrotec_row, parent, false)
            val name = view.findViewById<TextView>(R.id.name)
            name.text = items[position].name
            val dateTime = view.findViewById<TextView>(R.id.date_time_location)
            // The second line shows the timestamp in yyyy-MM-dd HH:mm:ss form, then a comma, then
            // the location.
            dateTime.text = "${dateFormat.format(items[position].calendar.time)}, ${items[position].location}"
            val button = view.findViewById<View>(R.id.delete_dorrotec) as MaterialButton
            // The position is an index into items as currently shown, which may be the filtered
            // list.
            button.setOnClickListener(DeleteKundaliListener(this@KundaliPickerDialog, position))

            return view
        }

        override fun getFilter(): Filter {
            // A new Filter is returned on every call. The snapshot survives between them because
            // originalValues belongs to the adapter, not to the filter.
            return KundaliFilter()
        }
        /**
         * Snapshot of the full list, taken the first time filtering runs. Every later filter,
         * including clearing it, works from this copy and not from items.
         */
        var originalValues : ArrayList<KundaliObject>? = null
        inner class KundaliFilter: Filter() {
            /**
             * Filter runs this on a worker thread, so items and originalValues are read off the UI
             * thread here.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filteredValues = ArrayList<KundaliObject>()
                val filterResults: FilterResults = FilterResults()
                if (originalValues == null)
                    // Example: with five saved entries, typing "ra" copies all five here and
                    // publishes, say, two. Typing "r" then searches the five, not the two, and
                    // clearing the text restores all five.
                    originalValues = ArrayList(items)
                // An empty constraint restores the whole snapshot instead of filtering.
                if (constraint.isEmpty()) {
                    filterResults.count = originalValues!!.size
                    filterResults.values = originalValues
                } else {
                    for (data in originalValues!!) {
                        // Case-insensitive prefix match on the name, using the default locale for
                        // both sides.
                        if(data.name.lowercase(Locale.getDefault()).startsWith(constraint.toString().lowercase(Locale.getDefault()))) {
                            filteredValues.add(data)
                        }
                    }
                    filterResults.count = filteredValues.size
                    filterResults.values = filteredValues
                }
                return filterResults
            }

            /**
             * Filter calls this on the UI thread with the results built by performFiltering.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Replaces items with the filtered list or the snapshot. Positions used by the
                // rows and the click and delete listeners then index this list.
                items = results.values as MutableList<KundaliObject>
                // Redraws every row, which also rebinds the delete listeners to positions in the
                // new list.
                notifyDataSetChanged()
            }
        }
    }
}
