/*
 * Draws a one-screen panchang chart: a wheel centred at half the width and a stack of progress
 * bars below it. The constructor computes every value once, from the current time and location,
 * and stores it in fields: sun and moon longitudes, lagna, tithi, paksha, nakshatra, rashi and
 * year progress. onMeasure builds the circle rectangle that onDraw needs, so measuring must happen
 * before drawing. onDraw rotates the canvas step by step so that each label, tick and marker lands
 * at its angle, then moves down to draw the bars.
 */
package com.calvano.hinducalendar.views;

import util.AppUtils;

import androidx.core.content.ContextCompat;

import calendar.AstroMath;
import calendar.CalendarInfo;
import calendar.GeoLocation;
import calendar.GregorianDate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calvano.hinducalendar.R;

import java.util.Calendar;

public final class PanchangVisualizationView extends View {

    /**
     * Shared with onDraw, which changes its colour, width, style and alpha while drawing, so each
     * draw sets the values it needs before use.
     */
    public final Paint strokePaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint markerPaint = new Paint();
    /**
     * 12dp converted to pixels; onDraw also uses it as a unit for text offsets, so it must stay in
     * step with textPaint's size.
     */
    public int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
            getResources().getDisplayMetrics());
    public float lagna;
    /**
     * Ranges 0 to 15, used as the position within a 15-segment bar.
     */
    public float tithi;
    /**
     * Ranges 0 to 2, where below 1 is the first half of the paksha bar.
     */
    public float paksha;
    /**
     * Ranges 0 to 27 for moon longitudes in 0..360.
     */
    public float nakshatra;
    public final float sunLongitude;
    public final float moonLongitude;
    public final float rashi;
    public final int themeTextColor;
    /**
     * Ranges 0 to 2, the days since the solstice scaled so that 365 days give 2.
     */
    public final float yearProgress;
    /**
     * Square centred on the origin with half-side width/2.6, so it only lines up with the circle
     * after the canvas is translated to the centre. It stays null until onMeasure runs.
     */
    public RectF rect;
    /**
     * Fixed marker shape shared by every bar, drawn at the canvas origin after
     * translatePercentage.
     */
    public final Path trianglePath;
    /**
     * Full circle built from rect in onDraw; all text along the wheel follows it.
     */
    public final Path path = new Path();

    public PanchangVisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setLetterSpacing(-0.05f);
        this.textPaint.setColor(ContextCompat.getColor(context, R.color.gv_text));

        // text shadow color from the theme
        TypedValue shadow = new TypedValue();
        // Passing true resolves references, so shadow.data is used directly as the shadow colour.
        context.getTheme().resolveAttribute(R.attr.panchangTextShadow, shadow, true);
        this.textPaint.setShadowLayer(1f, 1f, 1f, shadow.data);

        // Single snapshot of the time; the view never refreshes these values unless the setters
        // are called.
        Calendar now = Calendar.getInstance();
        CalendarInfo panchang = new CalendarInfo(now, context);
        float year = (float) now.get(Calendar.YEAR);
        float month = (float) now.get(Calendar.MONTH) + 1;
        float day = (float) now.get(Calendar.DATE);
        // Minutes become a fraction of an hour, e.g. 14:30 gives 14.5 and then 14.5/24 ≈ 0.604 of
        // a day.
        float hour = (float) now.get(Calendar.HOUR_OF_DAY) + (float) now.get(Calendar.MINUTE) / 60;
        this.sunLongitude = (float) panchang.sunLongitude;
        this.moonLongitude = (float) panchang.moonLongitude;
        double julianDate = new GregorianDate((int) year, (int) month, (int) day).dayNumber();
        double julianDateFrac = julianDate + (hour / 24);
        GeoLocation currentLocation = AppUtils.getLocation(context);
        // The offset in hours becomes days, e.g. 5.5 h gives ≈ 0.229, which is removed from the
        // local day value before the ascendant is computed.
        double zoneOffsetDays = currentLocation.utcOffset / 24.0;
        double lagnaDegree = AstroMath.ascendant(julianDateFrac - zoneOffsetDays, currentLocation);
        this.lagna = (float) lagnaDegree;
        // Adding 360 keeps the difference positive when the moon's longitude is below the sun's.
        float tithiFloat = 360 + moonLongitude - sunLongitude;
        // Moon 100°, sun 40°: 420 % 180 = 60, and 60 / 12 = 5 tithis into the current half.
        this.tithi = (tithiFloat % 180) / 12;
        // Same example: 420 % 360 = 60, and 60 / 180 ≈ 0.33, so the marker sits in the first half
        // of the paksha bar.
        this.paksha = (tithiFloat % 360) / 180;
        // Moon 100° gives 27 * 100 / 360 = 7.5.
        this.nakshatra = 27f * moonLongitude / 360f;
        // Adds the tithi as a fraction of a 30-tithi month, e.g. month 3 with tithi 15 gives 3.5.
        float lunarMonthByRashi = (float) panchang.lunarMonth + (float) panchang.tithi / 30;
        this.rashi = lunarMonthByRashi;

        // getting color from a theme attribute that is not in colors.xml
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.panchangText, typedValue, true);
        // The theme attribute holds a style, and textColor is read from that style; 0 is the
        // result when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data,
                new int[]{android.R.attr.textColor});
        int color = typedArray.getColor(0, 0);
        // The TypedArray must be recycled once the colour has been read.
        typedArray.recycle();
        this.themeTextColor = color;

        // day of year near the winter solstice, where uttarayana begins
        Calendar winterSolstice = Calendar.getInstance();
        // The instance keeps today's time of day, so only the date changes and the difference
        // below is close to whole days.
        if (winterSolstice.get(Calendar.YEAR) % 4 == 0) {
            winterSolstice.set(Calendar.DAY_OF_YEAR, 355 + 1);
        } else {
            winterSolstice.set(Calendar.DAY_OF_YEAR, 354 + 1);
        }
        // Integer division truncates toward zero, so a partial day before the solstice counts as
        // zero.
        long daysSinceSolstice = (now.getTimeInMillis() - winterSolstice.getTimeInMillis()) / 1000 / 86400;
        // Before this year's solstice the difference is negative, e.g. day 10 minus day 355 gives
        // -345, plus 365 gives 20.
        if (daysSinceSolstice < 0) {
            daysSinceSolstice += 365;
        }
        // 20 days gives 40/365 ≈ 0.11.
        this.yearProgress = 1.0f * 2 * daysSinceSolstice / 365;

        this.strokePaint.setStrokeWidth(4f);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setFilterBitmap(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.YELLOW);

        this.textPaint.setAntiAlias(true);

        // triangle marker
        this.trianglePath = new Path();
        // Tip at y = -8 and base at y = 20, so when translated to a bar's bottom edge the tip
        // pokes 8px into the bar.
        this.trianglePath.moveTo(0f, -8f);
        this.trianglePath.lineTo(12f, 20f);
        this.trianglePath.lineTo(-12f, 20f);
        this.trianglePath.close();
        this.markerPaint.setStyle(Paint.Style.FILL);
        this.markerPaint.setColor(Color.GREEN);
    }

    public float getLagna() {
        return this.lagna;
    }

    /**
     * Setters only store the value; the change shows at the next draw.
     */
    public void setLagna(float lagna) {
        this.lagna = lagna;
    }

    public int getTextSize() {
        return this.textSize;
    }

    /**
     * Updates both the field used for offsets and the paint that renders the text.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(textSize);
    }

    public float getTithi() {
        return this.tithi;
    }

    public void setTithi(float tithi) {
        this.tithi = tithi;
    }

    public float getPaksha() {
        return this.paksha;
    }

    public void setPaksha(float paksha) {
        this.paksha = paksha;
    }

    public float getNakshatra() {
        return this.nakshatra;
    }

    public void setNakshatra(float nakshatra) {
        this.nakshatra = nakshatra;
    }

    /**
     * Width comes from the parent's spec and height is always 1.6 times it, e.g. width 1000 gives
     * height 1600 and a rect half-side of about 384.6.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = getMeasuredWidth();
        float heightFloat = getMeasuredWidth() * 1.6f;
        if (Float.isNaN(heightFloat)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        int desiredHeight = Math.round(heightFloat);
        setMeasuredDimension(desiredWidth, desiredHeight);
        this.rect = new RectF((float) (-getMeasuredWidth() / 2.6), (float) (-getMeasuredWidth() / 2.6), (float) (getMeasuredWidth() / 2.6), (float) (getMeasuredWidth() / 2.6));
        this.requestLayout();
    }

    /**
     * Draws the wheel inside a save/restore pair centred at (w/2, w/2), then translates down
     * through the bars. Each bar is a rectangle from x = 3*pad to w - 3*pad and y = pad to
     * sectionHeight, with the canvas moved down by sectionHeight between bars.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float nPadding = (float) this.getWidth() / 16;
        float nSectionHeight = (float) this.getWidth() / 9;
        float nCircleRadius = (float) this.getWidth() / 2.6f;
        // 360/108 ≈ 3.33°, so every fourth tick falls 13.33° apart, giving 27 long ticks.
        float nAnglePiece = 360f / 108f;// divide into 108 pieces
        this.path.reset();
        RectF rect = this.rect;
        // The arc starts at 0°, the right side of the circle, which is where text on the path
        // begins.
        this.path.addArc(rect, 0.0f, 360.0f);
        String title = this.getContext().getString(R.string.panchang);
        canvas.drawText(title, nPadding, (float) this.textSize + nPadding, this.textPaint);
        // draw lagna
        canvas.save();
        canvas.translate((float) this.getWidth() / 2, (float) this.getWidth() / 2);
        strokePaint.setColor(Color.WHITE);
        Paint p = strokePaint;
        // Drawn before any rotation, so this line stays fixed at the right side while the wheel
        // turns beneath it.
        canvas.drawLine(nCircleRadius - (float) 48, 0.0f, nCircleRadius + (float) 12, 0.0f, p);
        // Rotates the dial by the lagna so that it moves under the fixed line.
        canvas.rotate((-lagna) + 90);
        p.setStrokeWidth(4.0f);
        // Twelve 30° arcs, alternating black and white.
        for (int i = 0; i < 12; i++) {
            if (i % 2 == 0) {
                p.setColor(Color.BLACK);
            } else {
                p.setColor(Color.WHITE);
            }
            RectF rf = this.rect;
            canvas.drawArc(rf, (float) (i * 30), 30.0f, false, p);
        }
        p.setColor(Color.WHITE);
        p.setStrokeWidth(2.0f);
        // The rotations that follow total +360°, so after the two degree labels the frame is back
        // at -lagna.
        canvas.rotate(-90.0f);
        canvas.drawTextOnPath("0°", this.path, 0f, (float) this.textSize * 2, this.textPaint);
        canvas.rotate(90.0f);
        canvas.rotate(90.0f);
        canvas.drawTextOnPath("180°", this.path, 0f, (float) this.textSize * 2, this.textPaint);
        canvas.rotate(90.0f);
        canvas.rotate(90.0f);
        // 108 steps of 3.33° make a full turn and return to the same angle.
        for (int i = 0; i < 108; i++) {
            if (i % 4 == 0) {
                p.setColor(ContextCompat.getColor(this.getContext(), R.color.gv_panchang_1));
                canvas.drawLine(nCircleRadius, 0.0f, nCircleRadius + (float) 16, 0.0f, p);
            } else {
                p.setColor(ContextCompat.getColor(this.getContext(), R.color.gv_panchang_2));
                canvas.drawLine(nCircleRadius, 0.0f, nCircleRadius + (float) 8, 0.0f, p);
            }
            canvas.rotate(nAnglePiece);
        }
        // The 10° offset places each name inside its 30° slice; with a twelve-entry array the loop
        // completes a full turn before the offset is undone.
        canvas.rotate(10.0f);
        String[] monthArr = this.getResources().getStringArray(R.array.months_english);
        for (String strMonth : monthArr) {
            canvas.drawTextOnPath(strMonth, this.path, 0f, (float) this.textSize * -0.8F, this.textPaint);
            canvas.rotate(30.0f);
        }
        canvas.rotate(-10.0f);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.BLACK);
        p.setAlpha(50);
        RectF rf = this.rect;
        // The half starting at the sun's longitude gets light shading, and the opposite half
        // darker shading.
        canvas.drawArc(rf, sunLongitude, 180.0f, true, p);
        p.setColor(Color.BLACK);
        p.setAlpha(150);
        RectF f = this.rect;
        canvas.drawArc(f, sunLongitude + 180, 180.0f, true, p);
        this.textPaint.setLetterSpacing(0.2f);
        // Labels the middle of each shaded half; the rotation at the end undoes sun + 90 + 180.
        canvas.rotate(sunLongitude + 90);
        String shuklaHalf = this.getContext().getString(R.string.shukla);
        canvas.drawTextOnPath(shuklaHalf, this.path, 0f, (float) this.textSize * 3.0F, this.textPaint);
        canvas.rotate(180.0f);
        String krishnaHalf = this.getContext().getString(R.string.krishna);
        canvas.drawTextOnPath(krishnaHalf, this.path, 0f, (float) this.textSize * 3.0F, this.textPaint);
        canvas.rotate((-sunLongitude) - 90 - 180);
        this.textPaint.setLetterSpacing(0f);

        // draw sun and moon
        canvas.save();
        canvas.rotate(sunLongitude);
        p.setColor(ContextCompat.getColor(this.getContext(), R.color.gv_text));
        canvas.drawLine(0f, 0f, (float) this.getWidth() / 2.8f, 0f, p);
        // The sun disc sits 20px inside the circle, so its 20px radius touches the rim.
        canvas.translate(nCircleRadius - (float) 20, 0f);
        canvas.drawCircle(0f, 0f, 20f, p);
        p.setAlpha(50);
        canvas.translate(-(nCircleRadius - (float) 20), 0f);
        canvas.drawLine(0f, 0f, -((float) this.getWidth() / 2.8f), 0f, p);
        // After moving back to the centre, this moves the same distance in the opposite direction,
        // putting a faint grey disc opposite the sun.
        canvas.translate(-(nCircleRadius - (float) 20), 0f);
        p.setColor(Color.LTGRAY);
        p.setAlpha(50);
        canvas.drawCircle(0f, 0f, 20f, p);
        p.setAlpha(255);
        canvas.restore();
        canvas.save();
        canvas.rotate(moonLongitude);
        p.setColor(Color.WHITE);
        canvas.drawLine(0f, 0f, (float) this.getWidth() / 2.8f, 0f, p);
        canvas.translate(nCircleRadius - (float) 20, 0f);
        canvas.drawCircle(0f, 0f, 20f, p);
        canvas.restore();
        p.setStyle(Paint.Style.STROKE);
        // Matches the save before the wheel, removing the centre translation and every rotation.
        canvas.restore();
        canvas.save();
        canvas.translate((float) this.getWidth() / 2, (float) this.getWidth() / 2);
        String lagnaLabel = this.getContext().getString(R.string.lagna);
        // Drawn unrotated, so the text starts at 0° beside the fixed lagna line.
        canvas.drawTextOnPath(lagnaLabel, this.path, 16f, (float) this.textSize, this.textPaint);
        canvas.restore();
        p.setColor(themeTextColor);

        // Moves below the wheel; the translations from here on are cumulative, and nothing
        // restores them.
        canvas.translate(nPadding, 50f);
        canvas.translate(0, (float) (this.getWidth() / 1.1));
        String tithi = this.getContext().getString(R.string.tithi);
        canvas.drawText(tithi, 0f, nPadding + (float) this.textSize, this.textPaint);
        canvas.drawRect(3 * nPadding, nPadding, (float) this.getWidth() - 3 * nPadding, nSectionHeight, p);

        for (int i = 0; i < 15; i++) {
            // Width 1080 gives pad 67.5, so the bar runs 202.5 to 877.5 and each of the 15
            // divisions is 45px wide.
            canvas.drawLine(((float) this.getWidth() - 6 * nPadding) * ((float) i / 15) + 3 * nPadding, nPadding, ((this.getWidth() - 6 * nPadding) * (float) i / 15 + 3 * nPadding), nSectionHeight, p);
        }
        canvas.save();
        // Tithi 5 gives fraction 0.333, and the marker lands at x = 202.5 + 675 * 0.333 = 427.5.
        this.translatePercentage(canvas, nPadding, nSectionHeight, this.tithi / 15);
        canvas.drawPath(this.trianglePath, this.markerPaint);
        canvas.restore();
        canvas.translate(0f, nSectionHeight);
        canvas.drawRect(3 * nPadding, nPadding, (float) this.getWidth() - 3 * nPadding, nSectionHeight, p);
        String shukla = this.getContext().getString(R.string.shukla);
        // Labels sit at 17.5% and 67.5% of the bar, inside the halves split at 0% and 50%.
        canvas.drawText(shukla, ((this.getWidth() - 6 * nPadding) * 0.175f + 3 * nPadding), nPadding + (float) this.textSize, this.textPaint);
        canvas.drawLine(((this.getWidth() - 6 * nPadding) * 0.0f + 3 * nPadding), nPadding, ((this.getWidth() - 6 * nPadding) * 0.0f + 3 * nPadding), nSectionHeight, p);
        String krishna = this.getContext().getString(R.string.krishna);
        canvas.drawText(krishna, ((this.getWidth() - 6 * nPadding) * 0.675f + 3 * nPadding), nPadding + (float) this.textSize, this.textPaint);
        canvas.drawLine(((this.getWidth() - 6 * nPadding) * 0.5f + 3 * nPadding), nPadding, ((this.getWidth() - 6 * nPadding) * 0.5f + 3 * nPadding), nSectionHeight, p);
        String paksha = this.getContext().getString(R.string.paksha);
        canvas.drawText(paksha, 0f, nPadding + (float) this.textSize, this.textPaint);
        canvas.save();
        // Paksha runs 0..2, so halving it gives a fraction of the bar.
        this.translatePercentage(canvas, nPadding, nSectionHeight, this.paksha / 2);
        canvas.drawPath(this.trianglePath, this.markerPaint);
        canvas.restore();
        canvas.translate(0f, nSectionHeight);
        canvas.drawRect(3 * nPadding, nPadding, (float) this.getWidth() - 3 * nPadding, nSectionHeight, p);

        for (int i = 0; i < 27; i++) {
            canvas.drawLine(((float) this.getWidth() - 6 * nPadding) * ((float) i / 27) + 3 * nPadding, nPadding, ((this.getWidth() - 6 * nPadding) * (float) i / 27 + 3 * nPadding), nSectionHeight, p);
        }
        String nakshatra = this.getContext().getString(R.string.nakshatra);
        canvas.drawText(nakshatra, 0f, nPadding + (float) this.textSize, this.textPaint);
        canvas.save();
        // Nakshatra 7.5 gives 7.5 / 27 ≈ 0.278 along 27 divisions.
        this.translatePercentage(canvas, nPadding, nSectionHeight, this.nakshatra / 27);
        canvas.drawPath(this.trianglePath, this.markerPaint);
        canvas.restore();
        canvas.translate(0f, nSectionHeight);
        canvas.drawRect(3 * nPadding, nPadding, (float) this.getWidth() - 3 * nPadding, nSectionHeight, p);

        for (int i = 0; i < 12; i++) {
            canvas.drawLine(((float) this.getWidth() - 6 * nPadding) * ((float) i / 12) + 3 * nPadding, nPadding, ((this.getWidth() - 6 * nPadding) * (float) i / 12 + 3 * nPadding), nSectionHeight, p);
        }
        String rashi = this.getContext().getString(R.string.rashi);
        canvas.drawText(rashi, 0f, nPadding + (float) this.textSize, this.textPaint);
        canvas.save();
        // Divided by 12 to match the 12 divisions of this bar.
        this.translatePercentage(canvas, nPadding, nSectionHeight, this.rashi / 12);
        canvas.drawPath(this.trianglePath, this.markerPaint);
        canvas.restore();
        canvas.translate(0f, nSectionHeight);
        canvas.drawRect(3 * nPadding, nPadding, (float) this.getWidth() - 3 * nPadding, nSectionHeight, p);
        String uttarayana = this.getContext().getString(R.string.uttarayana);
        canvas.drawText(uttarayana, ((this.getWidth() - 6 * nPadding) * 0.175f + 3 * nPadding), nPadding + (float) this.textSize, this.textPaint);
        canvas.drawLine(((this.getWidth() - 6 * nPadding) * 0.0f + 3 * nPadding), nPadding, ((this.getWidth() - 6 * nPadding) * 0.0f + 3 * nPadding), nSectionHeight, p);
        String dakshinayana = this.getContext().getString(R.string.dakshinayana);
        canvas.drawText(dakshinayana, ((this.getWidth() - 6 * nPadding) * 0.675f + 3 * nPadding), nPadding + (float) this.textSize, this.textPaint);
        canvas.drawLine(((this.getWidth() - 6 * nPadding) * 0.5f + 3 * nPadding), nPadding, ((this.getWidth() - 6 * nPadding) * 0.5f + 3 * nPadding), nSectionHeight, p);
        String ayana = this.getContext().getString(R.string.ayana);
        canvas.drawText(ayana, 0f, nPadding + (float) this.textSize, this.textPaint);
        canvas.save();
        // Year progress runs 0..2, so halving it gives the fraction; the first half is labelled
        // uttarayana.
        this.translatePercentage(canvas, nPadding, nSectionHeight, this.yearProgress / 2);
        canvas.drawPath(this.trianglePath, this.markerPaint);
        canvas.restore();

        invalidate();
    }

    // moves the canvas to the marker position for the given fraction of a bar
    private void translatePercentage(Canvas canvas, float padding, float sectionHeight, float percentage) {
        // Maps a 0..1 fraction onto the bar's inner span and drops to the bar's bottom edge, where
        // the triangle tip then sits.
        canvas.translate((((float) this.getWidth() - 6 * padding) * percentage + 3 * padding), sectionHeight);
    }
}
