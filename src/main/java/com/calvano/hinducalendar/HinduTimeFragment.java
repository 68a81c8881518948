/*
 * Builds the fragment's main view: a location button, clock, title and a styled Panchang summary
 * inside a ScrollView. onCreateView looks up each required child view and copies it into a
 * HinduTimeBinding. It then computes today's Panchang and a second Panchang for the date today's
 * nextDate() returns, both at the stored location. Text from the two Panchangs is combined into
 * one spanned label, and a ClockTicker thread is started. The method returns the ScrollView root,
 * or throws a NullPointerException naming the first view the layout lacks.
 */
package com.calvano.hinducalendar;

import callbacks.ClockTicker;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtils;

import app.calendar.ui.ActionClickListener;

import calendar.DayInfo;
import calendar.Panchang;
import calendar.GeoLocation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvano.hinducalendar.views.HinduClockView;

import androidx.viewbinding.ViewBindings;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import layouts.HinduTimeBinding;

public final class HinduTimeFragment extends Fragment {

    /**
     * Assigned only inside onCreateView; the null checks below throw
     * UninitializedPropertyAccessException if it is read before then.
     */
    public HinduTimeBinding binding;
    /**
     * Panchang for the date after today's, as given by nextDate(); its description and samvat
     * appear on the second line of lblPanchang.
     */
    public Panchang hinduPanchang;

    /**
     * 24-hour pattern, e.g. 21:30:00.
     */
    public final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Two-digit day, full month name in the default locale, and four-digit year, separated by
     * spaces.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy");

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws at once if the inflater is null, even though the inflation below uses
        // getLayoutInflater() instead.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with a null parent, so the container argument plays no part in layout params or
        // attachment.
        final View rootView = getLayoutInflater().inflate(R.layout.hindu_time, null,false);
        // id tracks the view being checked so the failure path can name it.
        int id = R.id.txtLocation;
        TextView txtLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (txtLocation != null) {
            id = R.id.cmdLocation;
            Button cmdLocation = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cmdLocation != null) {
                 id = R.id.clock;
                 HinduClockView clock = (HinduClockView) ViewBindings.findChildViewById(rootView, id);
                 if (clock != null) {
                    id = R.id.lblText;
                    TextView lblText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (lblText != null) {
                        id = R.id.lblTitle;
                        TextView lblTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (lblTitle != null) {
                            id = R.id.textView3;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView3 != null) {
                                id = R.id.lblPanchang;
                                TextView lblPanchang = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (lblPanchang != null) {
                                    // The layout root must be a ScrollView, or this cast throws
                                    // ClassCastException.
                                    ScrollView scrollView = (ScrollView) rootView;
                                    HinduTimeBinding binding = new HinduTimeBinding();
                                    binding.root = scrollView;
                                    binding.txtLocation = txtLocation;
                                    binding.cmdLocation = cmdLocation;
                                    binding.clock = clock;
                                    binding.lblText = lblText;
                                    binding.lblTitle = lblTitle;
                                    binding.lblPanchang = lblPanchang;
                                    this.binding = binding;

                                    // Button label is app name, the "hindu" string and the word
                                    // Converter, separated by single spaces.
                                    cmdLocation.setText(getString(R.string.app_name) + " " + getString(R.string.hindu) + " Converter");

                                    HinduTimeBinding binding2 = this.binding;
                                    if (binding2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The listener receives selector 1 and this fragment.
                                    ActionClickListener listener = new ActionClickListener(1, this);
                                    ((Button) binding2.cmdLocation).setOnClickListener(listener);

                                    GeoLocation geoLocation = AppUtils.getLocation(getContext());
                                    DayInfo todaysPanchang = new Panchang(LocalDate.now(), geoLocation);
                                    // Stored in the field because the Panchang text below and
                                    // possibly other code read it.
                                    this.hinduPanchang = new Panchang(todaysPanchang.nextDate(), geoLocation);

                                    String titleText = getString(R.string.app_name) + " : " +
                                            getString(R.string.hindu) + " : " +
                                            getString(R.string.time_for);
                                    HinduTimeBinding binding3 = this.binding;
                                    if (binding3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The trailing newline leaves an empty line below the title
                                    // text.
                                    titleText = StringUtils.concat(titleText, "\n");
                                    ((TextView) binding3.lblTitle).setText(titleText);

                                    SpannableStringBuilder spanText = new SpannableStringBuilder();
                                    StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
                                    // boldStart and sizeStart are both taken before anything is
                                    // appended, so the bold and the 1.2x size spans start at the
                                    // same offset. Both cover the location name, the three spaces
                                    // and the date. For a 5-char name and an 11-char date, both
                                    // spans run from 0 to 19.
                                    int boldStart = spanText.length();
                                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                                    int sizeStart = spanText.length();
                                    spanText.append(geoLocation.name);
                                    spanText.append("   ");
                                    spanText.append(dateFormatter.format(LocalDateTime.now()));
                                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over
                                    // text appended later, so the three spaces on the next line
                                    // stay plain and normal size.
                                    spanText.setSpan(sizeSpan, sizeStart, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanText.setSpan(boldSpan1, boldStart, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanText.append("   ");

                                    // Label taken from the time string resource, followed by one
                                    // space, then the bold time.
                                    spanText.append(getString(R.string.time));
                                    spanText.append(" ");

                                    StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
                                    // boldStart is moved to the current end so the second bold span
                                    // covers only the formatted time and not the label before it.
                                    boldStart = spanText.length();
                                    // This time comes from today's Panchang, whereas the second
                                    // line uses hinduPanchang for the following date.
                                    spanText.append(AppUtils.formatTime(todaysPanchang.time));
                                    spanText.setSpan(boldSpan2, boldStart, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // Ends the header line; the rest of the label is the Panchang
                                    // description.
                                    spanText.append('\n');

                                    // requireContext() throws IllegalStateException if the
                                    // fragment is not attached, which cannot happen during
                                    // onCreateView.
                                    spanText.append(hinduPanchang.describe(requireContext()));
                                    spanText.append(" ");
                                    // Description and Vikram Samvat text are joined by a single
                                    // space, without styling.
                                    spanText.append(hinduPanchang.getVikramSamvat(requireContext()));

                                    // SpannedString takes an immutable copy of the text and its
                                    // spans before it is handed to the TextView.
                                    Spanned spannedText = new SpannedString(spanText);
                                    HinduTimeBinding binding4 = this.binding;
                                    if (binding4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    ((TextView) binding4.lblPanchang).setText(spannedText);

                                    // Started after every label has its text, with selector 12 and
                                    // this fragment.
                                    new Thread(new ClockTicker(12, this)).start();

                                    HinduTimeBinding binding5 = this.binding;
                                    if (binding5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The returned root is the ScrollView stored in the binding,
                                    // the same view inflated above.
                                    ScrollView root = (ScrollView) binding5.root;
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    return root;
                                }
                            }
                        }
                    }
                 }
            }
        }

        // id is the view whose lookup returned null.
        final String s = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }
}
