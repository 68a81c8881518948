/*
 * Draws the strings in lines from top to bottom with one paint. The paint's size comes from the
 * chart text dimension and its colour from a theme attribute.
 */
package zenrofen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calvano.hinducalendar.R;

import util.AppUtils;

/**
 * The detail page of the kundali: one line per body with its sidereal position.
 */
public final class KundaliDetailView extends View {
    /**
     * Public and read only in onDraw; the empty default draws nothing.
     */
    public String[] lines = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KundaliDetailView(Context context) {
        super(context);
        paint.setTextSize(getResources().getDimension(R.dimen.chart_text_size) * 1.4f);
        paint.setColor(AppUtils.resolveColor(context, R.attr.chartTextColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineHeight = paint.getFontSpacing() * 1.5f;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], lineHeight, lineHeight * (i + 1), paint);
        }
    }
}
