/*
 * Builds the long-form Hindu calendar widget. For each id it inflates
 * long_hindu_calendar_widget_layout and wires a container tap to open MainActivity.
 * LongCalendarContentFiller.fill then populates the views, and the result is sent to that widget
 * id.
 */
package com.zalmebex.hinducalendar.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import longcalendar.LongCalendarContentFiller;

public final class LongHinduCalendarWidgetProvider extends AppWidgetProvider {
    /**
     * Request code paired with the MainActivity intent; identical pairs map to one PendingIntent.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int length = appWidgetIds.length;
        int i = 0;
        while (i < length) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, MainActivity.class);
            // Android 12 and later require a mutability flag.
            int flags = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent openApp = PendingIntent.getActivity(context, REQUEST_CODE, intent, flags);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.long_hindu_calendar_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.container, openApp);
            // Content is filled into the views before they are handed to the manager, so the
            // pushed update already holds it.
            LongCalendarContentFiller.fill(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            i++;
        }
    }
}
