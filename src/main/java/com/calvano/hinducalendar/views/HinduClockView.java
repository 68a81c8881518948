/*
 * Draws a square 24-hour dial. The layers are a theme-tinted dial image, sun and arrow icons,
 * sunrise and sunset labels and a shaded wedge. What follows depends on the mode: clock hands, 24
 * hour ticks, or a coloured, labelled arc for each named time span in a map. Weekday labels around
 * the ring and three-hourly time labels come last. The constructor loads assets and theme colours
 * into two shared paints. onMeasure makes the view square and builds the oval that every arc uses,
 * so onDraw needs a measure pass first. Callers set the angles, offset and ring angle as public
 * fields and pick the mode through setClockMode, setLagna or setMuhurt.
 */
package com.calvano.hinducalendar.views;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import calendar.TimeSpan;

import androidx.core.graphics.ColorUtils;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.calvano.hinducalendar.R;

import enums.EnumOrdinals;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import zenrofen.DisplayMode;
import zenrofen.DisplayTypeIndex;

public final class HinduClockView extends View {

    /**
     * A square centred on the origin with half-side width / 2.4, built in onMeasure. It only lines
     * up with the dial because onDraw first moves the origin to the view centre.
     */
    public RectF oval;

    public final Paint handPaint;
    public final TextPaint textPaint;

    public final Drawable dialDrawable;
    public final VectorDrawableCompat sunDrawable;
    public final VectorDrawableCompat upDrawable;

    public int primaryColor;
    public int secondaryColor;

    /**
     * The three hand angles are in radians because they go straight into Math.sin and Math.cos. A
     * hand ends at (r·sin a, r·cos a), and y grows downward, so angle 0 points straight down.
     */
    public float minuteAngle;
    public float hourAngle;
    public float secondAngle;
    /**
     * Offset in degrees. It turns the hour ticks, the span arcs and the three-hourly labels
     * together.
     */
    public float westernOffset;
    /**
     * Degrees that split the ring. The first four weekday labels spread over ringAngle and the
     * last four over the remaining 360 - ringAngle, which is also the sweep of the shaded wedge.
     */
    public float ringAngle;
    public DisplayMode mode = DisplayMode.CLOCK;
    /**
     * Values are TimeSpan objects whose start and end are multiplied by 360 when drawn, so they
     * work as fractions of a full turn. For example, 0.25 to 0.5 covers 90 degrees. Keys choose
     * the label.
     */
    public Map muhurtMap;

    public HinduClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        try {
            // Both colours are replaced later in this constructor with theme colours.
            this.primaryColor = 857905442;
            this.secondaryColor = 865673762;
            this.textPaint = new TextPaint();
            this.handPaint = new Paint();

            // The dial image is decoded from the app assets and the stream is closed after
            // decoding. If decoding yields null, checkNotNull throws and construction fails.
            InputStream dialStream = this.getContext().getAssets().open("dial.png");
            Drawable dial = Drawable.createFromStream(dialStream, null);
            dialStream.close();
            Intrinsics.checkNotNull(dial);
            this.dialDrawable = dial;
            VectorDrawableCompat sunVD = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_sun_24dp, null);
            Intrinsics.checkNotNull(sunVD);
            this.sunDrawable = sunVD;

            VectorDrawableCompat upVD = VectorDrawableCompat.create(this.getResources(), R.drawable.action_up_arrow, null);
            Intrinsics.checkNotNull(upVD);
            this.upDrawable = upVD;

            Drawable drawable = this.sunDrawable;
            if (drawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sunDrawable");
                throw null;
            }
            // Both icons are given a fixed size of 32 by 32 pixels. onDraw places them only by
            // translating the canvas.
            drawable.setBounds(0, 0, 32, 32);
            drawable = this.upDrawable;
            if (drawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("upDrawable");
                throw null;
            }
            drawable.setBounds(0, 0, 32, 32);
            // One TypedValue is reused for several theme attributes. Each resolveAttribute
            // overwrites its data, so every read must follow its own resolve, and reordering these
            // steps changes which colour ends up where.
            TypedValue typedValue = new TypedValue();
            this.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

            // Android Q and later take a BlendModeColorFilter, older versions the PorterDuff
            // overload. Both tint with colorPrimary at alpha 200 in SRC_ATOP, which keeps each
            // image's shape and transparency but replaces its colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable = this.dialDrawable;
                if (drawable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialDrawable");
                    throw null;
                }

                int color = ColorUtils.setAlphaComponent(typedValue.data, 200);
                BlendMode blendMode = BlendMode.SRC_ATOP;
                drawable.setColorFilter(new BlendModeColorFilter(color, blendMode));

                VectorDrawableCompat up = this.upDrawable;
                if (up == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("upDrawable");
                    throw null;
                }
                up.setColorFilter(new BlendModeColorFilter(ColorUtils.setAlphaComponent(typedValue.data, 200), blendMode));
            } else {
                drawable = this.dialDrawable;
                if (drawable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialDrawable");
                    throw null;
                }

                drawable.setColorFilter(ColorUtils.setAlphaComponent(typedValue.data, 200), PorterDuff.Mode.SRC_ATOP);
                VectorDrawableCompat up = this.upDrawable;
                if (up == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("upDrawable");
                    throw null;
                }
                up.setColorFilter(ColorUtils.setAlphaComponent(typedValue.data, 200), PorterDuff.Mode.SRC_ATOP);
            }

            TextPaint text = this.textPaint;
            text.setColor(typedValue.data);
            // setFlags replaces every other flag.
            text.setFlags(Paint.ANTI_ALIAS_FLAG);
            // 10 sp converted to pixels; with a scaledDensity of 2 the text is 20 px.
            text.setTextSize(10.0F * this.getResources().getDisplayMetrics().scaledDensity);
            text.setTextAlign(Paint.Align.LEFT);
            // The text shadow takes its colour from inactiveTrackColor.
            this.getContext().getTheme().resolveAttribute(R.attr.inactiveTrackColor, typedValue, true);
            text.setShadowLayer(1.0F, 1.0F, 1.0F, typedValue.data);
            this.getContext().getTheme().resolveAttribute(R.attr.colorSecondary, typedValue, true);

            // Alpha 80 out of 255 keeps the span fills see-through. primaryColor is used for spans
            // whose kind maps to 1, secondaryColor for those that map to 2.
            this.primaryColor = ColorUtils.setAlphaComponent(typedValue.data, 80);
            this.getContext().getTheme().resolveAttribute(R.attr.colorTertiary, typedValue, true);

            this.secondaryColor = ColorUtils.setAlphaComponent(typedValue.data, 80);
            Paint hand = this.handPaint;
            hand.setStrokeWidth(16.0F);
            hand.setAntiAlias(true);
            hand.setFilterBitmap(true);
            hand.setDither(true);
            hand.setStyle(Paint.Style.STROKE);
            hand.setColor(-13312);
            hand.setStrokeCap(Paint.Cap.ROUND);
            // typedValue was last resolved to colorTertiary, so the hand shadow uses that colour.
            hand.setShadowLayer(2.0F, 2.0F, 2.0F, typedValue.data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        // Text size in sp, used again at the end to restore the weekday text size. After that, the
        // same variable holds a rotation angle for the time labels.
        float rh = 10.0F;
        Paint paint = this.textPaint;
        paint.setTextSize(rh * this.getResources().getDisplayMetrics().scaledDensity);

        Drawable dial = this.dialDrawable;
        if (dial != null) {
            // The dial image is stretched to the whole view before it is drawn.
            dial.setBounds(0, 0, this.getWidth(), this.getHeight());

            Drawable dialDr = this.dialDrawable;
            if (dialDr != null) {
                dialDr.draw(canvas);
                canvas.save();
                // The icons are placed near the top centre: a 480 px view puts the sun at (220,
                // 10). The save and the restore below undo this shift once both icons are drawn.
                canvas.translate((float)this.getWidth() / 2.0F - 20.0F, (float)this.getHeight() / 24.0F - 10.0F);

                VectorDrawableCompat sun = this.sunDrawable;
                if (sun != null) {
                    sun.draw(canvas);
                    // The arrow starts 30 px right of the sun. That is less than the 32 px icon
                    // width, so the two icons overlap by 2 px.
                    canvas.translate(30.0F, 0.0F);
                    VectorDrawableCompat up = this.upDrawable;
                    if (up != null) {
                        up.draw(canvas);
                        canvas.restore();
                        // From here on the origin stays at the view centre, which matches the
                        // origin-centred oval and all the radial drawing that follows.
                        canvas.translate((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F);
                        // Canvas rotation is clockwise. After 90 degrees the text, drawn above the
                        // origin, appears on the right side as the sunrise label. A further 180
                        // degrees puts the sunset label on the left, and the last 90 degrees
                        // brings the total back to a full turn.
                        canvas.rotate(90.0F);
                        canvas.drawText(this.getResources().getString(R.string.sun_rise), -50.0F,(float)(-this.getWidth()) / 4.5F, paint);
                        canvas.rotate(180.0F);
                        canvas.drawText(this.getResources().getString(R.string.sun_set), -50.0F,(float)(-this.getWidth()) / 4.5F, paint);
                        canvas.rotate(90.0F);
                        // handPaint is shared and changed here on every frame, so the stroke
                        // settings from the constructor do not last. Each branch below sets the
                        // style, width and colour it needs.
                        paint = this.handPaint;
                        paint.setShadowLayer(0.0F, 2.0F, 2.0F, Color.BLACK);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(1140850688);
                        canvas.save();
                        // The wedge is scaled by 5% so that it extends slightly past the oval used
                        // by the span arcs.
                        canvas.scale(1.05F, 1.05F);

                        RectF ringOval = this.oval;
                        if (ringOval != null) {
                            // The wedge starts at the top (-90) and sweeps counter-clockwise by
                            // 360 - ringAngle. With ringAngle 200 it covers 160 degrees to the
                            // left of the top, and useCenter true fills it as a pie slice.
                            canvas.drawArc(ringOval, -90.0F, -360F + this.ringAngle, true, paint);
                            canvas.restore();
                            DisplayMode currentMode = mode;
                            if (currentMode == DisplayMode.CLOCK) {
                                paint.setShadowLayer(2.0F, 2.0F, 2.0F, Color.BLACK);
                                paint.setStrokeWidth(4.0F);
                                paint.setColor(Color.LTGRAY);
                                // The hands are drawn second, minute, hour, so the thick hour hand
                                // ends up on top. Their lengths are width / 3.5, width / 4 and
                                // width / 6.
                                canvas.drawLine(0.0F, 0.0F, this.getWidth() / 3.5F * (float) Math.sin(this.secondAngle), this.getWidth() / 3.5F * (float) Math.cos(this.secondAngle), paint);
                                paint.setStrokeWidth(8.0F);
                                paint.setColor(Color.LTGRAY);
                                canvas.drawLine(0.0F, 0.0F, this.getWidth() / 4.0F * (float) Math.sin(this.minuteAngle), this.getWidth() / 4.0F * (float) Math.cos(this.minuteAngle), paint);
                                paint.setStrokeWidth(24.0F);
                                paint.setColor(-13312);
                                canvas.drawLine(0.0F, 0.0F, this.getWidth() / 6.0F * (float) Math.sin(this.hourAngle), this.getWidth() / 6.0F * (float) Math.cos(this.hourAngle), paint);
                            } else if (currentMode == DisplayMode.WESTERN_TIME) {
                                canvas.save();
                                // The hour labels use 8 sp, and the size is set back to 10 sp
                                // after the mode branches.
                                float textSizeSp = 8.0F;
                                this.textPaint.setTextSize(textSizeSp * this.getResources().getDisplayMetrics().scaledDensity);
                                // Each pass adds 15 degrees before drawing, so hour h sits at -180
                                // + westernOffset + 15h. With offset 0, 12 PM lands at 0, along
                                // the positive x axis.
                                canvas.rotate(-180 + this.westernOffset);
                                paint = this.handPaint;
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(2.0F);
                                paint.setColor(this.textPaint.getColor());

                                for (int hour = 1; hour < 25; ++hour) {
                                    canvas.rotate(15.0F);
                                    String label;
                                    // Hours 1 to 11 become AM, 12 becomes 12 PM, 13 to 23 become 1
                                    // to 11 PM and 24 becomes 12 AM.
                                    if (hour < 12) {
                                        label = hour + " AM";
                                    } else if (hour == 12) {
                                        label = "12 PM";
                                    } else if (hour == 24) {
                                        label = "12 AM";
                                    } else {
                                        label = (hour - 12) + " PM";
                                    }

                                    // The tick runs from width / 3.1 to width / 2.85 along the
                                    // rotated x axis, and the label sits about width / 3.7 from
                                    // the centre, inside the tick.
                                    canvas.drawLine((float) (this.getWidth() / 3.1F), 0.0F, (float)(this.getWidth() / 2.85F), 0.0F, paint);
                                    canvas.drawText(label, (float)(this.getWidth() / 3.7F) - 10.0F, 6.0F, this.textPaint);
                                }

                                canvas.restore();
                            } else if (this.muhurtMap != null) {
                                canvas.save();
                                // This is the same base angle as the hour ticks, -180 + offset, so
                                // a span fraction f lines up with hour tick 24·f. For example, 0.5
                                // falls where 12 PM is.
                                canvas.rotate(-90 + this.westernOffset - 90);

                                paint = this.handPaint;
                                paint.setStrokeWidth(2.0F);
                                Map map = this.muhurtMap;
                                if (map == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("map");
                                    throw null;
                                }

                                Iterator entries = map.entrySet().iterator();

                                while(entries.hasNext()) {
                                    Map.Entry muhurtItem = (Map.Entry)entries.next();

                                    TimeSpan span = (TimeSpan)muhurtItem.getValue();
                                    // A kind of 0 means the span has no kind.
                                    int kind = span.kind;
                                    int mapped;
                                    if (kind == 0) {
                                        mapped = -1;
                                    } else {
                                        // The kind's ordinal indexes the mapping table. The result
                                        // 1 selects primaryColor, 2 selects secondaryColor, and
                                        // anything else, including -1 for no kind, gets the fixed
                                        // fallback colour.
                                        mapped = DisplayTypeIndex.mapping[EnumOrdinals.ordinal(kind)];
                                    }
                                    if (mapped == 1) {
                                        paint.setColor(primaryColor);
                                    } else if (mapped == 2) {
                                        paint.setColor(secondaryColor);
                                    } else {
                                        paint.setColor(863467383);
                                    }

                                    // Each span is drawn twice with the same geometry: first as a
                                    // filled wedge, then as a stroked outline over it.
                                    paint.setStyle(Paint.Style.FILL);
                                    RectF arcOval = this.oval;
                                    if (arcOval == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("oval");
                                        throw null;
                                    }
                                    float degreesPerDay = 360.0F;
                                    // The start and the sweep are fractions times 360. For
                                    // example, start 0.25 and end 0.375 give a wedge from 90
                                    // degrees with a 45-degree sweep.
                                    canvas.drawArc(arcOval, (float)span.start * degreesPerDay, (float)(span.end - span.start) * degreesPerDay, true, paint);
                                    paint.setStyle(Paint.Style.STROKE);

                                    paint.setColor(1997607185);
                                    arcOval = this.oval;
                                    if (arcOval == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("oval");
                                        throw null;
                                    }

                                    canvas.drawArc(arcOval, (float)span.start * degreesPerDay, (float)(span.end - span.start) * degreesPerDay, true, paint);

                                    // The canvas turns to the middle of the span so that the label
                                    // lies along its centre line; 0.25 to 0.375 gives 112.5
                                    // degrees. The matching negative rotation after drawing puts
                                    // the base angle back for the next span.
                                    canvas.rotate((float) (((span.end + span.start) / 2.0F) * degreesPerDay));
                                    String muhurtLabel;
                                    String key = (String)muhurtItem.getKey();
                                    // Keys starting with hora, lagna or choghadiya index a string
                                    // array by span.index, so that index must lie within the
                                    // array. The keys pada, karan and yoga, and any key not
                                    // listed, get an empty label.
                                    if (key.startsWith("hora")) {
                                        muhurtLabel = this.getResources().getStringArray(R.array.lagna_labels_short)[span.index];
                                        Intrinsics.checkNotNullExpressionValue(muhurtLabel, "get(...)");
                                    } else if (key.startsWith("lagna")) {
                                        muhurtLabel = this.getResources().getStringArray(R.array.lagna_labels)[span.index];
                                        Intrinsics.checkNotNullExpressionValue(muhurtLabel, "get(...)");
                                    } else if (key.startsWith("choghadiya")) {
                                        muhurtLabel = this.getResources().getStringArray(R.array.daySpanNames)[span.index];
                                        Intrinsics.checkNotNullExpressionValue(muhurtLabel, "get(...)");
                                    } else if (key.startsWith("tithi")) {
                                        muhurtLabel = this.getResources().getString(R.string.tithi);
                                        Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                    } else if (!key.equals("pada") && !key.equals("karan") && !key.equals("yoga")) {
                                        if (key.equals("rahuKalam")) {
                                            muhurtLabel = this.getResources().getString(R.string.rahu_kalam);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else if (key.equals("guliKalam")) {
                                            muhurtLabel = this.getResources().getString(R.string.gulikal);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else if (key.equals("yamaGhanta")) {
                                            muhurtLabel = this.getResources().getString(R.string.yamaghanta);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else if (key.equals("abhijitMuhurat")) {
                                            muhurtLabel = this.getResources().getString(R.string.abhijit);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else if (key.equals("durMuhurt1")) {
                                            muhurtLabel = this.getResources().getString(R.string.durmuhurat) + " 1";
                                        } else if (key.equals("durMuhurt2")) {
                                            muhurtLabel = this.getResources().getString(R.string.durmuhurat) + " 2";
                                        } else if (key.equals("varjyam")) {
                                            muhurtLabel = this.getResources().getString(R.string.varjyam);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else if (key.equals("pradosh")) {
                                            muhurtLabel = this.getResources().getString(R.string.pradosh);
                                            Intrinsics.checkNotNullExpressionValue(muhurtLabel, "getString(...)");
                                        } else {
                                            muhurtLabel = "";
                                        }
                                    } else {
                                        muhurtLabel = "";
                                    }

                                    // The label starts width / 8 out from the centre and 12 px
                                    // below the rotated axis.
                                    canvas.drawText(muhurtLabel, (float)(this.getWidth() / 8.0F), 12.0F, this.textPaint);
                                    canvas.rotate((float) (-(((span.end + span.start) / 2.0F) * degreesPerDay)));
                                }

                                canvas.restore();
                            }

                            this.textPaint.setTextSize(rh * this.getResources().getDisplayMetrics().scaledDensity);
                            canvas.save();
                            // The start of -ringAngle / 8 plus steps of ringAngle / 4 puts label i
                            // at (2i + 1)·ringAngle / 8, the middle of its quarter. With ringAngle
                            // 200 the labels fall at 25, 75, 125 and 175 degrees.
                            canvas.rotate(-this.ringAngle / 8.0F);

                            int i = 0;

                            while(i < 4) {
                                canvas.rotate(this.ringAngle / 4.0F);
                                String label;
                                label = this.getResources().getStringArray(R.array.weekday_short)[i];
                                // The weekday labels sit above the origin at width / 2.25, outside
                                // the oval's width / 2.4, and rotation 0 points to the top.
                                canvas.drawText(label, -40.0F, (float)(-this.getWidth()) / 2.25F, this.textPaint);
                                ++i;
                            }

                            float fullCircle = 360.0F;
                            // After the first loop the rotation is ringAngle - ringAngle / 8; this
                            // step moves it to ringAngle - (360 - ringAngle) / 8. Label j then
                            // falls at ringAngle + (2(j - 4) + 1)·(360 - ringAngle) / 8. With
                            // ringAngle 200 that is 220, 260, 300 and 340, all on the shaded
                            // wedge.
                            canvas.rotate(this.ringAngle / 8.0F - (fullCircle - this.ringAngle) / 8.0F);
                            int j = 4;

                            while(j < 8) {
                                canvas.rotate((fullCircle - this.ringAngle) / 4.0F);
                                String label;
                                // The weekday_short array needs at least eight entries, since
                                // indices 4 to 7 are read here.
                                label = this.getResources().getStringArray(R.array.weekday_short)[j];
                                canvas.drawText(label, -40.0F, (float)(-this.getWidth()) / 2.25F, this.textPaint);
                                ++j;
                            }

                            canvas.restore();
                            // Western mode already draws its own hour labels, so the three-hourly
                            // labels are skipped in that mode.
                            if (mode != DisplayMode.WESTERN_TIME) {
                                float textSizeSp = 8.0F;
                                this.textPaint.setTextSize(textSizeSp * this.getResources().getDisplayMetrics().scaledDensity);
                                // -90 + westernOffset is where hour 6 sits on the hour ring. Each
                                // later 45-degree step adds three hours, and the eight steps add
                                // up to a full turn.
                                rh = -90 + this.westernOffset;
                                canvas.rotate( rh );
                                canvas.drawText("6AM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("9AM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("12PM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("3PM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("6PM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("9PM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("12AM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                                canvas.drawText("3AM" , (float)(this.getWidth() / 3.5F) - 10.0F, 12.0F, this.textPaint);
                                canvas.rotate(45.0F);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("oval");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("upDrawable");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sunDrawable");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dialDrawable");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialDrawable");
            throw null;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = (float)this.getMeasuredWidth();
        // Height is forced to equal the measured width, so the dial is always square.
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredWidth());
        // For a 480 px width this gives a half-side of 200 px, centred on the origin that onDraw
        // moves to the view centre.
        this.oval = new RectF(-width / 2.4F, -width / 2.4F, width / 2.4F, width / 2.4F);
        this.requestLayout();
    }

    /**
     * Only switches between CLOCK and MUHURT and does not call invalidate, so the change shows on
     * the next redraw.
     */
    public final void setClockMode(boolean clockMode) {
        this.mode = clockMode ? DisplayMode.CLOCK : DisplayMode.MUHURT;
    }

    /**
     * LAGNA has no branch of its own in onDraw, so it is drawn through the span branch exactly
     * like MUHURT. The map is kept as passed and read again on every draw.
     */
    public final void setLagna(Map<String, ? extends TimeSpan> m) {
        Intrinsics.checkNotNullParameter(m, "m");
        this.mode = DisplayMode.LAGNA;
        this.muhurtMap = m;
        this.invalidate();
    }

    /**
     * Storing the map and calling invalidate means the span arcs appear on the next frame.
     */
    public final void setMuhurt(Map<String, ? extends TimeSpan> m) {
        Intrinsics.checkNotNullParameter(m, "m");
        this.mode = DisplayMode.MUHURT;
        this.muhurtMap = m;
        this.invalidate();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception travel up unchanged. This method never
        // returns; its RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
