/*
 * Base for festival kinds: each subclass computes and caches a date, reports its type and builds a
 * label, and titles come from a string resource or plain text.
 */
package app.festival;

import calendar.GeoLocation;

import android.content.res.Resources;

import android.content.Context;

import java.time.LocalDate;

import java.io.Serializable;

public abstract class FestivalEvent implements Serializable {
    public String title, description;
    public String type;
    public int titleResId = 0, descriptionResId = 0;

    abstract public LocalDate computeDate(LocalDate reqMonth, GeoLocation geo);
    abstract public String getType();
    abstract public LocalDate getDate();
    abstract public String formatLabel(Context ctx);

    /**
     * A nonzero titleResId wins; 0 means no resource, so the plain title field is returned.
     */
    public String formatTitle(Resources res) {
        if (titleResId != 0)
            return res.getString(titleResId);
        else
            return title;
    }

}
