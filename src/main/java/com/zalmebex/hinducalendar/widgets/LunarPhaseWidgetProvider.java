/*
 * Shows today's moon phase image in a widget that opens MainActivity when tapped. For each widget
 * id it turns the device's current date into a day number and builds a DayInfo for it at the
 * location from AppUtils. It uses that DayInfo's tithi to pick a PNG from the moon asset folder.
 * If the asset cannot be read, the icon is set to null and the widget is still updated.
 */
package com.zalmebex.hinducalendar.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import util.AppUtils;

import calendar.DayInfo;
import calendar.GregorianDate;

import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public final class LunarPhaseWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Reassigned on each pass; both the success path and the IOException path set it before it
        // is used.
        Bitmap bitmap;
        int length = appWidgetIds.length;
        int i = 0;
        while (i < length) {
            int appWidgetId = appWidgetIds[i];
            int flags = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), flags);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.lunar_phase_widget_layout);
            remoteViews.setOnClickPendingIntent(R.id.lunar_widget_container, openApp);
            Calendar today = Calendar.getInstance();
            // The static context is set on each pass before DayInfo and AppUtils.getLocation run.
            AppUtils.context = context;
            // Calendar months start at 0, hence the +1.
            DayInfo dayInfo = new DayInfo(GregorianDate.toDayNumber(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), AppUtils.getLocation(context));
            try {
                AssetManager assets = context.getAssets();
                StringBuilder path = new StringBuilder().append("moon/moon");
                int moonAge = dayInfo.tithi;
                // Age 30 shares the new-moon image
                if (moonAge == 30) {
                    moonAge = 0;
                }
                // Path is moon/moon plus the age: tithi 15 gives moon/moon15.png and tithi 30
                // gives moon/moon0.png.
                InputStream moonStream = assets.open(path.append(moonAge).append(".png").toString());
                bitmap = BitmapFactory.decodeStream(moonStream);
                moonStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A null bitmap still goes to setImageViewBitmap, and the update is sent anyway.
                bitmap = null;
            }
            remoteViews.setImageViewBitmap(R.id.lunar_widget_icon, bitmap);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            i++;
        }
    }
}
