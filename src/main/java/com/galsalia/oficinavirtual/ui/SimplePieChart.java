/*
 * Draws a two-slice pie chart in a square view. parseValuesToDegrees turns raw values into angles
 * summing to 360, and the constructor copies them. onMeasure builds the drawing rectangle from the
 * height, which onDraw needs. onDraw paints the first value's slice in the first color and the
 * rest of the circle in the second.
 */
package com.galsalia.oficinavirtual.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class SimplePieChart extends View {

    private static final float CIRCLE_DEGREES = 360f;
    private RectF rectf;
    private float[] mDegreeValues;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int[] mColors;
    private float temp = 0f;

    public SimplePieChart(Context context, float[] values, int[] colors) {
        super(context);
        mDegreeValues = new float[values.length];

        for (int i = 0; i < values.length; i++){
            mDegreeValues[i] = values[i];
        }
        mColors = colors;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(mColors[0]);
        // Canvas angles run clockwise from 3 o'clock, so 270 starts the first slice at 12 o'clock.
        canvas.drawArc (rectf, 270,mDegreeValues[0], true, paint);
        paint.setColor(mColors[1]);
        // The remainder is drawn as two arcs because it may cross 0 degrees. For a first slice of
        // 45, this arc covers 315 to 360 and the next covers 0 to 270. For 180, this sweep is 0
        // and the next covers 90 to 270.
        canvas.drawArc (rectf, 270 + mDegreeValues[0], Math.max(0f, 360 - (270 + mDegreeValues[0])), true, paint);
        canvas.drawArc (rectf, Math.max(0f, mDegreeValues[0] - 90), 270 - Math.max(0f, mDegreeValues[0] - 90), true, paint);
    }

    //Method to convert given values to degrees
    public static float[] parseValuesToDegrees(float[] values) {
        float sum = 0f;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        for (int i = 0; i < values.length; i++) {
            // Works in place: {1, 3} has sum 4 and becomes {90, 270} in the caller's own array. A
            // zero sum gives NaN or infinite angles.
            values[i] = CIRCLE_DEGREES * (values[i] / sum);
        }
        return values;
    }

    @Override
    protected void onMeasure (final int widthMeasureSpec, final int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        rectf = new RectF(5,5,h,h);
        // Forces the width to equal the height so the view is square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

}
