/*
 * Shows a title, a numeric value tag and a progress bar whose fill is the value as a percentage of
 * a capacity, animated from zero over one second. Values come from XML attributes or from the
 * setters. init inflates the child views and starts the first animation. The setters only update
 * fields and text, so callers run executeProgressAnimation afterwards to move the bar. In the
 * layout editor init is skipped, so no child views exist there.
 */
package com.galsalia.oficinavirtual.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;

public class GraphBarProgressBar extends FrameLayout {

    private int mProgressBackgroundDrawable = R.drawable.progress_bar_azul1;
    private double mBarCapacity = 0;
    private int mBarValue = 0;
    private TextView mTxtBarTag;
    private TextView mTxtBarTitle;
    private ProgressBar mProgressBarChart;
    private String mTitle = "";

    public GraphBarProgressBar(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public GraphBarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public void executeProgressAnimation() {
        // A zero capacity is replaced by 1 and stays 1, so the division below cannot give
        // infinity. With that capacity, a value of 3 yields 300, which the bar clamps at its max
        // of 100.
        if (mBarCapacity == 0) {
            mBarCapacity = 1;
        }
        // For example, value 30 and capacity 120 give 3000 / 120 = 25.0, animated as progress 0 to
        // 25.
        double actualProgress = (mBarValue * 100) / mBarCapacity;
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressBarChart, "progress", 0, (int)actualProgress);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        invalidate();
    }

    /**
     * Same calculation as executeProgressAnimation, used from init; any exception is swallowed and
     * no invalidate follows.
     */
    public void executeInitialProgressAnimation() {
        try {
            if (mBarCapacity == 0) mBarCapacity = 1;
            double actualProgress = (mBarValue * 100) / mBarCapacity;
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressBarChart, "progress", 0, (int)actualProgress);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        } catch (Exception e) {}
    }

    /**
     * Does not move the bar; call executeProgressAnimation to animate it to the new ratio.
     */
    public void setBarCapacity(double barCapacity) {
        mBarCapacity = barCapacity;
        invalidate();
    }

    public void setBarValue(int barValue) {
        mBarValue = barValue;
        mTxtBarTag.setText(Integer.toString(barValue));
        invalidate();
    }

    public void setTitle(String title) {
        mTitle = title;
        mTxtBarTitle.setText(mTitle);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Attributes are read by index: 1 is the drawable, 2 the capacity, 3 the value and 4
            // the title. A missing attribute keeps its field default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MProgressBar);
            try {
                if (a.hasValue(1)) {
                    mProgressBackgroundDrawable = a.getResourceId(1, R.drawable.progress_bar_azul1);
                }
                if (a.hasValue(4)) {
                    mTitle = a.getString(4);
                }
                if (a.hasValue(2)) {
                    mBarCapacity = a.getInt(2,0);
                }
                if (a.hasValue(3)) {
                    mBarValue = a.getInt(3,0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the MATCH_PARENT params are
        // applied to this FrameLayout.
        View baseView = inflater.inflate(R.layout.graph_progress_bar, this, true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        baseView.setLayoutParams(layoutParams);
        mTxtBarTag = (TextView) baseView.findViewById(R.id.txt_bar_tag);
        mTxtBarTitle = (TextView) baseView.findViewById(R.id.txt_bar_title);
        mProgressBarChart = (ProgressBar) baseView.findViewById(R.id.progress_bar_chart_bar);
        mProgressBarChart.setProgressDrawable(getResources().getDrawable(mProgressBackgroundDrawable));
        // A max of 100 makes the animated value a percentage.
        mProgressBarChart.setMax(100);
        mTxtBarTitle.setText(mTitle);
        mTxtBarTag.setText(Integer.toString(mBarValue));
        executeInitialProgressAnimation();
    }
}
