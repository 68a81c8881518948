/*
 * Performs one of three UI updates picked by kind, casting target to the matching activity or
 * fragment. Kinds 2 and 3 turn the current time into a fraction of the day, format it through the
 * panchang object, and show that text and the formatted clock time. Kind 3 also parses that text
 * to set clock-face angles and redraw. Kind 4 hides the soft keyboard; any other kind does
 * nothing.
 */
package app.dispatch2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.calvano.hinducalendar.HinduTimeActivity
import com.calvano.hinducalendar.HinduTimeFragment
import com.calvano.hinducalendar.LocationFragment
import java.time.LocalDateTime
import java.time.temporal.ChronoField

/** Runnable whose work is chosen by [kind] and applied to [target]. */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (this.kind) {
            2 -> {
                val activity = this.target as HinduTimeActivity
                // Exceptions inside the try are discarded, so a failed tick leaves the views as
                // they were; the cast above sits outside it.
                try {
                    val now = LocalDateTime.now()
                    // Milliseconds since midnight over 86,400,000 give the elapsed day fraction;
                    // noon, 43,200,000 ms, gives 0.5.
                    val dayFraction = now.get(ChronoField.MILLI_OF_DAY) / 86400.0f / 1000.0f
                    val details = activity.nextPanchang.formatTime(dayFraction.toDouble(), false)
                    val binding = activity.binding
                    (binding.ghatiTextOrList as TextView).text = details
                    (activity.binding.timeTextOrListRoot as TextView).text = activity.timeFormatter.format(now)
                } catch (e: Exception) {
                }
            }
            3 -> {
                val fragment = this.target as HinduTimeFragment
                try {
                    val now = LocalDateTime.now()
                    val dayFraction = now.get(ChronoField.MILLI_OF_DAY) / 86400.0f / 1000.0f
                    val details = fragment.hinduPanchang.formatTime(dayFraction.toDouble(), false)
                    val binding = fragment.binding
                    binding.lblText.text = details
                    fragment.binding.txtLocation.text = fragment.timeFormatter.format(now)
                    // The text must hold at least three colon-separated integers; otherwise
                    // parsing throws after both labels are already set.
                    val pieces = details!!.split(":")
                    val clockView = fragment.binding.clock
                    val panchang = fragment.hinduPanchang
                    val dayStart = panchang.dayStart
                    val dayEnd = panchang.dayEnd
                    val hours = pieces[0].toInt()
                    val minutes = pieces[1].toInt()
                    val seconds = pieces[2].toInt()
                    // Each value counts as sixtieths of a full turn, offset by -π; 15 gives -π -
                    // π/2 = -1.5π.
                    clockView.hourAngle = (-Math.PI - hours / 60.0f * 2.0f * Math.PI).toFloat()
                    clockView.minuteAngle = (-Math.PI - minutes / 60.0f * 2.0f * Math.PI).toFloat()
                    clockView.secondAngle = (-Math.PI - seconds / 60.0f * 2.0f * Math.PI).toFloat()
                    // A dayStart of 0.25 gives an offset of 0 degrees.
                    clockView.westernOffset = ((0.25f - dayStart) * 360.0).toFloat()
                    // A day span of 0.5 gives a 180-degree ring.
                    clockView.ringAngle = ((dayEnd - dayStart) * 360.0).toFloat()
                    clockView.invalidate()
                } catch (e: Exception) {
                }
            }
            4 -> {
                val fragment = this.target as LocationFragment
                val imm = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val binding = fragment.binding
                imm.hideSoftInputFromWindow(binding.location.windowToken, 0)
            }
        }
    }
}
