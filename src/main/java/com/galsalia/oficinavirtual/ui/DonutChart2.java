// A ring ("donut") chart of one percentage: a grey full ring, a colored arc for the percentage and
// the number written in the middle. Values above 100 show a full ring but keep their number.
package com.galsalia.oficinavirtual.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutChart2 extends View {

    private static final int COLOR_RING = Color.rgb(224, 224, 224);
    private static final int COLOR_PROGRESS = Color.rgb(233, 30, 99);
    private static final int COLOR_TEXT = Color.rgb(66, 66, 66);

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgreso = 0;

    public DonutChart2(Context context) {
        super(context);
        init();
    }

    public DonutChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DonutChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(COLOR_RING);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(COLOR_PROGRESS);
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setProgreso(int progreso) {
        mProgreso = Math.max(0, progreso);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size / 8f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = (size - stroke) / 2f;

        mRingPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawCircle(cx, cy, radius, mRingPaint);
        float sweep = 360f * Math.min(mProgreso, 100) / 100f;
        if (sweep > 0) {
            // Starts at the top and goes clockwise
            canvas.drawArc(mOval, -90f, sweep, false, mProgressPaint);
        }

        mTextPaint.setTextSize(size / 4.5f);
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgreso + "%", cx, textY, mTextPaint);
    }
}
