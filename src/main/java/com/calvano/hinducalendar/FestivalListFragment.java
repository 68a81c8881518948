package com.calvano.hinducalendar;

import D1.p_2;

import util.AngleFormat;

import S3.g_2;

import ui.EventsAdapter;
import app.calendar.ui.YearNavigationListener;
import app.calendar.ui.FestivalLoadCoroutine;
import app.calendar.ui.ListItemClickHandler;

import calendar.GeoLocation;

import app.callbacks.DispatchCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.s_2;
import androidx.lifecycle.J_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import b4.C_2;
import b4.u_2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.FG;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import h3.b_2;

import i4.d_2;
import i4.e_2;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

public class FestivalListFragment extends s_2 {
    public c_2 binding;
    public p_2 headerBinding;
    /**
     * Defaults to today and is handed to the adapter when the view is created.
     */
    public LocalDate selectedDate = LocalDate.now();
    public final ArrayList festivals;
    public EventsAdapter adapter;
    public final DateTimeFormatter dateFormatter;
    public final Instant rangeStart;
    public final Instant rangeEnd;
    public GeoLocation location;

    public FestivalListFragment() {
        ArrayList arrayList = new ArrayList();
        this.festivals = arrayList;
        // Two-digit day, full month name, four-digit year.
        DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern("dd MMMM yyyy");
        g_2.d(ofPattern, "ofPattern(...)");
        this.dateFormatter = ofPattern;
        // Range bounds are fixed at construction using the zone current then; a later zone change
        // does not move them.
        LocalDateTime startDateTime = LocalDateTime.of(1600, 1, 1, 0, 0);
        this.rangeStart = startDateTime.n(ZoneId.systemDefault()).toInstant();
        LocalDateTime endDateTime = LocalDateTime.of(2400, 1, 1, 0, 0);
        this.rangeEnd = endDateTime.n(ZoneId.systemDefault()).toInstant();
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup viewGroup) {
        g_2.e(inflater, "inflater");

        View inflate = n().inflate(2131492924, (ViewGroup) null, false);
        // Tracks the ID being looked up, so the failure message below names the view that was not
        // found.
        int missingId = 2131296517;
        ListView listView = (ListView) b_2.u(inflate, 2131296517);
        if (listView != null) {
            missingId = 2131296806;
            LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) b_2.u(inflate, 2131296806);
            if (linearProgressIndicator != null) {
                this.binding = new c_2((LinearLayout) inflate, listView, linearProgressIndicator, 2);
                // The location must be read before the adapter is built, since the adapter takes
                // it.
                this.location = AngleFormat.getLocation(O());
                c_2 rootBinding = this.binding;
                // The binding was just assigned, so this throw is not reached on this path.
                if (rootBinding == null) {
                    g_2.h("binding");
                    throw null;
                }
                ((ListView) rootBinding.c).setOnItemClickListener(new ListItemClickHandler(0, this));
                View inflate2 = n().inflate(2131492922, (ViewGroup) null, false);
                // Same pattern for the header, whose failure is reported against inflate2 instead.
                int headerMissingId = 2131296400;
                Chip chip = (Chip) b_2.u(inflate2, 2131296400);
                if (chip != null) {
                    headerMissingId = 2131296401;
                    ChipGroup chipGroup = (ChipGroup) b_2.u(inflate2, 2131296401);
                    if (chipGroup != null) {
                        headerMissingId = 2131296406;
                        Chip chip2 = (Chip) b_2.u(inflate2, 2131296406);
                        if (chip2 != null) {
                            headerMissingId = 2131296407;
                            Chip chip3 = (Chip) b_2.u(inflate2, 2131296407);
                            if (chip3 != null) {
                                headerMissingId = 2131296410;
                                Chip chip4 = (Chip) b_2.u(inflate2, 2131296410);
                                if (chip4 != null) {
                                    headerMissingId = 2131296443;
                                    View navigationView = b_2.u(inflate2, 2131296443);
                                    if (navigationView != null) {
                                        FG navigationBar = FG.a(navigationView);
                                        // The template view and the text view are only required to
                                        // exist; neither is kept in the binding.
                                        if (((TemplateView) b_2.u(inflate2, 2131296746)) != null) {
                                            if (((TextView) b_2.u(inflate2, 2131296944)) != null) {
                                                LinearLayout linearLayout = (LinearLayout) inflate2;
                                                p_2 headerBinding = new p_2();
                                                headerBinding.c = chip;
                                                headerBinding.a = chipGroup;
                                                headerBinding.b = chip2;
                                                headerBinding.d = chip3;
                                                headerBinding.e = chip4;
                                                headerBinding.f_2 = navigationBar;
                                                this.headerBinding = headerBinding;
                                                c_2 rootBinding2 = this.binding;
                                                if (rootBinding2 == null) {
                                                    g_2.h("binding");
                                                    throw null;
                                                }
                                                ((ListView) rootBinding2.c).addHeaderView(linearLayout, null, false);
                                                p_2 headerBinding2 = this.headerBinding;
                                                if (headerBinding2 == null) {
                                                    g_2.h("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((FG) headerBinding2.f_2).s).setOnClickListener(new YearNavigationListener(this, 0));
                                                p_2 headerBinding3 = this.headerBinding;
                                                if (headerBinding3 == null) {
                                                    g_2.h("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((FG) headerBinding3.f_2).u).setOnClickListener(new YearNavigationListener(this, 1));
                                                p_2 headerBinding4 = this.headerBinding;
                                                if (headerBinding4 == null) {
                                                    g_2.h("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((FG) headerBinding4.f_2).t).setOnClickListener(new YearNavigationListener(this, 2));
                                                p_2 headerBinding5 = this.headerBinding;
                                                if (headerBinding5 == null) {
                                                    g_2.h("headerBinding");
                                                    throw null;
                                                }
                                                // Chip selection changes in the group go through
                                                // DispatchCallback with index 3.
                                                DispatchCallback chipListener = new DispatchCallback(3, this);
                                                ((ChipGroup) headerBinding5.a).setOnCheckedStateChangeListener(chipListener);
                                                Context context = Q();
                                                ArrayList arrayList = this.festivals;
                                                GeoLocation geoLocation = this.location;
                                                if (geoLocation == null) {
                                                    g_2.h("location");
                                                    throw null;
                                                }
                                                // The adapter gets the same festivals list instance,
                                                // so entries added to that list are what the adapter
                                                // draws.
                                                this.adapter = new EventsAdapter(context, arrayList, geoLocation, this.selectedDate, null);
                                                c_2 rootBinding3 = this.binding;
                                                if (rootBinding3 == null) {
                                                    g_2.h("binding");
                                                    throw null;
                                                }
                                                ((ListView) rootBinding3.c).setAdapter(this.adapter);
                                                // Loading starts only once the adapter is attached,
                                                // so its results have somewhere to show.
                                                loadFestivals();
                                                c_2 rootBinding4 = this.binding;
                                                if (rootBinding4 != null) {
                                                    LinearLayout linearLayout2 = (LinearLayout) rootBinding4.b;
                                                    g_2.d(linearLayout2, "getRoot(...)");
                                                    return linearLayout2;
                                                }
                                                g_2.h("binding");
                                                throw null;
                                            }
                                            // Reached only when the text view is missing.
                                            headerMissingId = 2131296944;
                                        } else {
                                            // Reached only when the template view is missing.
                                            headerMissingId = 2131296746;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Resolved through the header view's resources, because the missing ID belongs to
                // that layout.
                String resourceName = inflate2.getResources().getResourceName(headerMissingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        String resourceName2 = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
    }

    public final void loadFestivals() {
        // The load runs in the fragment's lifecycle coroutine scope, so it is bound to the
        // fragment's lifecycle.
        LifecycleCoroutineScopeImpl scope = J_2.b(this);
        e_2 defaultDispatcher = C_2.a;
        u_2.o(scope, d_2.t, null, new FestivalLoadCoroutine(this, null), 2);
    }
}
