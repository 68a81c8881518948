/*
 * Builds the form for creating or editing a kundali. It resolves each required view in a fixed
 * order and wraps them in KundaliFormBinding. When arguments are present, it prefills the name,
 * location and birth time from a serialized Kundali. One Ref.ObjectRef holding a Calendar is
 * shared by the save listener and by the date and time chip listeners, so all three see the same
 * calendar whenever the holder is reassigned. The location chooser's answer arrives through a
 * fragment result listener for "choose_location" that is bound to the view's lifecycle.
 */
package com.calvano.hinducalendar.dorrotec;

import app.callbacks.DispatchCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.calendar.ui.ActionClickListener;

import calendar.GeoLocation;

import dorrotec.Kundali;
import dorrotec.KundaliFormClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import binding.KundaliFormBinding;

/**
 * Form for creating or editing one kundali. position stays -1 for a new entry and is set from the
 * arguments only when editing.
 */
public final class CreateEditKundaliFragment extends Fragment {
    /**
     * Assigned only after every required view is found. It stays null if onCreateView throws on a
     * missing view.
     */
    public KundaliFormBinding binding;
    /**
     * Empty for a new kundali. In edit mode it takes the stored location name, which is also
     * written to the location chip.
     */
    public String locationName = "";
    public GeoLocation location;
    public int position = -1;
    /**
     * Both formats are created once per fragment and follow the default locale. SimpleDateFormat
     * is not thread-safe, so use them only from the UI thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Throws a NullPointerException naming the parameter if inflater is null.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Mutable holder shared by the save, date and time listeners, so a calendar swapped in
        // later is seen by all of them. It starts at the current time.
        Ref.ObjectRef calendarHolder = new Ref.ObjectRef();
        calendarHolder.element = Calendar.getInstance();
        // The fragment's own inflater is used here instead of the inflater parameter, with no
        // parent and no attaching. The root is later cast to MaterialCardView.
        View view = getLayoutInflater().inflate(R.layout.fragment_create_edit_dorrotec, null, false);
        // missingId always holds the id being looked up, so the exception at the end names the first view
        // the layout lacks.
        int missingId = R.id.dorrotec_name;
        // The chip found under R.id.dorrotec_name is the one bound as the location chip.
        Chip locationChip = (Chip) ViewBindings.findChildViewById(view, R.id.dorrotec_name);
        if (locationChip != null) {
            missingId = R.id.dorrotec_name_text;
            TextInputEditText kundaliNameText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.dorrotec_name_text);
            if (kundaliNameText != null) {
                missingId = R.id.dorrotec_date;
                Chip kundaliDate = (Chip) ViewBindings.findChildViewById(view, R.id.dorrotec_date);
                if (kundaliDate != null) {
                    missingId = R.id.new_done;
                    Button saveButton = (Button) ViewBindings.findChildViewById(view, R.id.new_done);
                    if (saveButton != null) {
                        missingId = R.id.dorrotec_name_input;
                        TextInputLayout kundaliNameInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.dorrotec_name_input);
                        if (kundaliNameInput != null) {
                            missingId = R.id.dorrotec_time;
                            Chip kundaliTime = (Chip) ViewBindings.findChildViewById(view, R.id.dorrotec_time);
                            if (kundaliTime != null) {
                                binding = new KundaliFormBinding((MaterialCardView) view, locationChip, kundaliNameText, kundaliDate, saveButton, kundaliNameInput, kundaliTime);
                                // This placeholder is always replaced further down by the
                                // formatted date, since the holder is never null at that point.
                                kundaliDate.setText(getString(R.string.select_date));
                                // Editing an existing kundali: prefill the form from the arguments
                                if (getArguments() != null) {
                                    // position and the serialized kundali come only from the
                                    // arguments. Without arguments the form stays in create mode
                                    // with position -1.
                                    position = requireArguments().getInt("position");
                                    Kundali kundali = new Kundali(requireArguments().getString("dorrotec"));
                                    locationName = kundali.locationName;
                                    ((Chip) binding.locationChip).setText(locationName);
                                    binding.nameText.setText(kundali.name);
                                    // Rebuilds the location from the stored fields, so saving an
                                    // edit works without picking the place again.
                                    location = new GeoLocation(locationName, kundali.latitude, kundali.longitude, kundali.timezone);
                                    // This must run before the chips are formatted below, or they
                                    // would show the current time instead of the birth time.
                                    calendarHolder.element = kundali.timeOfBirth;
                                }
                                ((Chip) binding.locationChip).setOnClickListener(new ActionClickListener(4, this));
                                ((Button) binding.saveButton).setOnClickListener(new KundaliFormClickListener(this, calendarHolder));
                                // The chip text reflects whichever calendar the holder has at this
                                // point: now for a new kundali, timeOfBirth for an edit.
                                Calendar calendar = (Calendar) calendarHolder.element;
                                // dd MMM yyyy gives a two-digit day, the short month name in the
                                // default locale and a four-digit year. The time chip below shows
                                // the 24-hour HH:mm form.
                                String dateText = dateFormat.format(calendar.getTime());
                                ((Chip) binding.dateChip).setText(dateText);
                                ((Chip) binding.dateChip).setOnClickListener(new KundaliFormClickListener(calendarHolder, this, 1));
                                String timeText = timeFormat.format(((Calendar) calendarHolder.element).getTime());
                                ((Chip) binding.timeChip).setText(timeText);
                                ((Chip) binding.timeChip).setOnClickListener(new KundaliFormClickListener(calendarHolder, this, 2));
                                // Receives the location picked in the location chooser
                                requireActivity().getSupportFragmentManager().setFragmentResultListener("choose_location", getViewLifecycleOwner(), new DispatchCallback(5, this));
                                return (MaterialCardView) binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent. The message carries the resource name of
        // the id left in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
