/*
 * Rebuilds the month view's event list for the month containing the fragment's firstOfMonth. It
 * resets the adapter to the range from that month's first day to the first day of the next month
 * and clears the fragment's date-to-event map. It then gathers candidate events from three
 * sources: user events loaded through EventRepository, the built-in LunarEvent.LUNAR_EVENTS list,
 * and tithi events generated for each lunar month the range touches. Each accepted event is
 * inserted into the adapter and passed with its date to MonthFragment.addEvent. Finally it
 * measures every row and sets the ListView's height to the sum of the row heights plus the
 * dividers. Any unset fragment field it reads throws UninitializedPropertyAccessException.
 */
package app.calendar.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calvano.hinducalendar.MonthFragment;
import databinding.MonthOrBottomSheetBinding;

import app.festival.LunarEvent;
import app.festival.TithiEvent;
import android.util.Pair;
import calendar.DayInfo;
import calendar.GeoLocation;
import data.EventRepository;
import java.time.LocalDate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Coroutine that refreshes all event entries for the current month in the listView
 */
public final class MonthEventsRefresher extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Reference to the constructing fragment
     */
    public final MonthFragment fragment;

    /**
     * Construct the Coroutine with a reference to the fragment
     *
     * @param fragment Reference to the fragment that is launching it
     * @param completion Continuation
     */
    public MonthEventsRefresher(final MonthFragment fragment, final Continuation completion) {
        // Arity 2 matches the two arguments, scope and continuation, that invoke receives.
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Creates the coroutine for the given scope and runs it
     *
     * @param scope CoroutineScope
     * @param continuation Continuation
     * @return Unit
     */
    @Override
    public Object invoke(final Object scope, final Object continuation) {
        // create returns a fresh instance bound to the same fragment. invokeSuspend has no
        // suspension points, so the whole refresh finishes inside this call before Unit is
        // returned.
        final MonthEventsRefresher refresher = (MonthEventsRefresher) create((CoroutineScope) scope, (Continuation) continuation);
        refresher.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * Creates the coroutine
     *
     * @param unused not used
     * @param completion completion
     * @return Continuation
     */
    @Override
    public Continuation create(final Object unused, final Continuation completion) {
        return new MonthEventsRefresher(fragment, completion);
    }

    /**
     * Runs the Coroutine
     *
     * @param result Result flag
     * @return Result object
     */
    @Override
    public Object invokeSuspend(final Object result) {
        // Rethrows if the resumed result is a failure; invoke passes Unit, so normally this does
        // nothing.
        ResultKt.throwOnFailure(result);

        // Compute the first day of the month
        final LocalDate monthStart = fragment.firstOfMonth.withDayOfMonth(1);

        // The adapter must exist before any work is done; if it is absent, this throws before the
        // range is changed.
        final EventListAdapter eventAdapter = fragment.eventAdapter;
        if (eventAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
            throw null;
        }
        Intrinsics.checkNotNull(monthStart);
        // plusMonths(1) on the first of a month lands on the first of the next month, so both ends
        // of the range sit on month boundaries.
        final LocalDate rangeEnd = monthStart.plusMonths(1L);
        Intrinsics.checkNotNullExpressionValue(rangeEnd, "plusMonths(...)");
        eventAdapter.startDate = monthStart;
        eventAdapter.endDate = rangeEnd;
        // Because the list is cleared here, an unset location, which throws just below, leaves the
        // adapter empty.
        eventAdapter.events.clear();
        GeoLocation location = fragment.location;
        if (location != null) {
            // Get start and end dates as DayInfo
            final DayInfo dayInfo = new DayInfo(monthStart, location);
            final LocalDate nextMonthStart = monthStart.plusMonths(1L);
            location = fragment.location;
            if (location != null) {
                // The DayInfo for the end of the range is computed from the first day of the next
                // month.
                final DayInfo nextMonthInfo = new DayInfo(nextMonthStart, location);

                // Delete existing events for this month from date->event mapping and from adapter to allow
                // populating after updating for month change
                fragment.eventsByDate.clear();
                BaseAdapter adapter = fragment.eventAdapter;
                if (adapter != null) {
                    // Tells the list its data changed right away, before the refill, because the
                    // events were just cleared.
                    adapter.notifyDataSetChanged();
                    final Context context = fragment.requireContext();
                    // Loads every stored user event; each one is tested against the range here
                    // rather than filtered by the repository.
                    final Iterator<LunarEvent> iterator = new EventRepository(context).loadEvents().iterator();

                    // Get all stored events whose month falls within the displayed range
                    while (iterator.hasNext()) {
                        final LunarEvent lunarEvent = iterator.next();
                        // The range may wrap from Phalguna (11) to Chaitra (0).
                        if (Math.floorMod(lunarEvent.monthIndex - dayInfo.monthIndex, 12) <= Math.floorMod(nextMonthInfo.monthIndex - dayInfo.monthIndex, 12)) {
                            {
                                // The adapter is reread from the fragment before each insert, and
                                // an unset adapter throws.
                                adapter = fragment.eventAdapter;
                                if (adapter != null) {
                                    // A null date from insertEvent means addEvent is skipped for
                                    // this event; the festival loop below follows the same rule.
                                    final LocalDate eventDate = ((EventListAdapter) adapter).insertEvent(lunarEvent, monthStart);
                                    if (eventDate != null) {
                                        MonthFragment.addEvent(fragment, eventDate, lunarEvent);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                                    throw null;
                                }
                            }
                        }
                    }

                    // Compute Lunar specific events for current month
                    for (final LunarEvent festival : LunarEvent.LUNAR_EVENTS) {
                        // Same circular month test as for the stored events.
                        if (Math.floorMod(festival.monthIndex - dayInfo.monthIndex, 12) <= Math.floorMod(nextMonthInfo.monthIndex - dayInfo.monthIndex, 12)) {
                            {
                                adapter = fragment.eventAdapter;
                                if (adapter != null) {
                                    final LocalDate eventDate = ((EventListAdapter) adapter).insertEvent(festival, monthStart);
                                    // Add event to ListView for current month
                                    if (eventDate != null) {
                                        MonthFragment.addEvent(fragment, eventDate, festival);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                                    throw null;
                                }
                            }
                        }
                    }

                    // Compute convenience events from Month start days
                    final Set<Integer> endMonths = SetsKt.setOf(new Integer[]{dayInfo.monthIndex, nextMonthInfo.monthIndex});
                    // Also include the month in between when the range spans more than two months
                    Set<Integer> months;
                    // Example: month indices 3 and 5 give a span of 2, so month 4 is added. Month
                    // indices 11 and 1 give a middle month of (11 + 1) % 12 = 0.
                    if (Math.floorMod(nextMonthInfo.monthIndex - dayInfo.monthIndex, 12) > 1) {
                        final Integer middleMonth = (dayInfo.monthIndex + 1) % 12;
                        // mapCapacity sizes the LinkedHashSet for three elements without
                        // rehashing. Insertion order is kept, so the two end months come first and
                        // the middle month comes last.
                        final int capacity = MapsKt.mapCapacity(endMonths.size() + 1);
                        final LinkedHashSet<Integer> withMiddle = new LinkedHashSet<Integer>(capacity);
                        withMiddle.addAll(endMonths);
                        withMiddle.add(middleMonth);
                        months = withMiddle;
                    } else {
                        months = endMonths;
                    }
                    final Iterator<Integer> monthIterator = months.iterator();
                    while (monthIterator.hasNext()) {
                        // Each month in the set gets three tithi events, each in a flag-true form
                        // and a flag-false form.
                        final int month = monthIterator.next();
                        // Only the number of each pair, 11, 19 or 26, is read.
                        final Set<Pair> tithis = SetsKt.setOf(new Pair[]{new Pair(11, "ekadashi"), new Pair(19, "sankashti"), new Pair(26, "ekadashi")});
                        for (final Pair tithiPair : tithis) {
                            final int tithi = ((Number) tithiPair.first).intValue();
                            // With the flag set to true, the event is inserted only if matchesDate
                            // accepts monthStart at the location.
                            final TithiEvent adhikaEvent = new TithiEvent(month, tithi, true);

                            // The location is reread for each tithi, and an unset location throws.
                            location = fragment.location;
                            if (location != null) {
                                if (adhikaEvent.matchesDate(monthStart, location)) {
                                    adapter = fragment.eventAdapter;
                                    if (adapter != null) {
                                        // Add event to adapter
                                        ((EventListAdapter) adapter).insertEvent(adhikaEvent, monthStart);
                                        location = fragment.location;
                                        if (location == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("location");
                                            throw null;
                                        }
                                        // Add event to ListView for current month
                                        final LocalDate eventDate = adhikaEvent.dateForYear((int) dayInfo.year, location);
                                        Intrinsics.checkNotNull(eventDate);
                                        MonthFragment.addEvent(fragment, eventDate, adhikaEvent);
                                    }
                                    else {
                                        Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                                        throw null;
                                    }
                                }
                                // With the flag set to false, the event is inserted and added for
                                // every month and tithi, with no matchesDate check.
                                final TithiEvent regularEvent = new TithiEvent(month, ((Number) tithiPair.first).intValue(), false);

                                // Add event to adapter
                                adapter = fragment.eventAdapter;
                                if (adapter != null) {
                                    ((EventListAdapter) adapter).insertEvent(regularEvent, monthStart);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                                    throw null;
                                }
                                location = fragment.location;
                                if (location == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("location");
                                    throw null;
                                }
                                // Add event to ListView for current month
                                final LocalDate eventDate = regularEvent.dateForYear((int) dayInfo.year, location);
                                Intrinsics.checkNotNull(eventDate);
                                MonthFragment.addEvent(fragment, eventDate, regularEvent);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("location");
                                throw null;
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("location");
                throw null;

            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("location");
            throw null;

        }

        // Notify view that the adapter has changed
        final BaseAdapter adapter = fragment.eventAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Adjust height of eventsList so that all entries show up
            final ArrayAdapter countAdapter = fragment.eventAdapter;
            if (countAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                throw null;
            }
            final int count = countAdapter.getCount();
            int totalHeight = 0;
            // Each row is built with no recycled view and measured unconstrained to get its
            // natural height.
            for (int row = 0; row < count; ++row) {
                final EventListAdapter eventAdapter2 = fragment.eventAdapter;
                if (eventAdapter2 != null) {
                    final MonthOrBottomSheetBinding binding = fragment.binding;
                    if (binding != null) {
                        final View view = eventAdapter2.getView(row, null, (ListView) binding.eventListOrCancelButton);
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        final int measuredHeight = view.getMeasuredHeight();
                        totalHeight += measuredHeight;
                        Log.w("HEIGHT" + row, String.valueOf(totalHeight));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
            }
            final MonthOrBottomSheetBinding binding2 = fragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The ListView's current layout params are edited in place and then set back below.
            final ViewGroup.LayoutParams layoutParams = ((ListView) binding2.eventListOrCancelButton).getLayoutParams();
            Intrinsics.checkNotNullExpressionValue(layoutParams, "getLayoutParams(...)");
            final MonthOrBottomSheetBinding binding3 = fragment.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            final int dividerHeight = ((ListView) binding3.eventListOrCancelButton).getDividerHeight();
            final ArrayAdapter heightAdapter = fragment.eventAdapter;
            if (heightAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                throw null;
            }
            // The height is the sum of the row heights plus one divider between each pair of rows.
            // For example, 3 rows of 40 px with 2 px dividers give 2 * 2 + 120 = 124.
            layoutParams.height = dividerHeight * (heightAdapter.getCount() - 1) + totalHeight;
            final MonthOrBottomSheetBinding binding4 = fragment.binding;
            if (binding4 != null) {
                ((ListView)binding4.eventListOrCancelButton).setLayoutParams(layoutParams);
                final MonthOrBottomSheetBinding binding5 = fragment.binding;
                if (binding5 != null) {
                    ((ListView)binding5.eventListOrCancelButton).requestLayout();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
            throw null;
        }

    }
}
