// Stand-in for MPAndroidChart's BarChart: a View that keeps its data, axes and settings, and draws
// plain bars (with their values and the x labels) in onDraw; animateXY grows the bars in.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    private static final int GRID_LINES = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BarData data;
    private String description = "Description";
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean touchEnabled = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        boolean labelsAtBottom = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        boolean labelsAtTop = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && !labelsAtBottom;
        float margin = 8 * density;
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + margin,
                getPaddingTop() + margin + (labelsAtTop ? textSize * 1.5f : 0),
                getWidth() - getPaddingRight() - margin,
                getHeight() - getPaddingBottom() - margin - (labelsAtBottom ? textSize * 1.5f : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xfff0f0f0);
            canvas.drawRect(content, paint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(density);
                for (int i = 0; i <= GRID_LINES; i++) {
                    float y = content.bottom - content.height() * i / GRID_LINES;
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            float y = labelsAtBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff000000);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        if (data != null) {
            drawBars(canvas, content, labelsAtBottom, labelsAtTop, textSize);
        }

        if (description != null && description.length() > 0) {
            paint.setColor(0xff000000);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, getHeight() - getPaddingBottom() - 2 * density, paint);
        }
    }

    private void drawBars(Canvas canvas, RectF content, boolean labelsAtBottom, boolean labelsAtTop,
                          float textSize) {
        List<String> xVals = data.getXVals();
        List<IBarDataSet> sets = data.getDataSets();
        int slots = xVals.size();
        float max = 0f;
        for (IBarDataSet set : sets) {
            for (BarEntry entry : set.getEntries()) {
                slots = Math.max(slots, entry.getXIndex() + 1);
                max = Math.max(max, entry.getVal());
            }
        }
        if (slots == 0) {
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }
        max *= 1.15f;
        float slotWidth = content.width() / slots;
        float groupWidth = slotWidth * 0.85f;
        float barWidth = sets.isEmpty() ? groupWidth : groupWidth / sets.size();

        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            float valueSize = set.getValueTextSize() * density;
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                if (entry.getXIndex() >= Math.ceil(slots * phaseX)) {
                    continue;
                }
                float left = content.left + entry.getXIndex() * slotWidth + (slotWidth - groupWidth) / 2 + s * barWidth;
                float top = content.bottom - content.height() * Math.max(entry.getVal(), 0f) / max * phaseY;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth, content.bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(entry.getVal(), entry, s, viewPortHandler)
                            : String.valueOf(entry.getVal());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(valueSize);
                    float y = drawValueAboveBar ? top - 4 * density : top + valueSize + 2 * density;
                    canvas.drawText(text, left + barWidth / 2, y, paint);
                }
            }
        }
        if (labelsAtBottom || labelsAtTop) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize);
            float y = labelsAtBottom ? content.bottom + textSize * 1.3f : content.top - textSize * 0.4f;
            for (int i = 0; i < xVals.size(); i++) {
                canvas.drawText(xVals.get(i), content.left + slotWidth * (i + 0.5f), y, paint);
            }
        }
    }
}
