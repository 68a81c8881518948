package riseset;

import android.content.Context;
import android.widget.RemoteViews;

import calendar.DayInfo;

import com.zalmebex.hinducalendar.R;

import java.time.LocalDate;

import util.AngleFormat;

/** Today's sunrise, sunset, moonrise and moonset (zone time) at the saved location. */
public final class RiseSetContentFiller {
    private RiseSetContentFiller() {
    }

    public static void fill(Context context, RemoteViews views) {
        DayInfo day = new DayInfo(LocalDate.now(), AngleFormat.getLocation(context));
        views.setTextViewText(R.id.riseset_sunrise, AngleFormat.formatTime(day.dayStart));
        views.setTextViewText(R.id.riseset_sunset, AngleFormat.formatTime(day.dayEnd));
        // The next moonrise and moonset after the day's sunrise.
        double sunrise = day.dayCount + day.dayStart;
        views.setTextViewText(R.id.riseset_moonrise, AngleFormat.formatTime(DayInfo.riseTime(sunrise, day.location)));
        views.setTextViewText(R.id.riseset_moonset, AngleFormat.formatTime(DayInfo.setTime(sunrise, day.location)));
    }
}
