/*
 * Finds the choghadiya span that contains the current local time and writes its name, time range
 * and kind into the widget. If no span matches, the views stay unchanged.
 */
package choghadiya;

import android.content.Context;
import android.widget.RemoteViews;

import calendar.Panchang;
import calendar.TimeSpan;

import com.zalmebex.hinducalendar.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Map;

import util.AppUtils;

/** The choghadiya in force now at the saved location: its name, time and whether it is auspicious. */
public final class ChoghadiyaContentFiller {
    private ChoghadiyaContentFiller() {
    }

    public static void fill(Context context, RemoteViews views) {
        Panchang panchang = new Panchang(LocalDate.now(), AppUtils.getLocation(context));
        // Time of day as a fraction on the same scale as dayStart and the span bounds; 18:00 gives
        // 0.75.
        double now = LocalTime.now().toSecondOfDay() / 86400.0d;
        // Before sunrise the spans of the previous day's night are in force.
        if (now < panchang.dayStart) {
            // The previous day's spans run past midnight, so now moves onto that day's scale:
            // 04:48 (0.2) becomes 1.2.
            panchang = new Panchang(panchang.dayCount - 1, panchang.location);
            now += 1;
        }
        Map<String, TimeSpan> spans = panchang.getChoghadiya();
        // The spans are keyed choghadiya0 to choghadiya15, and span.index picks the name in
        // daySpanNames.
        for (int i = 0; i < 16; i++) {
            TimeSpan span = spans.get("choghadiya" + i);
            if (span.start <= now && now < span.end) {
                views.setTextViewText(R.id.choghadiya_name, context.getResources().getStringArray(R.array.daySpanNames)[span.index]);
                views.setTextViewText(R.id.choghadiya_time, span.toString());
                views.setTextViewText(R.id.choghadiya_kind, context.getString(
                        span.kind == 1 ? R.string.auspicious : span.kind == 2 ? R.string.inauspicious : R.string.widget_neutral));
                return;
            }
        }
    }
}
