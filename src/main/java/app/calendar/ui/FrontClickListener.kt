/*
 * Sends a click on the front screen to the host activity, chosen by a fixed action code given at
 * construction. Most codes call MainActivity.showScreen with a fixed screen number. Code 7 instead
 * uses the clicked view's adapter position in the grid, so a tile at position n opens screen n.
 * Code 12 launches another app and code 13 shows a dialog; any other code toggles the header
 * chips. Every branch that navigates casts the activity to MainActivity.
 */
package app.calendar.ui

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calvano.hinducalendar.FrontFragment
import com.calvano.hinducalendar.R
import com.calvano.hinducalendar.views.PanchangVisualizationDialog
import com.zalmebex.hinducalendar.MainActivity

class FrontClickListener(private val fragment: FrontFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(fragment) {
            when (action) {
                0 -> (requireActivity() as MainActivity).showScreen(2)
                1 -> (requireActivity() as MainActivity).showScreen(8)
                2 -> (requireActivity() as MainActivity).showScreen(2)
                3 -> (requireActivity() as MainActivity).showScreen(7)
                4 -> (requireActivity() as MainActivity).showScreen(7)
                5 -> (requireActivity() as MainActivity).showScreen(7)
                6 -> (requireActivity() as MainActivity).showScreen(2)
                7 -> {
                    // The view must be non-null and a child of grid. Its adapter position goes
                    // straight to showScreen, so tile position 4 opens screen 4.
                    val position = grid.getChildAdapterPosition(view!!)
                    try {
                        (requireActivity() as MainActivity).showScreen(position)
                    } catch (e: ClassCastException) {
                        // The rethrow keeps the exception type but replaces the message with one
                        // that names the activity.
                        throw ClassCastException("${requireActivity()} must implement OnHeadlineSelectedListener")
                    }
                }
                8 -> (requireActivity() as MainActivity).showScreen(11)
                9 -> (requireActivity() as MainActivity).showScreen(12)
                10 -> (requireActivity() as MainActivity).showScreen(13)
                11 -> (requireActivity() as MainActivity).showScreen(14)
                12 -> { //Launch sibling app, falling back to its store page
                    try {
                        // This targets an explicit component of another package. If it is not
                        // installed, the market URI is tried, and then the web store page if no
                        // app handles market links.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.component = ComponentName("com.calvano.inc","com.calvano.inc.MainActivity")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        try {
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvano.inc")))
                        } catch (anfe2: ActivityNotFoundException) {
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calvano.inc")))
                        }
                    }
                }
                13 -> {
                    val dialog = PanchangVisualizationDialog()
                    // Assumes the fragment's context is a FragmentActivity so that its
                    // supportFragmentManager is available.
                    dialog.show((context as FragmentActivity).supportFragmentManager, "panchang_visualization")
                }
                else -> {
                    // This branch handles code 14 and every code not listed above. The arrow icon
                    // is swapped together with the visibility so it always matches the chips'
                    // state.
                    if (headerBinding.headerChips.visibility == View.GONE) {
                        headerBinding.headerChips.visibility = View.VISIBLE
                        headerBinding.expandButton.setImageResource(R.drawable.ic_expand_less)
                    } else {
                        headerBinding.headerChips.visibility = View.GONE
                        headerBinding.expandButton.setImageResource(R.drawable.ic_expand_more)
                    }
                }
            }
        }
    }
}
