/*
 * Fills the rise and set widget from one DayInfo for today at the saved location. Sunrise and
 * sunset are shown directly, and moonrise and moonset are searched from that day's sunrise.
 */
package riseset;

import android.content.Context;
import android.widget.RemoteViews;

import calendar.DayInfo;

import com.zalmebex.hinducalendar.R;

import java.time.LocalDate;

import util.AppUtils;

/** Today's sunrise, sunset, moonrise and moonset (zone time) at the saved location. */
public final class RiseSetContentFiller {
    private RiseSetContentFiller() {
    }

    public static void fill(Context context, RemoteViews views) {
        DayInfo day = new DayInfo(LocalDate.now(), AppUtils.getLocation(context));
        views.setTextViewText(R.id.riseset_sunrise, AppUtils.formatTime(day.dayStart));
        views.setTextViewText(R.id.riseset_sunset, AppUtils.formatTime(day.dayEnd));
        // The next moonrise and moonset after the day's sunrise.
        double sunrise = day.dayCount + day.dayStart;
        views.setTextViewText(R.id.riseset_moonrise, AppUtils.formatTime(DayInfo.riseTime(sunrise, day.location)));
        views.setTextViewText(R.id.riseset_moonset, AppUtils.formatTime(DayInfo.setTime(sunrise, day.location)));
    }
}
