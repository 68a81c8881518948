/*
 * Gives each widget list a WidgetRemoteViewsFactory built from the application context and the
 * intent's "widget_height" extra.
 */
package com.zalmebex.hinducalendar.widgets

import android.content.Intent
import android.widget.RemoteViewsService
import remoteviews.WidgetRemoteViewsFactory

class MonthWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val widgetHeight = intent.extras?.getInt("widget_height")
        // With no extras the height is null and this cast throws.
        return WidgetRemoteViewsFactory(applicationContext, widgetHeight as Int)
    }
}
