/*
 * Shows one calendar month as a grid of day cells, with a detail panel for one selected day and a
 * list of events. onCreateView inflates the layout, checks that every required view exists, builds
 * the binding and an event list adapter for the window from firstOfMonth to one month later.
 * onViewCreated labels the weekday header, attaches click handlers and then calls loadMonth.
 * loadMonth installs a new MonthAdapter, sizes the grid, launches MonthRefreshCoroutine and fills
 * the detail panel through updateDayDetails. eventsByDate is filled through addEvent and read by
 * updateDayDetails, and binding must be set by onCreateView before any other method touches it.
 */
package com.calvano.hinducalendar;

import util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.EventListAdapter;
import app.calendar.ui.ItemLongClickHandler;
import app.calendar.ui.ListItemClickHandler;
import app.calendar.ui.MonthActionClickListener;
import app.calendar.ui.MonthAdapter;
import app.calendar.ui.MonthRefreshCoroutine;

import calendar.GeoLocation;
import calendar.Panchang;

import app.festival.FestivalEvent;
import app.festival.LunarEvent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.zalmebex.hinducalendar.MainActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import databinding.DateBarOrMuhurtBinding;
import databinding.MonthOrBottomSheetBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;

import androidx.viewbinding.ViewBindings;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MonthFragment extends Fragment {
    /**
     * Full month name, a space, then the four-digit year in the default locale. It is used for the
     * title on the header's date button in onViewCreated and loadMonth.
     */
    public static final DateTimeFormatter monthYearFormatter =
            DateTimeFormatter.ofPattern("MMMM yyyy");
    public EventListAdapter eventAdapter;
    public MonthAdapter calendarAdapter;
    public GeoLocation location;
    public MonthOrBottomSheetBinding binding;
    /**
     * Raw map from a "day-month-year" string with no zero padding to an ArrayList of events. For
     * example, day 5 of month 3 gives a key starting "5-3-". addEvent and updateDayDetails build
     * this key the same way, and both formats must stay identical or no events are found.
     */
    public final HashMap eventsByDate = new HashMap();
    /**
     * Starts at day 1 of the month that is current when the fragment is constructed. onCreateView
     * uses it as the start of the event adapter's one-month window, and loadMonth uses it for the
     * header title.
     */
    public LocalDate firstOfMonth = LocalDate.now().withDayOfMonth(1);
    /**
     * Overwritten by each updateDayDetails call, so it always holds the day last shown in the
     * detail panel.
     */
    public LocalDate selectedDate = LocalDate.now();
    /**
     * Noon on the first day of year 0 in the system default zone, paired with maxDate as the outer
     * bounds of the supported range.
     */
    public final Instant minDate =
            LocalDateTime.of(0, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant();
    public final Instant maxDate =
            LocalDateTime.of(4000, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant();
    /**
     * The list object handed to EventListAdapter in onCreateView; the adapter shows the events in
     * this list.
     */
    public final ArrayList eventList = new ArrayList();
    /**
     * Assigned in the instance initializer below. It formats the first line of the detail panel as
     * two-digit day, full month, year and short weekday name.
     */
    public final DateTimeFormatter dateFormatter;
    /** Log tag of the month grid. */
    public final String calTAG = "MonthFragment";

    {
        // Runs during construction, so dateFormatter is set before any lifecycle method can use
        // it.
        DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEE");
        Intrinsics.checkNotNullExpressionValue(ofPattern, "ofPattern(...)");
        dateFormatter = ofPattern;
    }

    /**
     * Static, so the fragment is passed in explicitly. It looks up the list for the date's key,
     * creates a new list when none exists, appends the event and stores the list back under the
     * same key. The put is what registers a new list; for an existing list it stores the same
     * object again. Duplicates are not filtered, so adding one event twice lists it twice for that
     * day.
     */
    public static final void addEvent(
            MonthFragment monthFragment, LocalDate localDate, LunarEvent lunarEvent) {
        ArrayList arrayList = (ArrayList) monthFragment.eventsByDate.get
                (localDate.getDayOfMonth() + "-" + localDate.getMonthValue() + "-" +  localDate.getYear());
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        arrayList.add(lunarEvent);
        monthFragment.eventsByDate.put(localDate.getDayOfMonth() + "-" + localDate.getMonthValue() + "-" +  localDate.getYear(), arrayList);
    }
    /**
     * Exactly on API level 21 with an AppCompatButton, the tint goes through the AppCompat support
     * tint setter. On every other level or button type it goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        Intrinsics.checkNotNullParameter(button, "button");
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && (button instanceof AppCompatButton)) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflates with the fragment's own inflater rather than the argument, with no parent and
        // no attachment; the returned view becomes the fragment's root.
        View rootView = getLayoutInflater().inflate(R.layout.month_fragment, null, false);
        int missingId = R.id.backButton;
        // Each lookup below runs only if the previous one succeeded, so a missing view stops the
        // chain at the first gap.
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton != null) {
            missingId = R.id.calendarGrid;
            GridView calendarGrid = (GridView) ViewBindings.findChildViewById(rootView, R.id.calendarGrid);
            if (calendarGrid != null) {
                missingId = R.id.cardView;
                MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.cardView);
                if (materialCardView != null) {
                    missingId = R.id.calendarHeaderLayout;
                    View headerView = ViewBindings.findChildViewById(rootView, R.id.calendarHeaderLayout);
                    if (headerView != null) {
                        // The header include is bound separately; its previous, date and next
                        // buttons are reached later through dateBarOrLayoutChips.
                        DateBarOrMuhurtBinding cardMonthLayoutBinding = DateBarOrMuhurtBinding.bind(headerView);
                        missingId = R.id.eventListView;
                        ListView eventListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.eventListView);
                        if (eventListView != null) {
                            missingId = R.id.last_Updated;
                            TextView lastUpdatedText = (TextView) ViewBindings.findChildViewById(rootView, R.id.last_Updated);
                            if (lastUpdatedText != null) {
                                // The layout's root must be a NestedScrollView, or this cast
                                // throws ClassCastException.
                                NestedScrollView nestedScrollView = (NestedScrollView) rootView;
                                missingId = R.id.rowLayout;
                                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.rowLayout);
                                if (linearLayoutCompat != null) {
                                    missingId = R.id.rowLayout2;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rowLayout2);
                                    if (linearLayout != null) {
                                        missingId = R.id.selectedDateImage;
                                        ImageView selectedDateImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.selectedDateImage);
                                        if (selectedDateImage != null) {
                                            missingId = R.id.template_bottom;
                                            TemplateView templateView = (TemplateView) ViewBindings.findChildViewById(rootView, R.id.template_bottom);
                                            if (templateView != null) {
                                                missingId = R.id.title_history;
                                                TextView historyTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_history);
                                                if (historyTitle != null) {
                                                    missingId = R.id.title_notification;
                                                    TextView notificationTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_notification);
                                                    if (notificationTitle != null) {
                                                        missingId = R.id.weekdayHeaderLayout;
                                                        LinearLayout weekdayHeaderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.weekdayHeaderLayout);
                                                        if (weekdayHeaderLayout != null) {
                                                            // Only some of the found views go into the binding.
                                                            // The card, row layouts, ad template and titles are
                                                            // required to exist but are not stored here.
                                                            this.binding = new MonthOrBottomSheetBinding(nestedScrollView, backButton, calendarGrid, cardMonthLayoutBinding, eventListView, lastUpdatedText,
                                                                    nestedScrollView,selectedDateImage, weekdayHeaderLayout);
                                                            // The location must be available now: a null result
                                                            // makes the check below throw before any adapter is
                                                            // built.
                                                            this.location = AppUtils.getLocation(requireActivity());

                                                            Context requireContext = requireContext();
                                                            ArrayList arrayList = this.eventList;
                                                            GeoLocation geoLocation = this.location;
                                                            if (geoLocation == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("location");
                                                                throw null;
                                                            }
                                                            LocalDate localDate = this.firstOfMonth;
                                                            Intrinsics.checkNotNullExpressionValue(localDate, "date");
                                                            // End of the adapter's window: the first of the next
                                                            // month. For example, the first of month 3 gives the
                                                            // first of month 4, and crossing a year is handled
                                                            // by plusMonths.
                                                            LocalDate localDatePlusMonths =
                                                                    this.firstOfMonth.plusMonths(1L);
                                                            // The adapter gets the shared eventList, the
                                                            // location and the month window, then becomes the
                                                            // list view's adapter below.
                                                            EventListAdapter eventListAdapter = new EventListAdapter(requireContext, arrayList, geoLocation, localDate, localDatePlusMonths);
                                                            this.eventAdapter = eventListAdapter;
                                                            MonthOrBottomSheetBinding monthBinding = this.binding;
                                                            if (monthBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            ((ListView) monthBinding.eventListOrCancelButton).setAdapter(eventListAdapter);
                                                            MonthOrBottomSheetBinding monthBinding2 = this.binding;
                                                            if (monthBinding2 == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // The binding's root is the same NestedScrollView
                                                            // that was cast above, so this is the inflated
                                                            // layout returned to the framework.
                                                            NestedScrollView root = (NestedScrollView) monthBinding2.root;
                                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                            return root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is set to each ID before its lookup, so this names the first view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Uses the default locale. getShortWeekdays is indexed by Calendar day constants starting
        // at 1 for Sunday, which is why child i gets entry i + 1.
        DateFormatSymbols symbols = new DateFormatSymbols();
        MonthOrBottomSheetBinding monthBinding1 = this.binding;
        if (monthBinding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The header must hold at most seven children, or index i + 1 runs past the array.
        // Non-TextView children still use up a weekday index.
        int childCount = ((LinearLayout) monthBinding1.weekdayHeaderOrToastFrame).getChildCount();
        int i = 0;
        while (i < childCount) {
            MonthOrBottomSheetBinding monthBinding2 = this.binding;
            if (monthBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            View childAt = ((LinearLayout) monthBinding2.weekdayHeaderOrToastFrame).getChildAt(i);
            if (childAt instanceof TextView) {

                ((TextView) childAt).setText(symbols.getShortWeekdays()[i + 1]);
            }
            i++;
        }
        MonthOrBottomSheetBinding monthBinding3 = this.binding;
        if (monthBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Codes 0 to 3 on MonthActionClickListener select its action: 0 for the back button, 1 for
        // previous, 2 for the date title and 3 for next.
        MonthActionClickListener monthActionClickListener = new MonthActionClickListener(this, 0);
        ((ImageButton) monthBinding3.backOrDeleteButton).setOnClickListener(monthActionClickListener);

        MonthOrBottomSheetBinding monthBinding4 = this.binding;
        if (monthBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) monthBinding4.dateBarOrLayoutChips).previousButtonOrPager).setOnClickListener(new MonthActionClickListener(this, 1));

        MonthOrBottomSheetBinding monthBinding5 = this.binding;
        if (monthBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) monthBinding5.dateBarOrLayoutChips).dateButtonOrRoot).setText(monthYearFormatter.format(this.firstOfMonth));
        MonthOrBottomSheetBinding monthBinding6 = this.binding;
        if (monthBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) monthBinding6.dateBarOrLayoutChips).dateButtonOrRoot).setOnClickListener(new MonthActionClickListener(this,2));
        MonthOrBottomSheetBinding monthBinding7 = this.binding;
        if (monthBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) monthBinding7.dateBarOrLayoutChips).nextButtonOrDateBar).setOnClickListener(new MonthActionClickListener(this, 3));
        MonthOrBottomSheetBinding monthBinding8 = this.binding;
        if (monthBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The event list gets click handling through ListItemClickHandler with code 2 and
        // long-press handling through ItemLongClickHandler with code 0.
        ListItemClickHandler listItemClickHandler = new ListItemClickHandler(2, this);
        ((ListView) monthBinding8.eventListOrCancelButton).setOnItemClickListener(listItemClickHandler);
        MonthOrBottomSheetBinding monthBinding9 = this.binding;
        if (monthBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ItemLongClickHandler itemLongClickHandler = new ItemLongClickHandler(0, this);
        ((ListView) monthBinding9.eventListOrCancelButton).setOnItemLongClickListener(itemLongClickHandler);
        // Loads the month held in firstOfMonth, which also fills the detail panel.
        loadMonth(this.firstOfMonth.getMonthValue(), this.firstOfMonth.getYear());
    }

    /**
     * Requires the host activity to be MainActivity. It stores the date in the activity's
     * selectedDate and then calls showScreen(2), so the screen sees the new date. If the cast
     * fails, a new ClassCastException naming the activity is thrown.
     */
    public final void onDateClicked(LocalDate localDate) {
        try {
            MainActivity mainActivity = (MainActivity) requireActivity();
            mainActivity.selectedDate = localDate;
            mainActivity.showScreen(2);
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    requireActivity() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Sets selectedDate first, because the key and the Panchang below read the field. It builds a
     * Panchang for that date and the stored location, shows a moon image picked by its tithi, and
     * writes the date, the Panchang description and any events for the date into the text view.
     */
    public final void updateDayDetails(LocalDate localDate) {
        this.selectedDate = localDate;
        GeoLocation geoLocation = this.location;
        if (geoLocation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("location");
            throw null;
        }
        Panchang panchang = new Panchang(this.selectedDate, geoLocation);

        MonthOrBottomSheetBinding monthBinding = this.binding;
        if (monthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        Context context = requireActivity();
        // Phase 30 shares the image of phase 0
        int i = panchang.tithi;
        if (i == 30) {
            i = 0;
        }

        Bitmap bitmap;
        // The asset name comes from the number: tithi 15 opens "moon/moon15.png".
        // try-with-resources closes the stream. On IOException the trace is printed and the bitmap
        // stays null, which clears the image view.
        try (InputStream inputStream = context.getAssets().open("moon/moon" + i + ".png")) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        ((ImageView) monthBinding.selectedDateImageOrRenameButton).setImageBitmap(bitmap);
        // Same format as addEvent's key. Day 7 of month 11 gives a key starting "7-11-", with no
        // zero padding.
        String dateKey = "" + this.selectedDate.getDayOfMonth() + "-" + this.selectedDate.getMonthValue() + "-" + this.selectedDate.getYear();
        ArrayList arrayList = (ArrayList) this.eventsByDate.get(dateKey);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Formats the argument rather than the field, but both hold the same date after the
        // assignment at the top.
        spannableStringBuilder.append(this.dateFormatter.format(localDate));
        Intrinsics.checkNotNullExpressionValue(spannableStringBuilder.append('\n'), "append(...)");

        // The Panchang description goes on the line after the formatted date.
        spannableStringBuilder.append(panchang.describe(requireContext()));

        if (arrayList != null) {
            // Color comes from the theme attribute colorEventSolar and falls back to white when
            // the theme cannot resolve it.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MaterialColors.getColor(requireContext(), R.attr.colorEventSolar, Color.WHITE));
            // The span start is taken before the newline is appended, so the colored range begins
            // at that newline.
            int length = spannableStringBuilder.length();
            Intrinsics.checkNotNullExpressionValue(spannableStringBuilder.append('\n'), "append(...)");
            Iterator it = arrayList.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (it.hasNext()) {
                Object next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");

                // Every stored entry must be a FestivalEvent, or this cast throws; addEvent stores
                // LunarEvent objects here. Titles are separated by single spaces.
                FestivalEvent festivalEvent = (FestivalEvent) next;
                spannableStringBuilder.append(festivalEvent.formatTitle(getResources())).append(" ");
            }
            // The span runs from the newline to the
            // current end, including the trailing space after the last title.
            spannableStringBuilder.setSpan(foregroundColorSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Freezes the text and spans into an immutable SpannedString before it is shown.
        SpannedString spannedString = new SpannedString(spannableStringBuilder);
        MonthOrBottomSheetBinding monthBinding2 = this.binding;
        if (monthBinding2 != null) {
            ((TextView) monthBinding2.lastUpdatedOrCloseButton).setText(spannedString);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
    /**
     * Creates a new MonthAdapter for the given month and year on each call. The title reflects
     * firstOfMonth, not the arguments, so callers must keep firstOfMonth in step with the month
     * and year they pass.
     */
    public final void loadMonth(int month, int year) {
        MonthAdapter monthAdapter = new MonthAdapter(this, month, year);
        this.calendarAdapter = monthAdapter;
        // Forces day 1, so the title and the fallback day below refer to the start of the month.
        LocalDate localDateWithDayOfMonth = this.firstOfMonth.withDayOfMonth(1);
        this.firstOfMonth = localDateWithDayOfMonth;
        MonthOrBottomSheetBinding monthBinding = this.binding;
        if (monthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) monthBinding.dateBarOrLayoutChips).dateButtonOrRoot)
                .setText(monthYearFormatter.format(localDateWithDayOfMonth));
        BaseAdapter baseAdapter = this.calendarAdapter;
        if (baseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        baseAdapter.notifyDataSetChanged();
        MonthAdapter monthAdapter2 = this.calendarAdapter;
        if (monthAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The cell count from the new adapter sets the grid's height in whole rows.
        int size = monthAdapter2.getCells().size();

        // Height is whole rows times 62 dp. For 42 cells
        // that is 6 rows, or 372 dp, which is 744 px at density 2.0. The division is integer, so
        // 40 cells gives 5 rows.
        float gridHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (size / 7) * 62, getResources().getDisplayMetrics());
        MonthOrBottomSheetBinding monthBinding2 = this.binding;
        if (monthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The explicit height is set so the grid takes its full size
        // inside the NestedScrollView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) gridHeight);
        ((GridView) monthBinding2.calendarGridOrShowTimesSwitch).setLayoutParams(layoutParams);
        MonthOrBottomSheetBinding monthBinding3 = this.binding;
        if (monthBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MonthAdapter monthAdapter3 = this.calendarAdapter;
        if (monthAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((GridView) monthBinding3.calendarGridOrShowTimesSwitch).setAdapter(monthAdapter3);
        // Starts MonthRefreshCoroutine in the fragment's lifecycle scope, which cancels it when
        // the fragment's lifecycle is destroyed. updateDayDetails runs right after the launch and
        // reads eventsByDate as it stands at that moment.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonthRefreshCoroutine(this, null));
        // For the current month the panel shows today. For any other month it shows the first day,
        // as traced below.
        if (month == LocalDate.now().getMonthValue() && year == LocalDate.now().getYear()) {
            LocalDate localDateNow = LocalDate.now();
            Intrinsics.checkNotNullExpressionValue(localDateNow, "now(...)");
            updateDayDetails(localDateNow);
            return;
        }
        LocalDate localDate = this.firstOfMonth;
        Intrinsics.checkNotNullExpressionValue(localDate, "date");
        updateDayDetails(localDate);
    }
}
