/*
 * Narrows the adapter's list to kundalis whose names start with the typed text. performFiltering
 * copies the adapter's items into allItems once, then builds a match list from that copy.
 * publishResults makes the result the adapter's items and redraws. Matching is a case-insensitive
 * prefix test, and an empty query restores the full list.
 */
package dorrotec

import android.widget.Filter

import java.util.ArrayList
import java.util.Locale

/**
 * Filters saved kundalis by name
 */
class KundaliFilter(private val adapter: KundaliAdapter) : Filter() {
    /**
     * This runs on a worker thread, while publishResults runs on the UI thread.
     */
    override fun performFiltering(constraint: CharSequence): FilterResults {
        val returnFilter = FilterResults()
        val tempList: MutableList<Kundali> = ArrayList()
        // The full list is captured on the first filtering, so later queries search all kundalis
        // rather than the last filtered subset.
        if (adapter.allItems == null) {
            adapter.allItems = ArrayList(adapter.items)
        }
        if (constraint.isEmpty()) {
            returnFilter.count = adapter.allItems!!.size
            returnFilter.values = adapter.allItems
        } else {
            for (i in adapter.allItems!!.indices) {
                val currentItem = adapter.allItems!![i]
                // Name and query are both lowercased with the default locale, so matching ignores
                // case.
                if (currentItem.name.lowercase(Locale.getDefault()).startsWith(
                        constraint.toString().lowercase(Locale.getDefault())
                    )
                ) {
                    // Only a prefix matches: "ra" matches "Ram" and "RAVI" but not "Sharan".
                    tempList.add(currentItem)
                }
            }
            returnFilter.count = tempList.size
            returnFilter.values = tempList
        }
        return returnFilter
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // For an empty query, items becomes the allItems list itself, not a copy.
        adapter.items = results.values as MutableList<Kundali>
        // The list redraws with the new items, and row positions and item ids now index this list.
        adapter.notifyDataSetChanged()
    }

}
