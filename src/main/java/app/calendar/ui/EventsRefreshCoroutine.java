/*
 * Rebuilds the festival list fragment's rows for its selected date, as the body of a two-argument
 * coroutine lambda. invokeSuspend writes the formatted date onto the header button, shows the
 * progress bar, empties the festivals list and refreshes the adapter. It then passes events to the
 * adapter's insertEvent for each checked chip in turn: custom events, built-in lunar events, tithi
 * events and sankranti events. It ends by refreshing the adapter, laying out the list again and
 * hiding the progress bar. The body never suspends, so it all runs on the thread that starts the
 * coroutine, which must be the UI thread because it touches views.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calvano.hinducalendar.FestivalListFragment;
import com.zalmebex.hinducalendar.R;
import databinding.DateBarOrMuhurtBinding;
import databinding.HinduTimeOrFestivalListBinding;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import data.EventRepository;
import app.festival.LunarEvent;
import app.festival.SankrantiEvent;
import app.festival.TithiEvent;
import kotlin.jvm.functions.Function2;
import calendar.GeoLocation;
import app.dispatch.HeaderBinding;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.time.LocalDate;

public final class EventsRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The fragment whose bindings, adapter, date and location the body reads and whose festivals
     * list it clears; every instance made through create shares it.
     */
    public final FestivalListFragment fragment;

    public EventsRefreshCoroutine(FestivalListFragment festivalListFragment, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments of invoke.
        super(2, continuation);
        this.fragment = festivalListFragment;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each start of the coroutine gets a fresh instance with the new continuation but the same
        // fragment.
        return new EventsRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The casts require a CoroutineScope and a Continuation; the result of invokeSuspend is
        // dropped and Unit is returned, which matches because the body never suspends.
        EventsRefreshCoroutine eventsRefreshCoroutine = (EventsRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        eventsRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value the coroutine was resumed with carries a failure; on a first start
        // that value is Unit and this passes.
        ResultKt.throwOnFailure(result);
        FestivalListFragment festivalListFragment = this.fragment;
        // Each lateinit-style field is checked before use; an unset header binding, list binding,
        // adapter or location ends the refresh with UninitializedPropertyAccessException and
        // leaves earlier steps in place, such as a visible progress bar.
        HeaderBinding headerBinding = festivalListFragment.headerBinding;
        if (headerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
            throw null;
        }
        ((Button) ((DateBarOrMuhurtBinding) headerBinding.dateRow).dateButtonOrRoot).setText(festivalListFragment.dateFormatter.format(festivalListFragment.selectedDate));
        HinduTimeOrFestivalListBinding listBinding = festivalListFragment.binding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((LinearProgressIndicator) listBinding.titleTextOrProgress).setVisibility(View.VISIBLE);
        // Clearing first keeps the previous date's rows from mixing with the new date's rows, and
        // the notify shows the emptied list at once.
        festivalListFragment.festivals.clear();
        BaseAdapter baseAdapter = festivalListFragment.adapter;
        if (baseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
            throw null;
        }
        baseAdapter.notifyDataSetChanged();
        HeaderBinding headerBinding2 = festivalListFragment.headerBinding;
        if (headerBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
            throw null;
        }
        // Custom events are read again from the repository on every refresh, so changes to the
        // stored events show on the next refresh.
        if (headerBinding2.customEventsChip.isChecked()) {
            for (LunarEvent lunarEvent : new EventRepository(festivalListFragment.requireContext()).loadEvents()) {
                EventListAdapter customAdapter = festivalListFragment.adapter;
                if (customAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                // A null entry in the loaded list throws NullPointerException here instead of
                // reaching the adapter.
                Intrinsics.checkNotNull(lunarEvent);
                customAdapter.insertEvent(lunarEvent, festivalListFragment.selectedDate);
            }
        }
        HeaderBinding headerBinding3 = festivalListFragment.headerBinding;
        if (headerBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
            throw null;
        }
        // Built-in events come from the static LUNAR_EVENTS list, and each one is offered to
        // insertEvent together with the selected date.
        if (headerBinding3.festivalsChip.isChecked()) {
            for (LunarEvent festival : LunarEvent.LUNAR_EVENTS) {
                EventListAdapter festivalAdapter = festivalListFragment.adapter;
                if (festivalAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                Intrinsics.checkNotNull(festival);
                festivalAdapter.insertEvent(festival, festivalListFragment.selectedDate);
            }
        }
        HeaderBinding tithiHeaderBinding = festivalListFragment.headerBinding;
        if (tithiHeaderBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
            throw null;
        }
        // Only this branch needs the fragment's location, so with the tithi chip unchecked an
        // unset location does no harm.
        if (tithiHeaderBinding.tithiChip.isChecked()) {
            // For each of the 12 indices, the three TithiEvents flagged true (values 11, 19 and
            // 26) are inserted only if matchesDate confirms them for the selected date and
            // location. The three flagged false are inserted every time, so one pass makes between
            // 36 and 72 insertEvent calls.
            for (int index = 0; index < 12; index++) {
                TithiEvent adhikaShuklaEkadashi = new TithiEvent(index, 11, true);
                LocalDate localDate = festivalListFragment.selectedDate;
                GeoLocation geoLocation = festivalListFragment.location;
                if (geoLocation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("location");
                    throw null;
                }
                if (adhikaShuklaEkadashi.matchesDate(localDate, geoLocation)) {
                    EventListAdapter matchAdapter = festivalListFragment.adapter;
                    if (matchAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                        throw null;
                    }
                    matchAdapter.insertEvent(adhikaShuklaEkadashi, festivalListFragment.selectedDate);
                }
                TithiEvent adhikaSankashti = new TithiEvent(index, 19, true);
                LocalDate localDate2 = festivalListFragment.selectedDate;
                GeoLocation geoLocation2 = festivalListFragment.location;
                if (geoLocation2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("location");
                    throw null;
                }
                if (adhikaSankashti.matchesDate(localDate2, geoLocation2)) {
                    EventListAdapter matchAdapter2 = festivalListFragment.adapter;
                    if (matchAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                        throw null;
                    }
                    matchAdapter2.insertEvent(adhikaSankashti, festivalListFragment.selectedDate);
                }
                TithiEvent adhikaKrishnaEkadashi = new TithiEvent(index, 26, true);
                LocalDate localDate3 = festivalListFragment.selectedDate;
                GeoLocation geoLocation3 = festivalListFragment.location;
                if (geoLocation3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("location");
                    throw null;
                }
                if (adhikaKrishnaEkadashi.matchesDate(localDate3, geoLocation3)) {
                    EventListAdapter matchAdapter3 = festivalListFragment.adapter;
                    if (matchAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                        throw null;
                    }
                    matchAdapter3.insertEvent(adhikaKrishnaEkadashi, festivalListFragment.selectedDate);
                }
                // The false-flagged events skip matchesDate, which leaves any check of whether
                // they fall on the selected date to insertEvent.
                EventListAdapter tithiAdapter = festivalListFragment.adapter;
                if (tithiAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                tithiAdapter.insertEvent(new TithiEvent(index, 11, false), festivalListFragment.selectedDate);
                EventListAdapter tithiAdapter2 = festivalListFragment.adapter;
                if (tithiAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                tithiAdapter2.insertEvent(new TithiEvent(index, 19, false), festivalListFragment.selectedDate);
                EventListAdapter tithiAdapter3 = festivalListFragment.adapter;
                if (tithiAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                tithiAdapter3.insertEvent(new TithiEvent(index, 26, false), festivalListFragment.selectedDate);
            }
        }
        HeaderBinding headerBinding4 = festivalListFragment.headerBinding;
        if (headerBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
            throw null;
        }
        // One sankranti event is built per index, named from the rashi_array entry at that index
        // plus the sankranti string. The array must hold at least 12 entries, or indexing throws
        // ArrayIndexOutOfBoundsException, and it is fetched again on each pass.
        if (headerBinding4.sankrantiChip.isChecked()) {
            for (int rashiIndex = 0; rashiIndex < 12; rashiIndex++) {
                SankrantiEvent sankrantiEvent = new SankrantiEvent(festivalListFragment.getResources().getStringArray(R.array.rashi_array)[rashiIndex] + " " + festivalListFragment.getString(R.string.sankranti), rashiIndex);
                EventListAdapter sankrantiAdapter = festivalListFragment.adapter;
                if (sankrantiAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsAdapter");
                    throw null;
                }
                sankrantiAdapter.insertEvent(sankrantiEvent, festivalListFragment.selectedDate);
            }
        }
        // After all inserts the ListView is asked to measure itself again, since its row count has
        // changed.
        HinduTimeOrFestivalListBinding listBinding2 = festivalListFragment.binding;
        if (listBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The rows were inserted into the adapter's list, so the adapter is told of them.
        festivalListFragment.adapter.notifyDataSetChanged();
        ((ListView) listBinding2.ghatiTextOrList).requestLayout();
        // The progress bar is hidden only when every earlier step succeeded; an exception before
        // this point leaves it showing.
        HinduTimeOrFestivalListBinding listBinding3 = festivalListFragment.binding;
        if (listBinding3 != null) {
            ((LinearProgressIndicator) listBinding3.titleTextOrProgress).setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
