/*
 * Routes a tap on one of the bottom sheet's options to the matching action, chosen by the integer
 * fixed when the listener is built. Location picking and saving go through the sheet's parent,
 * which must be a KundaliFragment or the cast throws ClassCastException. The open, share and print
 * paths each show a KundaliManager in a new transaction on the activity's fragment manager.
 */
package dorrotec

import android.view.View

import com.calvano.hinducalendar.KundaliFragment
import com.calvano.hinducalendar.LocationFragment
import com.calvano.hinducalendar.dorrotec.KundaliBottomSheet
import com.calvano.hinducalendar.dorrotec.KundaliManager

class KundaliActionListener(
    private val sheet: KundaliBottomSheet,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action codes are 0 pick location, 1 save, 2 open, 3 share, and any other value prints.
        // Every branch ends with sheet.dismiss().
        when (action) {
            // Pick location
            0 -> {
                val locationFrag = LocationFragment()
                (sheet.parentFragment as KundaliFragment).listenForLocation()
                locationFrag.show(sheet.requireActivity().supportFragmentManager, "")
                sheet.dismiss()
            }
            // Save kundali
            1 -> {
                (sheet.parentFragment as KundaliFragment).showSaveDialog()
                sheet.dismiss()
            }
            // Open a saved kundali
            2 -> {
                // The tag given to KundaliManager is the same tag passed to show.
                val openKundali = KundaliManager("open_dorrotec")
                openKundali.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "open_dorrotec")
                sheet.dismiss()
            }
            // Share a saved kundali
            3 -> {
                val shareKundali = KundaliManager("share_dorrotec")
                shareKundali.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "share_dorrotec")
                sheet.dismiss()
            }
            else -> {
                // This branch is reached for any action outside 0 to 3, including negative values.
                val printKundali = KundaliManager("print_dorrotec")
                printKundali.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "print_dorrotec")
                sheet.dismiss()
            }
        }
    }

}
