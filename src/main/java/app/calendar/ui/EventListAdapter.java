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

import app.eventinfo.EventInfoBinding;
import app.festival.FestivalEvent;
import app.festival.SankrantiEvent;
import util.AngleFormat;

import calendar.GeoLocation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * This adapter shows FestivalEvent rows for a date range, kept in date order by insertEvent.
 */
public final class EventListAdapter extends ArrayAdapter {
    public final GeoLocation location;
    public final ArrayList events;
    public final DateTimeFormatter dateFormatter;
    public LocalDate startDate;
    public LocalDate endDate;

    public EventListAdapter(Context context, ArrayList events, GeoLocation location, LocalDate startDate, LocalDate endDate) {
        // The adapter displays the same list that insertEvent changes, so an insert changes its
        // contents without notifying it.
        super(context, 0, events);
        Intrinsics.checkNotNullParameter(events, "events");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        this.events = events;
        this.location = location;
        this.startDate = startDate;
        // endDate may be null, which means insertEvent accepts events of any later date.
        this.endDate = endDate;

        // This renders a two-digit day, the full month name, a four-digit year, then the full
        // weekday name.
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE");
        Intrinsics.checkNotNullExpressionValue(fmt, "ofPattern(...)");
        this.dateFormatter = fmt;
    }

    /** Inserts the event sorted by date; returns its date, or null if it falls after the end date. */
    public final LocalDate insertEvent(FestivalEvent event, LocalDate sDate) {
        Intrinsics.checkNotNullParameter(sDate, "startDate");
        LocalDate date = event.computeDate(sDate, location);
        if (endDate != null && date.compareTo(endDate) > 0) {
            return null;
        }
        int idx = 0;
        // The existing list must already be in date order. Using <= places a new event after
        // others on the same date, so same-day events keep their insertion order.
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
        EventInfoBinding binding = null;
        // A recycled row is rebound instead of inflated again.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View inflated = inflater.inflate(2131492925, null, false);
            binding = EventInfoBinding.bind(inflated);
        } else {
            binding = EventInfoBinding.bind(convertView);
        }

        Object item = getItem(position);
        Intrinsics.checkNotNull(item);
        FestivalEvent event = (FestivalEvent) item;

        String titleText = event.formatTitle(getContext().getResources());
        TextView titleView = (TextView) binding.titleText;
        titleView.setText(titleText);

        // When the event has no stored date, the date is computed from startDate. The holder is
        // passed to the click handler below.
        Ref.ObjectRef dateHelper = new Ref.ObjectRef();
        dateHelper.element = event.getDate();
        if (dateHelper.element == null) {
            dateHelper.element = event.computeDate(startDate, location);
        }
        LocalDate eventDate = (LocalDate) dateHelper.element;

        String formattedDate = dateFormatter.format((TemporalAccessor) eventDate);
        TextView dateView = (TextView) binding.dateText;
        dateView.setText(formattedDate);

        ColorStateList iconTint = ColorStateList.valueOf(AngleFormat.resolveColor(getContext(), com.calvano.hinducalendar.R.attr.chartTextColor).intValue());
        ImageView iconView = (ImageView) binding.icon;
        iconView.setImageTintList(iconTint);

        // The title colour is reset on every bind because "user_event" rows change it and rows are
        // recycled.
        titleView.setTextColor(AngleFormat.resolveColor(getContext(), com.calvano.hinducalendar.R.attr.colorOnSurface).intValue());

        ClickHandler clickHandler = new ClickHandler(this, 0, dateHelper);
        Button linkButton = (Button) binding.button;
        linkButton.setOnClickListener(clickHandler);

        // The icon is made visible again because a recycled row may have been set INVISIBLE by an
        // earlier bind.
        iconView.setVisibility(View.VISIBLE);

        String eventType = event.getType();
        if (eventType != null) {
            switch (eventType) {
                case "event_sankranti":
                    // One icon per solar month
                    switch (((SankrantiEvent) event).solarMonth) {
                        case 0 -> iconRes = 2131230901;
                        case 1 -> iconRes = 2131230934;
                        case 2 -> iconRes = 2131230916;
                        case 3 -> iconRes = 2131230910;
                        case 4 -> iconRes = 2131230920;
                        case 5 -> iconRes = 2131230935;
                        case 6 -> iconRes = 2131230921;
                        case 7 -> iconRes = 2131230931;
                        case 8 -> iconRes = 2131230930;
                        case 9 -> iconRes = 2131230911;
                        case 10 -> iconRes = 2131230900;
                        case 11 -> iconRes = 2131230929;
                    }
                    iconView.setImageResource(iconRes);
                    break;
                case "ekadashi":
                    iconView.setImageResource(2131230915);
                    break;
                case "sankashti":
                    iconView.setImageResource(2131231036);
                    break;
                case "user_event":
                    titleView.setTextColor(AngleFormat.resolveColor(getContext(), com.calvano.hinducalendar.R.attr.chartLineColor).intValue());
                    iconView.setImageResource(2131230975);
                    break;
                case "event_lunar":
                    iconView.setImageResource(2131230963);
                    break;
                default:
                    // INVISIBLE keeps the icon's space, so titles stay aligned with rows that have
                    // icons.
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
