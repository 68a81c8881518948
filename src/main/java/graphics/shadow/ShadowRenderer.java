/*
 * Holds a path, paints and three colour values used for drawing shadows. updateColors derives all
 * three colours from one base colour with a_2.e, using second arguments 68, 20 and 0. Only the
 * first of them is put on the shadow paint.
 */
package graphics.shadow;

import J.a_2;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowRenderer {
    /**
     * These static arrays are shared by every instance, so writing to them affects all renderers.
     */
    public static final int[] colors = new int[3];
    public static final float[] positions = {0.0f, 0.5f, 1.0f};
    public static final int[] endColors = new int[4];
    public static final float[] endPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public int ambientColor;
    public int keyColor;
    public int shadowColor;
    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint fillPaint;
    public final Paint outlinePaint;

    public ShadowRenderer() {
        updateColors(-16777216);
        this.clearPaint.setColor(0);
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // The copy takes the fill paint's settings at this moment, so later changes to one paint
        // are not seen by the other.
        this.outlinePaint = new Paint(this.fillPaint);
    }

    public final void updateColors(int color) {
        this.shadowColor = a_2.e(color, 68);
        this.keyColor = a_2.e(color, 20);
        this.ambientColor = a_2.e(color, 0);
        this.shadowPaint.setColor(this.shadowColor);
    }
}
