/*
 * Posts a fixed "My tithi coming up" notification when an alarm broadcast arrives, then arms the
 * next such alarm, so the two methods form a self-renewing chain. schedule reads the user's tithi
 * rows from the events database, works out each one's next calendar date for the saved location,
 * and sets one wakeup alarm at local midnight of the earliest. onReceive ends by calling schedule
 * with a one-day offset so that the chain continues.
 */
package com.zalmebex.hinducalendar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.festival.EventDatabaseHelper;
import app.festival.LunarEvent;

import calendar.GeoLocation;

import java.time.LocalDate;
import java.time.ZoneId;

import kotlin.jvm.internal.Intrinsics;

import util.AppUtils;

public final class NotificationReceiver extends BroadcastReceiver {
    private static final String NOTIFICATION_CHANNEL_ID = "upcoming_tithi";
    private static final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
    private static final String NOTIFICATION_TITLE = "My tithi coming up";
    /**
     * Reusing one ID means each new post replaces the previous tithi notification instead of
     * stacking beside it.
     */
    private static final int TITHI_NOTIFICATION_ID = 12;

    /** Builds the upcoming-tithi notification and posts it under that ID. */
    @Override public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Notification notification;
        NotificationCompat.Builder builder;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // On API 26 and above a notification must name an existing channel, so the channel is
        // created before posting; creating it again under the same ID does not add a second
        // channel.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.menu_mytithi);
        builder.setAutoCancel(true);
        builder.setContentTitle(NOTIFICATION_TITLE);
        builder.setCategory(Notification.CATEGORY_EVENT);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setPriority(Notification.PRIORITY_DEFAULT);

        notification = builder.build();

        notificationManager.notify(TITHI_NOTIFICATION_ID, notification);
        // Searching from tomorrow skips today, whose alarm has just fired, so the next alarm goes
        // to a later tithi date.
        schedule(context, 1);
    }

    /**
     * Sets the alarm that sends this receiver its broadcast at the start of the day of the next
     * user tithi (the "user_event" rows of events.db) at the saved location, searching from
     * daysAhead days after today; with no tithi left it cancels the alarm.
     */
    public static void schedule(Context context, int daysAhead) {
        GeoLocation location = AppUtils.getLocation(context);
        LocalDate from = LocalDate.now().plusDays(daysAhead);
        LocalDate next = null;
        SQLiteDatabase db = new EventDatabaseHelper(context, "events.db", null, 1).getReadableDatabase();
        Cursor cursor = db.query("events", new String[]{"name", "hindudate", "hindumonth"}, "type = ?",
                new String[]{"user_event"}, null, null, null);
        while (cursor.moveToNext()) {
            // Column 2 (hindumonth) is passed before column 1 (hindudate); the name comes from
            // column 0.
            LunarEvent tithi = new LunarEvent(cursor.getString(0), "", cursor.getInt(2), cursor.getInt(1), 0, 0, 1);
            LocalDate date = tithi.computeDate(from, location);
            // Keeps the earliest date, and because isBefore is strict, the first row read wins a
            // tie. With no matching rows, next stays null.
            if (next == null || date.isBefore(next)) {
                next = date;
            }
        }
        cursor.close();
        db.close();
        // The same request code and explicit intent give a matching PendingIntent on every call,
        // so set replaces any earlier alarm and cancel removes it.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (next == null) {
            alarms.cancel(pending);
            return;
        }
        // A tithi on date D fires at 00:00 of D in the device's zone, converted to epoch
        // milliseconds for RTC_WAKEUP.
        alarms.set(AlarmManager.RTC_WAKEUP, next.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), pending);
    }
}
