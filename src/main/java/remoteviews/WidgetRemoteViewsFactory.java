/*
 * Feeds a month grid to a collection widget. onDataSetChanged fixes the current month, the first
 * cell on or before the 1st, and the number of week rows. getCount and getViewAt then read those
 * fields, so onCreate runs it before any row is requested. Each row computes the tithi of its
 * in-month days at the saved location.
 */
package remoteviews;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import calendar.DayInfo;
import calendar.GeoLocation;

import com.zalmebex.hinducalendar.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;

import util.AppUtils;

/**
 * The month widget's rows: one week per row, seven cells with the day of the month and its tithi,
 * weeks starting on the locale's first day as the widget's header does. A cell's tap fills the
 * date into MainActivity's OPEN_DATE intent (extra "date", ISO text).
 */
public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public static final String EXTRA_DATE = "date";
    /**
     * Cell view ids in column order, one per weekday.
     */
    private static final int[] CELLS = {R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4, R.id.cell_5, R.id.cell_6, R.id.cell_7};

    private final Context context;
    /**
     * Height the rows are sized from; the cells share three quarters of it among the weeks.
     */
    private final int widgetHeight;
    private LocalDate firstOfMonth;
    private LocalDate firstCell;
    private int weeks;

    public WidgetRemoteViewsFactory(Context context, int widgetHeight) {
        this.context = context;
        this.widgetHeight = widgetHeight;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        firstOfMonth = LocalDate.now().withDayOfMonth(1);
        DayOfWeek firstDay = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        // Goes back to the week's first day, unless the 1st already is one.
        firstCell = firstOfMonth.with(TemporalAdjusters.previousOrSame(firstDay));
        LocalDate last = firstOfMonth.plusMonths(1).minusDays(1);
        // For March 2025 with Sunday first, firstCell is 23 February and last is 31 March, 36 days
        // apart; 36 / 7 = 5, plus 1 gives 6 rows.
        weeks = (int) ((last.toEpochDay() - firstCell.toEpochDay()) / 7) + 1;
    }

    @Override
    public int getCount() {
        return weeks;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.month_widget_row);
        GeoLocation location = AppUtils.getLocation(context);
        // The rows share the height below the header (about a quarter of the widget).
        int cellHeight = widgetHeight * 3 / 4 / Math.max(weeks, 1);
        for (int i = 0; i < 7; i++) {
            LocalDate date = firstCell.plusDays(position * 7L + i);
            // RemoteViews calls setMinHeight on the cell by name when the row is applied.
            row.setInt(CELLS[i], "setMinHeight", cellHeight);
            // Days of the neighbouring months show blank and get no tap intent.
            if (date.getMonth() != firstOfMonth.getMonth()) {
                row.setTextViewText(CELLS[i], "");
                continue;
            }
            int tithi = new DayInfo(date, location).tithi;
            // A tithi above 15 shows as its number within the second half: 18 shows as 3.
            row.setTextViewText(CELLS[i], date.getDayOfMonth() + "\n" + (tithi > 15 ? tithi - 15 : tithi));
            Intent fillIn = new Intent();
            // ISO text such as 2025-03-14, merged into the widget's pending intent template on
            // tap.
            fillIn.putExtra(EXTRA_DATE, date.toString());
            row.setOnClickFillInIntent(CELLS[i], fillIn);
        }
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so a position names the same week until the month
        // changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
    }
}
