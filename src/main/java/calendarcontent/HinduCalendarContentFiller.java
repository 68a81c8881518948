/*
 * Builds a Panchang for the device's current date at the location saved in settings. It writes the
 * formatted date, the tithi description and the Vikram samvat into the widget's RemoteViews.
 */
package calendarcontent;

import android.content.Context;
import android.widget.RemoteViews;

import calendar.Panchang;

import com.zalmebex.hinducalendar.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import util.AppUtils;

/** Today's Hindu date at the saved location for the calendar widget. */
public final class HinduCalendarContentFiller {
    private HinduCalendarContentFiller() {
    }

    public static void fill(Context context, RemoteViews views) {
        LocalDate today = LocalDate.now();
        Panchang panchang = new Panchang(today, AppUtils.getLocation(context));
        // The pattern is formatted in the default locale, so day and month names follow the device
        // language.
        views.setTextViewText(R.id.widget_date, today.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy")));
        views.setTextViewText(R.id.widget_tithi, panchang.describe(context));
        views.setTextViewText(R.id.widget_samvat, panchang.getVikramSamvat(context));
    }
}
