/*
 * Fills the long calendar widget. The shared Hindu calendar filler writes its part first, then
 * today's Panchang at the saved location supplies the nakshatra name, the sunrise to sunset range
 * and the place name.
 */
package longcalendar;

import android.content.Context;
import android.widget.RemoteViews;

import calendar.Panchang;

import com.zalmebex.hinducalendar.R;

import java.time.LocalDate;

import util.AppUtils;

/** The long calendar widget: today's Hindu date, nakshatra, samvat and sunrise/sunset at the saved location. */
public final class LongCalendarContentFiller {
    private LongCalendarContentFiller() {
    }

    public static void fill(Context context, RemoteViews views) {
        Panchang panchang = new Panchang(LocalDate.now(), AppUtils.getLocation(context));
        // Runs before the three views below are set, so their values here are the last ones
        // written.
        calendarcontent.HinduCalendarContentFiller.fill(context, views);
        // nakshatra counts from 1, so nakshatra 1 reads index 0 of nakNames.
        views.setTextViewText(R.id.widget_nakshatra, context.getResources().getStringArray(R.array.nakNames)[panchang.nakshatra - 1]);
        views.setTextViewText(R.id.widget_sun, AppUtils.formatTime(panchang.dayStart) + " - " + AppUtils.formatTime(panchang.dayEnd));
        views.setTextViewText(R.id.widget_location, panchang.location.name);
    }
}
