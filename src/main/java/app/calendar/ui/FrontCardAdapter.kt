/*
 * Supplies the front screen's RecyclerView with twelve items: a header at position 0, ten day
 * tiles at 1–10 and a footer at 11. onCreateViewHolder inflates each kind, stores the header and
 * footer bindings on the fragment and wires their clicks to FrontClickListener codes.
 * onBindViewHolder then fills them, so a holder must be created before the footer binding it reads
 * exists. Tiles take their icon, title and subtitle from three parallel arrays at the same index.
 * The footer shows today's HinduDate: day, saka month, year, ayana, ritu and solar month.
 */
package app.calendar.ui

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvano.hinducalendar.FrontFragment
import com.google.android.ads.nativetemplates.TemplateView
import databinding.FrontHeaderBinding
import com.google.android.material.card.MaterialCardView
import calendar.HinduDate
import com.calvano.hinducalendar.R
import databinding.LayoutFrontCardListItemBinding
import util.AppUtils
import androidx.viewbinding.ViewBindings
import java.util.Calendar

class FrontCardAdapter(private val fragment: FrontFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ten icons whose order must match front_titles and front_subtitles, because all three arrays
     * are read with the same index.
     */
    private val dayIconIds = arrayOf(R.drawable.ic_month, R.drawable.ic_one_day, R.drawable.menu_festivals, R.drawable.menu_mytithi, R.drawable.ic_dorrotec, R.drawable.ic_match, R.drawable.ic_muhurt, R.drawable.ic_clock, R.drawable.ic_compass, R.drawable.ic_sankalp)
    /**
     * Type 0 is the header and type 2 the footer. Position 11 is the footer because the ten tiles
     * fill positions 1–10.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        11 -> 2
        else -> 1
    }
    override fun getItemCount() = dayIconIds.size + 2 //A header tile and a footer tile around the day tiles
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GridItemHolder) {
            // The header holds no per-position data, so binding it only asks the fragment to
            // redraw its header content.
            fragment.refreshDisplay()
        } else if (holder is ListItemHolder) {
            val resources = fragment.requireContext().resources
            val calendar = Calendar.getInstance()
            // Built from the current time on every bind, so the footer shows the date at the
            // moment it was last bound.
            val hinduDay = HinduDate(resources, calendar)
            val dateString = hinduDay.dayOfMonth.toString() + ", " + resources.getString(R.string.saka_month) + " " + hinduDay.monthName + ", " + hinduDay.year + " " + fragment.resources.getString(R.string.shaka_samvat)
            fragment.footerBinding.dateText.text = dateString
            // month is 1-based, hence the -1 when indexing the name array.
            val astronomicalString = hinduDay.ayanaName + ", " + hinduDay.rituName + ", " + resources.getStringArray(R.array.solar_months)[hinduDay.month - 1] + "\n" + fragment.getString(R.string.indian_national_calendar)
            fragment.footerBinding.detailsText.text = astronomicalString
        } else if (holder is DayViewHolder) {
            // Position 3, for example, gives realPos 3 and array index 2, which is menu_festivals
            // with the third title and subtitle.
            val realPos = if (position > 11) position - 1 else position
            val drawable = fragment.requireContext().getDrawable(dayIconIds[realPos - 1])
            if (drawable != null) {
                val iconColor = AppUtils.resolveColor(fragment.requireContext(), R.attr.cardIconColor)
                // Multiplying by black zeroes every colour channel and then adds iconColor, so the
                // icon turns solid iconColor while keeping its own alpha.
                drawable.colorFilter = LightingColorFilter(Color.BLACK, iconColor)
            }
            // The icon goes to the left of the title text.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            holder.titleView.text = fragment.resources.getStringArray(R.array.front_titles)[realPos - 1]
            holder.subtitleView.text = fragment.resources.getStringArray(R.array.front_subtitles)[realPos - 1]
        }
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            0 -> {
                // The binding is kept on the fragment because both the listeners and
                // refreshDisplay reach the header through it. Tapping the root gives code 13 and
                // tapping the expand button gives code 14.
                fragment.headerBinding = FrontHeaderBinding.inflate(inflater)
                fragment.headerBinding.root.setOnClickListener(FrontClickListener(fragment, 13))
                fragment.headerBinding.expandButton.setOnClickListener(FrontClickListener(fragment, 14))
                GridItemHolder(fragment.headerBinding.root)
            }
            2 -> {
                // Inflated with no parent, and its root must be a LinearLayout for the cast when
                // the binding is built.
                val footerView = inflater.inflate(R.layout.front_footer, null, false)
                // id of the view whose lookup failed, reported below
                var missingId = R.id.footer_button1
                // Each lookup is nested inside the previous one, and missingId is updated before
                // each step. The exception therefore names the first view that is absent. The
                // templateView is checked for presence but is not stored in the binding.
                val firstButton = ViewBindings.findChildViewById<View>(footerView, R.id.footer_button1) as Button?
                if (firstButton != null) {
                    missingId = R.id.footer_button2
                    val secondButton = ViewBindings.findChildViewById<View>(footerView, R.id.footer_button2) as Button?
                    if (secondButton != null) {
                        missingId = R.id.footer_button3
                        val thirdButton = ViewBindings.findChildViewById<View>(footerView, R.id.footer_button3) as Button?
                        if (thirdButton != null) {
                            missingId = R.id.footer_button4
                            val fourthButton = ViewBindings.findChildViewById<View>(footerView, R.id.footer_button4) as Button?
                            if (fourthButton != null) {
                                missingId = R.id.footer_details
                                val detailsView = ViewBindings.findChildViewById<View>(footerView, R.id.footer_details) as TextView?
                                if (detailsView != null) {
                                    missingId = R.id.footer_date
                                    val dateView = ViewBindings.findChildViewById<View>(footerView, R.id.footer_date) as TextView?
                                    if (dateView != null) {
                                        missingId = R.id.footer_app_card
                                        val appCard = ViewBindings.findChildViewById<View>(footerView, R.id.footer_app_card) as MaterialCardView?
                                        if (appCard != null) {
                                            missingId = R.id.templateView
                                            if ((ViewBindings.findChildViewById<View>(footerView, R.id.templateView) as TemplateView?) != null) {
                                                // The seven views are now known to be present, so
                                                // the binding is built directly from them.
                                                fragment.footerBinding = LayoutFrontCardListItemBinding(footerView as LinearLayout, firstButton, secondButton, thirdButton, fourthButton, detailsView, dateView, appCard)
                                                // Code mapping: the first button uses 8 (screen 11),
                                                // the third 9 (screen 12), the second 10 (screen
                                                // 13), the fourth 11 (screen 14) and the app card
                                                // 12.
                                                fragment.footerBinding.firstButton.setOnClickListener(FrontClickListener(fragment, 8))
                                                fragment.footerBinding.thirdButton.setOnClickListener(FrontClickListener(fragment, 9))
                                                fragment.footerBinding.secondButton.setOnClickListener(FrontClickListener(fragment, 10))
                                                fragment.footerBinding.fourthButton.setOnClickListener(FrontClickListener(fragment, 11))
                                                fragment.footerBinding.appCard.setOnClickListener(FrontClickListener(fragment, 12))
                                                return ListItemHolder(fragment.footerBinding.root)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when one of the lookups above returned null.
                throw NullPointerException("Missing required view with ID: " + footerView.resources.getResourceName(missingId))
            }
            1 -> {
                val dayView = inflater.inflate(R.layout.front_tile, viewGroup, false)
                // Every tile shares code 7, and the listener works out the screen from the tile's
                // adapter position.
                dayView.setOnClickListener(FrontClickListener(fragment, 7))
                DayViewHolder(dayView)
            }
            else -> throw RuntimeException("there is no type that matches the type $viewType make sure type is correct")
        }
    }
}
