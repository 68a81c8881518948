package dorrotec

import android.view.View

import com.calvano.hinducalendar.DorrotecFragment
import com.calvano.hinducalendar.LocationFragment
import com.calvano.hinducalendar.dorrotec.DorrotecBottomSheet
import com.calvano.hinducalendar.dorrotec.DorrotecManager

class DorrotecActionListener(
    private val sheet: DorrotecBottomSheet,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action codes are 0 pick location, 1 save, 2 open, 3 share, and any other value prints.
        // Every branch ends with sheet.dismiss().
        when (action) {
            // Pick location
            0 -> {
                val locationFrag = LocationFragment()
                (sheet.parentFragment as DorrotecFragment).listenForLocation()
                locationFrag.show(sheet.requireActivity().supportFragmentManager, "")
                sheet.dismiss()
            }
            // Save dorrotec
            1 -> {
                (sheet.parentFragment as DorrotecFragment).showSaveDialog()
                sheet.dismiss()
            }
            // Open a saved dorrotec
            2 -> {
                // The tag given to DorrotecManager is the same tag passed to show.
                val openDorrotec = DorrotecManager("open_dorrotec")
                openDorrotec.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "open_dorrotec")
                sheet.dismiss()
            }
            // Share a saved dorrotec
            3 -> {
                val shareDorrotec = DorrotecManager("share_dorrotec")
                shareDorrotec.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "share_dorrotec")
                sheet.dismiss()
            }
            else -> {
                val printDorrotec = DorrotecManager("print_dorrotec")
                printDorrotec.show(sheet.requireActivity().supportFragmentManager.beginTransaction(), "print_dorrotec")
                sheet.dismiss()
            }
        }
    }

}
