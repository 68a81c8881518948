/*
 * Shows one festival event, passed in the arguments under "event" with a date under "calendar", in
 * a Material alert dialog. It inflates the layout, checks the four required child views and wraps
 * them in an EventInfoBinding. It then fills the title, an HTML description and a date computed
 * for the saved location, and attaches a click handler to the button. The dialog has a single OK
 * button with no listener.
 */
package com.calvano.hinducalendar.festivals

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calvano.hinducalendar.R
import app.festival.FestivalEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.EventInfoBinding
import util.AppUtils
import androidx.viewbinding.ViewBindings
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.calendar.ui.ClickHandler

class EventInfoDialog : DialogFragment() {
    lateinit var binding: EventInfoBinding
    /**
     * Two-digit day, full month name, four-digit year and full weekday name, in the default
     * locale.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No parent is given, because the builder attaches this view to the dialog later.
        val view: View = layoutInflater.inflate(R.layout.event_info, null, false)
        // Each required view of the layout; the first one missing is reported
        val button = ViewBindings.findChildViewById(view, R.id.button) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
        val dateText = ViewBindings.findChildViewById(view, R.id.date_text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.date_text))
        val eventTitle = ViewBindings.findChildViewById(view, R.id.event_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.event_title))
        val infoText = ViewBindings.findChildViewById(view, R.id.info_text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.info_text))
        // The layout's root view must be a ScrollView, or this cast throws.
        binding = EventInfoBinding(view as ScrollView, button, dateText, eventTitle, infoText, 18)

        // requireArguments throws when no arguments were set, and the casts throw when a key is
        // missing or holds another type.
        val event = requireArguments().getSerializable("event") as FestivalEvent
        val calendar = requireArguments().getSerializable("calendar") as LocalDate

        // Title

        val titleResId: Int = event.titleResId
        val titleText: String =
            if (titleResId != 0) {
                resources.getString(titleResId)
            } else {
                val description = event.description
                // A null description and an empty one each get a run of spaces instead of an empty
                // title.
                if (description == null) {
                    "                                 "
                } else if (description.equals("")) {
                    "                                     "
                } else {
                    description
                }
            }
        binding.titleView.setText(titleText)

        // Description
        // The description follows the Hindu-date label: the description text of the event's
        // resource, else its plain description.
        val descriptionText = if (event.descriptionResId != 0) getString(event.descriptionResId) else event.description ?: ""
        // The title is big and bold, then come two line breaks, the label, two more breaks and the
        // description.
        val html = "<big><b>" + event.formatTitle(resources) + "</b></big><br><br>" + event.formatLabel(requireActivity()) + "<br><br>" + descriptionText
        // Html.fromHtml turns the tags into styled text for the TextView.
        binding.descriptionView.text = Html.fromHtml(html)

        // Date

        val location = AppUtils.getLocation(requireActivity())
        // The shown date is computed from the passed date and the saved location, so it need
        // not equal the "calendar" argument.
        val date: LocalDate = event.computeDate(calendar, location)
        // The formatter uses the pattern in dateFormatter on the computed date.
        binding.dateView.setText(dateFormatter.format(date))

        binding.button.setOnClickListener(ClickHandler(event, 2, this@EventInfoDialog))

        val builder = MaterialAlertDialogBuilder(requireContext())
        val scrollView = binding.scrollView

        builder.setView(scrollView)
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null)
        return builder.create()
    }
}
