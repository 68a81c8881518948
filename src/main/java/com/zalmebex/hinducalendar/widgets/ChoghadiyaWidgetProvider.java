/*
 * Builds the Choghadiya home-screen widget. For each widget id it inflates
 * choghadiya_widget_layout and makes a tap on the container open MainActivity. It then lets
 * ChoghadiyaContentFiller.fill write into the views and pushes them to that widget, so every id
 * gets its own freshly built RemoteViews.
 */
package com.zalmebex.hinducalendar.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import choghadiya.ChoghadiyaContentFiller;

import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

public final class ChoghadiyaWidgetProvider extends AppWidgetProvider {
    /**
     * Request code for the open-app PendingIntent; the system hands back the same PendingIntent
     * for an equal code and intent.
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.choghadiya_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.container, openApp);
            // The filler runs before updateAppWidget, so whatever it sets is part of this update.
            ChoghadiyaContentFiller.fill(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            i++;
        }
    }
}
