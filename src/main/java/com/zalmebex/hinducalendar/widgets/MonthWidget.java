/*
 * Sets up the month-grid widget, whose list rows come from MonthWidgetService and launch
 * MainActivity through a shared click template. On update it stores the static AppUtils context
 * and an application context. Then, for each widget id, it builds a service intent carrying the id
 * and the widget height in pixels and sets the month title from today's date. On API 26 and later
 * it also writes seven localized weekday headers. Finally it sets the empty view and the OPEN_DATE
 * template before pushing the views.
 */
package com.zalmebex.hinducalendar.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import util.AppUtils;

import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import formatting.DateFormatters;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.ContextUtils;

public final class MonthWidget extends AppWidgetProvider {
    /**
     * Overwritten on every onUpdate with the application context from ContextUtils.
     */
    public Context appContext;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppUtils.context = context;
        this.appContext = ContextUtils.getAppContext(context);
        for (int appWidgetId : appWidgetIds) {
            Context widgetContext = this.appContext;
            Intent serviceIntent = new Intent(widgetContext, MonthWidgetService.class);
            serviceIntent.putExtra("appWidgetId", appWidgetId);
            // Intent equality ignores extras, so encoding the intent, id extra included, into its
            // data URI keeps each widget's adapter intent distinct.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(widgetContext);
            // The size in use is min width by max height in portrait, and max width by min height
            // in landscape.
            boolean portrait = widgetContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            List<String> sizeKeys = Arrays.asList(portrait ? "appWidgetMinWidth" : "appWidgetMaxWidth", portrait ? "appWidgetMaxHeight" : "appWidgetMinHeight");
            ArrayList<Integer> sizes = new ArrayList<>(sizeKeys.size());
            for (String key : sizeKeys) {
                // Options are in dp and are scaled by the system density to pixels, e.g. 180 dp at
                // density 2.0 gives 360; a missing key gives 0.
                sizes.add((int) (widgetManager.getAppWidgetOptions(appWidgetId).getInt(key, 0) * Resources.getSystem().getDisplayMetrics().density));
            }
            // Only the height, index 1, is passed on to the service.
            serviceIntent.putExtra("widget_height", sizes.get(1).intValue());
            RemoteViews remoteViews = new RemoteViews(widgetContext.getPackageName(), R.layout.month_widget);
            remoteViews.setRemoteAdapter(R.id.month_list, serviceIntent);
            remoteViews.setTextViewText(R.id.current_month, DateFormatters.dateFormatter.format(LocalDate.now()));
            // The header code uses java.time, which needs API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Integer[] headerIds = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7};
                DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
                DayOfWeek[] weekDays = DayOfWeek.values();
                // Rotate the week so that it starts on the locale's first day
                if (firstDayOfWeek != DayOfWeek.MONDAY) {
                    // DayOfWeek.values() starts on Monday; for SUNDAY, ordinal 6, tail is [SUN]
                    // and head is [MON..SAT], giving SUN, MON, ..., SAT.
                    int ordinal = firstDayOfWeek.ordinal();
                    DayOfWeek[] tail = Arrays.copyOfRange(weekDays, ordinal, weekDays.length);
                    DayOfWeek[] head = Arrays.copyOfRange(weekDays, 0, ordinal);
                    DayOfWeek[] rotated = Arrays.copyOf(tail, tail.length + head.length);
                    System.arraycopy(head, 0, rotated, tail.length, head.length);
                    weekDays = rotated;
                }
                // The seven days fill the seven header ids in order.
                for (int index = 0; index < weekDays.length; index++) {
                    DayOfWeek dayOfWeek = weekDays[index];
                    int headerId = headerIds[index];
                    String displayName = dayOfWeek.getDisplayName(TextStyle.SHORT, widgetContext.getResources().getConfiguration().locale);
                    // Names come from the configuration locale, but uppercasing uses English
                    // rules.
                    remoteViews.setTextViewText(headerId, displayName.toUpperCase(Locale.ENGLISH));
                }
            }
            remoteViews.setEmptyView(R.id.month_list, R.id.empty_view);
            Intent openIntent = new Intent(widgetContext, MainActivity.class);
            openIntent.putExtra("appWidgetId", appWidgetId);
            openIntent.setAction("com.zalmebex.hinducalendar.OPEN_DATE");
            openIntent.putExtra("HELLO", 32423);
            // As with the service intent, the URI makes this template distinct per widget id, so
            // request code 0 does not merge templates across widgets.
            openIntent.setData(Uri.parse(openIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // The template must be mutable so each row's fill-in intent can be merged into it.
            PendingIntent openDate = PendingIntent.getActivity(widgetContext, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.month_list, openDate);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
