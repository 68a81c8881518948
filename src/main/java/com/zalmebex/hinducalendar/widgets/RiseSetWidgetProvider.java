/*
 * Builds the sunrise and sunset widget. For each id it inflates riseset_widget_layout and binds a
 * tap on riseset_container to open MainActivity. RiseSetContentFiller.fill then writes the content
 * before the views are applied to that id.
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

import riseset.RiseSetContentFiller;

public final class RiseSetWidgetProvider extends AppWidgetProvider {
    /**
     * Request code for the launch PendingIntent; with an unchanged intent the system reuses one
     * PendingIntent.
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.riseset_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.riseset_container, openApp);
            // Filling happens before updateAppWidget so the sent views carry the content.
            RiseSetContentFiller.fill(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            i++;
        }
    }
}
