package com.zalmebex.hinducalendar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import d0.NotificationBuildCompat;
import d0.NotificationBuilder;
import d0.NotificationManagerCompat;

import d7.Checks;

public final class NotificationReceiver extends BroadcastReceiver {
    private static final String NOTIFICATION_CHANNEL_ID = "upcoming_tithi";
    private static final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
    private static final String NOTIFICATION_TITLE = "My tithi coming up";
    /**
     * One fixed ID, so each new broadcast replaces the previous tithi notification instead of
     * adding another.
     */
    private static final int TITHI_NOTIFICATION_ID = 12;

    /**
     * Builds the upcoming-tithi notification and posts it under that ID, or hands it to the side
     * channel when its extras ask for one.
     */
    @Override public void onReceive(Context context, Intent intent) {
        Checks.requireNotNull(context, "context");
        Checks.requireNotNull(intent, "intent");
        Notification notification;
        NotificationBuilder builder;
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Channels exist only from API 26, and there a notification posted to a channel that
        // hasn't been created is not shown.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                notificationManager.systemNotificationManager.createNotificationChannel(channel);
            }
        }

        builder = new NotificationBuilder(context, NOTIFICATION_CHANNEL_ID);
        builder.notification.icon = R.drawable.menu_mytithi;
        builder.setDefaults();
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(NOTIFICATION_TITLE);
        builder.category = Notification.CATEGORY_EVENT;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        // Below API 26 this priority applies; from API 26 the channel's importance decides
        // instead.
        builder.priority = Notification.PRIORITY_DEFAULT;

        notification = new NotificationBuildCompat(builder).build();

        // Deliver through the side channel when the notification asks for it
        Bundle extras = notification.extras;
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            NotificationManagerCompat.NotifyTask task;
            task = new NotificationManagerCompat.NotifyTask(context.getPackageName(), notification);

            // The lock makes concurrent receivers create only one shared side-channel manager.
            synchronized (NotificationManagerCompat.lock) {
                if (NotificationManagerCompat.sideChannelManager == null) {
                    // Uses the application context so the shared manager doesn't keep this
                    // receiver's context.
                    NotificationManagerCompat.sideChannelManager = new NotificationManagerCompat.SideChannelManager(context.getApplicationContext());
                }
    
                NotificationManagerCompat.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
            }
    
            // Removes any notification the system already shows under this ID.
            notificationManager.systemNotificationManager.cancel(null, TITHI_NOTIFICATION_ID);

        } else {
            // notify normally
            notificationManager.systemNotificationManager.notify(null, TITHI_NOTIFICATION_ID, notification);
        }
    }
}
