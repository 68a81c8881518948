package dorrotec

import android.view.View

import androidx.fragment.app.a_2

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
        // Every branch ends with sheet.b0().
        when (action) {
            // Pick location
            0 -> {
                val locationFrag = LocationFragment()
                locationFrag.a0(sheet.O().o(), "")
                sheet.b0()
            }
            // Save dorrotec
            1 -> {
                (sheet.N as DorrotecFragment).showSaveDialog()
                sheet.b0()
            }
            // Open a saved dorrotec
            2 -> {
                // The tag given to DorrotecManager is the same tag passed to Z.
                val openDorrotec = DorrotecManager("open_dorrotec")
                openDorrotec.Z(a_2(sheet.O().o()), "open_dorrotec")
                sheet.b0()
            }
            // Share a saved dorrotec
            3 -> {
                val shareDorrotec = DorrotecManager("share_dorrotec")
                shareDorrotec.Z(a_2(sheet.O().o()), "share_dorrotec")
                sheet.b0()
            }
            else -> {
                val printDorrotec = DorrotecManager("print_dorrotec")
                printDorrotec.Z(a_2(sheet.O().o()), "print_dorrotec")
                sheet.b0()
            }
        }
    }

}
