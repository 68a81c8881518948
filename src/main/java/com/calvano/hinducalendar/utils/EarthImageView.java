/*
 * Draws markers over an equirectangular image: a red dot with horizontal and vertical crosshair
 * lines at a latitude and longitude, and a cyan vertical line for a time value. updatePosition
 * turns the three stored values into pixel coordinates from the current view size. onDraw calls it
 * again on every frame, so the coordinates follow size changes before anything is drawn.
 */
package com.calvano.hinducalendar.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EarthImageView extends AppCompatImageView {

    public final Paint markerPaint = new Paint();
    public float latitude;
    public float longitude;
    public float time;

    public int latitudeY;
    public int longitudeX;

    public int timeX;

    public int viewHeight;
    public int viewWidth;

    public EarthImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    // Maps the position onto the equirectangular image; time moves 15 degrees per hour.
    public final void updatePosition(float latitude, float longitude, float time) {
        this.viewHeight = this.getHeight();
        this.viewWidth = this.getWidth();
        // Longitude -180 maps to x 0, 0 to mid-width and 180 to the full width; with a width of
        // 360, longitude 90 gives x 270.
        this.longitudeX = (int)((longitude + 180.0F) * (float)this.viewWidth / 360.0F);
        // Latitude is negated so that north is at the top: 90 maps to y 0 and -90 to the full
        // height.
        this.latitudeY = (int)((-latitude + 90.0F) * (float)this.viewHeight / 180.0F);
        // Time 0 lands at mid-width and time 12 at the right edge; with a width of 360, time 6
        // gives (90 + 180) * 1 = 270.
        this.timeX = (int)(((15.0F * time) + 180.0F) * (float)this.viewWidth / 360.0F);
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The values are recomputed here because width and height can change between
        // updatePosition calls and drawing.
        this.updatePosition(this.latitude, this.longitude, this.time);
        Paint paint = markerPaint;
        paint.setColor(Color.RED);
        paint.setAlpha(150);
        paint.setStrokeWidth(1.0F);
        paint.setAntiAlias(true);
        canvas.drawCircle((float)this.longitudeX, (float)this.latitudeY, 3.0F, paint);
        canvas.drawLine(0.0F, (float)this.latitudeY, (float)this.viewWidth, (float)this.latitudeY, paint);
        canvas.drawLine((float)this.longitudeX, 0.0F, (float)this.longitudeX, (float)this.viewHeight, paint);
        paint.setColor(Color.CYAN);
        canvas.drawLine((float)this.timeX, 0.0F, (float)this.timeX, (float)this.viewHeight, paint);
        // Requesting another draw from inside onDraw makes the view redraw on every frame.
        this.invalidate();
    }
}
