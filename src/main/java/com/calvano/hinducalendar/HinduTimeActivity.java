/*
 * Builds a screen from the activity_hindu_time layout and switches the activity into
 * picture-in-picture mode. onCreate looks up three child views and wraps them in a binding. It
 * then computes a Panchang for the stored location and sets a three-part title. A background
 * ClockTicker thread is started last. If any required view is absent, it throws a
 * NullPointerException naming that view's resource.
 */
package com.calvano.hinducalendar;

import callbacks.ClockTicker;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtils;

import calendar.DayInfo;
import calendar.Panchang;
import calendar.GeoLocation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.HinduTimeOrFestivalListBinding;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class HinduTimeActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public HinduTimeOrFestivalListBinding binding;
    public Panchang nextPanchang;

    /**
     * 24-hour pattern with two-digit fields, e.g. 09:05:07 or 21:30:00.
     */
    public final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");

    public HinduTimeActivity() {
        DateTimeFormatter.ofPattern("dd MMMM yyyy");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent and attachToRoot false, the inflated layout root itself is returned.
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_hindu_time, null, false);
        // id is reassigned before each lookup, so when a check fails it still holds the id of the
        // missing view for the message at the end.
        int id = R.id.txtLocation;
        TextView txtLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (txtLocation != null) {
            id = R.id.lblText;
            TextView lblText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblText != null) {
                id = R.id.lblTitle;
                TextView lblTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (lblTitle != null) {
                    // The layout root is assumed to be a LinearLayout; any other root type throws
                    // ClassCastException here.
                    LinearLayout layout = (LinearLayout) rootView;
                    this.binding = new HinduTimeOrFestivalListBinding(layout, txtLocation, lblText, lblTitle);

                    setContentView(layout);

                    enterPictureInPictureMode();

                    GeoLocation geoLocation = AppUtils.getLocation(this);
                    DayInfo panchangToday = new Panchang(LocalDate.now(), geoLocation);
                    // Built from the date that today's Panchang reports through nextDate(), at the
                    // same location.
                    nextPanchang = new Panchang(panchangToday.nextDate(), geoLocation);

                    String titleText = this.getString(R.string.app_name) + " : " +
                            this.getString(R.string.hindu) + " : " +
                            this.getString(R.string.time_for);
                    HinduTimeOrFestivalListBinding binding1 = this.binding;
                    if (binding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    titleText = StringUtils.concat(titleText, "\n");
                    ((TextView) binding1.titleTextOrProgress).setText(titleText);
                    // Started only after binding and nextPanchang are assigned, so the new thread
                    // sees both values.
                    new Thread(new ClockTicker(11, this)).start();
                    return;
                }
            }
        }
        // id is the last view that was looked up, which is the one that came back null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
