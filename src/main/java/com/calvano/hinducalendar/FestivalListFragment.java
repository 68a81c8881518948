/*
 * Shows a ListView of FestivalEvent items under a header holding filter chips and a date bar, for
 * the location returned by AppUtils.getLocation. onCreateView inflates the list and header layouts
 * and checks that each required child view exists. It then attaches listeners, each given this
 * fragment, builds an EventListAdapter over festivals, and finally calls loadFestivals, which
 * launches FestivalLoadCoroutine in the fragment's lifecycle scope. The bindings, location,
 * adapter, festivals and selectedDate are the state these steps share.
 */
package com.calvano.hinducalendar;

import app.dispatch.HeaderBinding;
import app.festival.FestivalEvent;

import util.AppUtils;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.EventListAdapter;
import app.calendar.ui.YearNavigationListener;
import app.calendar.ui.FestivalLoadCoroutineKt;
import app.calendar.ui.ListItemClickHandler;

import calendar.GeoLocation;

import app.callbacks.DispatchCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.google.android.ads.nativetemplates.TemplateView;
import databinding.DateBarOrMuhurtBinding;
import databinding.HinduTimeOrFestivalListBinding;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

/**
 * The public no-argument constructor lets the framework recreate the fragment, for example after a
 * configuration change.
 */
public class FestivalListFragment extends Fragment {
    /**
     * Assigned once the list and progress views are found in onCreateView. Each later read in this
     * file checks it and throws Kotlin's uninitialized-property exception naming binding if it is
     * still null.
     */
    public HinduTimeOrFestivalListBinding binding;
    /**
     * Assigned only after every header view has been found, so a missing header view leaves it
     * unset and onCreateView throws instead.
     */
    public HeaderBinding headerBinding;
    /**
     * Today's date in the system default zone at construction; its value when onCreateView runs is
     * what the adapter receives.
     */
    public LocalDate selectedDate = LocalDate.now();
    /**
     * Created empty and final, so every adapter built in onCreateView is given this one list
     * object.
     */
    public final ArrayList<FestivalEvent> festivals;
    /**
     * Built in onCreateView after location is known, and set on the ListView before loadFestivals
     * runs.
     */
    public EventListAdapter adapter;
    /**
     * Gives a two-digit day, full month name and four-digit year; ofPattern without a locale takes
     * the month name from the default locale.
     */
    public final DateTimeFormatter dateFormatter;
    /**
     * Both bounds are midnight at the start of a year, 1600 here and 2400 below. They are
     * converted with the zone in effect at construction, so a later zone change doesn't move them.
     */
    public final Instant rangeStart;
    public final Instant rangeEnd;
    /**
     * Filled from AppUtils.getLocation in onCreateView and checked for null before the adapter is
     * built.
     */
    public GeoLocation location;

    public FestivalListFragment() {
        ArrayList<FestivalEvent> arrayList = new ArrayList<>();
        this.festivals = arrayList;
        DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern("dd MMMM yyyy");
        // Kotlin null check on the platform-typed return of ofPattern; it would throw with the
        // label ofPattern(...) if the value were null.
        Intrinsics.checkNotNullExpressionValue(ofPattern, "ofPattern(...)");
        this.dateFormatter = ofPattern;
        LocalDateTime startDateTime = LocalDateTime.of(1600, 1, 1, 0, 0);
        this.rangeStart = startDateTime.atZone(ZoneId.systemDefault()).toInstant();
        LocalDateTime endDateTime = LocalDateTime.of(2400, 1, 1, 0, 0);
        this.rangeEnd = endDateTime.atZone(ZoneId.systemDefault()).toInstant();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Only this check uses the inflater argument; both layouts are inflated through
        // getLayoutInflater() without a parent container.
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View rootView = getLayoutInflater().inflate(R.layout.festival_list, null, false);
        // missingId holds the id of the view being looked up. When a lookup returns null, control
        // falls out of the nested ifs to the final throw, which names that id.
        int missingId = R.id.festivalList;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.festivalList);
        if (listView != null) {
            missingId = R.id.festivalProgress;
            LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.festivalProgress);
            if (linearProgressIndicator != null) {
                // Later reads cast ghatiTextOrList to the ListView and timeTextOrListRoot to the
                // root LinearLayout.
                this.binding = new HinduTimeOrFestivalListBinding((LinearLayout) rootView, listView, linearProgressIndicator, 2);
                // Location is read here, before the adapter that needs it is built near the end.
                this.location = AppUtils.getLocation(requireActivity());
                HinduTimeOrFestivalListBinding rootBinding = this.binding;
                // binding was assigned a new object just above, so this check passes; the same
                // re-read-and-check pattern repeats for each field below.
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ListView) rootBinding.ghatiTextOrList).setOnItemClickListener(new ListItemClickHandler(0, this));
                View headerView = getLayoutInflater().inflate(R.layout.festival_list_header, null, false);
                // Same pattern for the header, whose failure is reported against headerView instead.
                int headerMissingId = R.id.chipCustomEvents;
                Chip customEventsChip = (Chip) ViewBindings.findChildViewById(headerView, R.id.chipCustomEvents);
                if (customEventsChip != null) {
                    headerMissingId = R.id.chipGroupFilter;
                    ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(headerView, R.id.chipGroupFilter);
                    if (chipGroup != null) {
                        headerMissingId = R.id.chipLunarFestivals;
                        Chip festivalsChip = (Chip) ViewBindings.findChildViewById(headerView, R.id.chipLunarFestivals);
                        if (festivalsChip != null) {
                            headerMissingId = R.id.chipMonthlyTithis;
                            Chip tithiChip = (Chip) ViewBindings.findChildViewById(headerView, R.id.chipMonthlyTithis);
                            if (tithiChip != null) {
                                headerMissingId = R.id.chipSankrantis;
                                Chip sankrantiChip = (Chip) ViewBindings.findChildViewById(headerView, R.id.chipSankrantis);
                                if (sankrantiChip != null) {
                                    headerMissingId = R.id.festivalDateBar;
                                    View navigationView = ViewBindings.findChildViewById(headerView, R.id.festivalDateBar);
                                    if (navigationView != null) {
                                        DateBarOrMuhurtBinding navigationBar = DateBarOrMuhurtBinding.bind(navigationView);
                                        // The template view and title are only checked for
                                        // presence; neither is stored in HeaderBinding.
                                        if (((TemplateView) ViewBindings.findChildViewById(headerView, R.id.templateView)) != null) {
                                            if (((TextView) ViewBindings.findChildViewById(headerView, R.id.festivalListTitle)) != null) {
                                                // The header root must be a LinearLayout, or this
                                                // cast throws ClassCastException.
                                                LinearLayout linearLayout = (LinearLayout) headerView;
                                                HeaderBinding headerBinding = new HeaderBinding();
                                                headerBinding.customEventsChip = customEventsChip;
                                                headerBinding.chipGroup = chipGroup;
                                                headerBinding.festivalsChip = festivalsChip;
                                                headerBinding.tithiChip = tithiChip;
                                                headerBinding.sankrantiChip = sankrantiChip;
                                                headerBinding.dateRow = navigationBar;
                                                this.headerBinding = headerBinding;
                                                HinduTimeOrFestivalListBinding rootBinding2 = this.binding;
                                                if (rootBinding2 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                ((ListView) rootBinding2.ghatiTextOrList).addHeaderView(linearLayout, null, false);
                                                HeaderBinding headerBinding2 = this.headerBinding;
                                                if (headerBinding2 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((DateBarOrMuhurtBinding) headerBinding2.dateRow).dateButtonOrRoot).setOnClickListener(new YearNavigationListener(this, 0));
                                                HeaderBinding headerBinding3 = this.headerBinding;
                                                if (headerBinding3 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((DateBarOrMuhurtBinding) headerBinding3.dateRow).previousButtonOrPager).setOnClickListener(new YearNavigationListener(this, 1));
                                                HeaderBinding headerBinding4 = this.headerBinding;
                                                if (headerBinding4 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                                                    throw null;
                                                }
                                                ((Button) ((DateBarOrMuhurtBinding) headerBinding4.dateRow).nextButtonOrDateBar).setOnClickListener(new YearNavigationListener(this, 2));
                                                HeaderBinding headerBinding5 = this.headerBinding;
                                                if (headerBinding5 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                                                    throw null;
                                                }
                                                // The chip group reports each change in its set of
                                                // checked chips to this DispatchCallback, built with
                                                // 3 and this fragment.
                                                DispatchCallback chipListener = new DispatchCallback(3, this);
                                                headerBinding5.chipGroup.setOnCheckedStateChangeListener(chipListener);
                                                Context context = requireContext();
                                                ArrayList<FestivalEvent> arrayList = this.festivals;
                                                GeoLocation geoLocation = this.location;
                                                if (geoLocation == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("location");
                                                    throw null;
                                                }
                                                // The adapter gets selectedDate as it stands now,
                                                // and null as its last argument.
                                                this.adapter = new EventListAdapter(context, arrayList, geoLocation, this.selectedDate, null);
                                                HinduTimeOrFestivalListBinding rootBinding3 = this.binding;
                                                if (rootBinding3 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                ((ListView) rootBinding3.ghatiTextOrList).setAdapter(this.adapter);
                                                // Called last, after the adapter is set on the list,
                                                // so adapter is already assigned when the load is
                                                // launched.
                                                loadFestivals();
                                                HinduTimeOrFestivalListBinding rootBinding4 = this.binding;
                                                if (rootBinding4 != null) {
                                                    LinearLayout linearLayout2 = (LinearLayout) rootBinding4.timeTextOrListRoot;
                                                    Intrinsics.checkNotNullExpressionValue(linearLayout2, "getRoot(...)");
                                                    return linearLayout2;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // For the title and template view, the id is set only
                                            // after their lookup fails, rather than before it.
                                            headerMissingId = R.id.festivalListTitle;
                                        } else {
                                            headerMissingId = R.id.templateView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Header failures look up names in headerView's resources. For example, without
                // chipGroupFilter in the header layout, headerMissingId stays R.id.chipGroupFilter
                // and the message ends with its full package:type/entry name.
                String resourceName = headerView.getResources().getResourceName(headerMissingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Reached only when the list or progress view is missing, since header failures throw
        // above. For example, a layout without festivalProgress leaves missingId at
        // R.id.festivalProgress.
        String listResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(listResourceName));
    }

    /**
     * Each call launches a new coroutine in the fragment's lifecycle scope, which cancels it when
     * the fragment is destroyed; a new call doesn't cancel one launched earlier.
     */
    public final void loadFestivals() {
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The load starts on the IO dispatcher; FestivalLoadCoroutine moves the refresh to the
        // main thread.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> FestivalLoadCoroutineKt.FestivalLoadCoroutine(this, continuation));
    }
}
