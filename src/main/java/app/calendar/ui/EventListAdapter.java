/*
 * Shows calendar events for a date range at one location as list rows. insertEvent computes an
 * event's date and adds it after every event dated on or before it, so a list kept in date order
 * stays that way. getView fills a recycled or new row with the event's title, its formatted date,
 * theme colors and an icon picked from the event type. The events list given to the constructor is
 * the list the ArrayAdapter displays, so insertEvent changes its contents directly and callers
 * must call notifyDataSetChanged to redraw.
 */
package app.calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eventinfo.EventListItemBinding;
import com.calvano.hinducalendar.R;
import app.festival.FestivalEvent;
import app.festival.SankrantiEvent;
import util.AppUtils;

import calendar.GeoLocation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EventListAdapter extends ArrayAdapter {
    public final GeoLocation location;
    public final ArrayList events;
    public final DateTimeFormatter dateFormatter;
    /**
     * Base date for computing an event's date when it has none stored; endDate may be null, which
     * sets no upper limit for insertEvent.
     */
    public LocalDate startDate;
    public LocalDate endDate;

    public EventListAdapter(Context context, ArrayList events, GeoLocation location, LocalDate startDate, LocalDate endDate) {
        super(context, 0, events);
        Intrinsics.checkNotNullParameter(events, "events");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        this.events = events;
        this.location = location;
        this.startDate = startDate;
        this.endDate = endDate;

        // Pattern gives a two-digit day, full month name, four-digit year, comma and full weekday
        // name, in the default locale.
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE");
        Intrinsics.checkNotNullExpressionValue(fmt, "ofPattern(...)");
        this.dateFormatter = fmt;
    }

    /** Inserts the event sorted by date; returns its date, or null if it falls after the end date. */
    public final LocalDate insertEvent(FestivalEvent event, LocalDate startDate) {
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        // The date comes from the startDate argument, which may differ from the field getView
        // falls back on.
        LocalDate date = event.computeDate(startDate, location);
        // The end date is inclusive: an event on endDate is added, one a day later is dropped and
        // leaves the list unchanged.
        if (endDate != null && date.compareTo(endDate) > 0) {
            return null;
        }
        int idx = 0;
        // Equal dates keep insertion order: a new event on a day that already holds two goes after
        // both. Stored events are compared by getDate, so each one must already have a date.
        while (idx < events.size() && ((FestivalEvent) events.get(idx)).getDate().compareTo(date) <= 0) {
            idx++;
        }
        events.add(idx, event);
        return date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int iconRes = 0;
        EventListItemBinding binding = null;
        // A recycled row is rebound instead of inflated again; the whole row is then refilled, so
        // every field set below must be set on every call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View inflated = inflater.inflate(R.layout.event_list_item, null, false);
            binding = EventListItemBinding.bind(inflated);
        } else {
            binding = EventListItemBinding.bind(convertView);
        }

        Object item = getItem(position);
        Intrinsics.checkNotNull(item);
        FestivalEvent event = (FestivalEvent) item;

        String titleText = event.formatTitle(getContext().getResources());
        TextView titleView = binding.titleText;
        titleView.setText(titleText);

        Ref.ObjectRef dateRef = new Ref.ObjectRef();
        // A stored date is used when present; otherwise one is computed from the adapter's
        // startDate and location each time the row is drawn, and the holder carries it to the
        // button's ClickHandler.
        dateRef.element = event.getDate();
        if (dateRef.element == null) {
            dateRef.element = event.computeDate(startDate, location);
        }
        LocalDate eventDate = (LocalDate) dateRef.element;

        String formattedDate = dateFormatter.format(eventDate);
        TextView dateView = binding.dateText;
        dateView.setText(formattedDate);

        ColorStateList iconTint = ColorStateList.valueOf(AppUtils.resolveColor(getContext(), R.attr.chartTextColor).intValue());
        ImageView iconView = binding.icon;
        iconView.setImageTintList(iconTint);

        // The title color is set on every bind because a recycled row may still have the
        // user_event color from an earlier item.
        titleView.setTextColor(AppUtils.resolveColor(getContext(), R.attr.colorOnSurface).intValue());

        ClickHandler clickHandler = new ClickHandler(this, 0, dateRef);
        Button linkButton = binding.button;
        linkButton.setOnClickListener(clickHandler);

        // Reset to visible for the same reason; unknown and null types hide it again below.
        iconView.setVisibility(View.VISIBLE);

        String eventType = event.getType();
        if (eventType != null) {
            switch (eventType) {
                case "event_sankranti":
                    // One icon per solar month
                    switch (((SankrantiEvent) event).solarMonth) {
                        case 0 -> iconRes = R.drawable.aries;
                        case 1 -> iconRes = R.drawable.taurus;
                        case 2 -> iconRes = R.drawable.gemini;
                        case 3 -> iconRes = R.drawable.cancer;
                        case 4 -> iconRes = R.drawable.leo;
                        case 5 -> iconRes = R.drawable.virgo;
                        case 6 -> iconRes = R.drawable.libra;
                        case 7 -> iconRes = R.drawable.scorpio;
                        case 8 -> iconRes = R.drawable.sagittarius;
                        case 9 -> iconRes = R.drawable.capricorn;
                        case 10 -> iconRes = R.drawable.aquarius;
                        case 11 -> iconRes = R.drawable.pisces;
                    }
                    iconView.setImageResource(iconRes);
                    break;
                case "ekadashi":
                    iconView.setImageResource(R.drawable.ekadashi);
                    break;
                case "sankashti":
                    iconView.setImageResource(R.drawable.sankashti);
                    break;
                case "user_event":
                    titleView.setTextColor(AppUtils.resolveColor(getContext(), R.attr.chartLineColor).intValue());
                    iconView.setImageResource(R.drawable.menu_mytithi);
                    break;
                case "event_lunar":
                    iconView.setImageResource(R.drawable.menu_festivals);
                    break;
                default:
                    // INVISIBLE hides the icon but keeps its space in the row layout.
                    iconView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }

        RelativeLayout root = (RelativeLayout) binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }
}
