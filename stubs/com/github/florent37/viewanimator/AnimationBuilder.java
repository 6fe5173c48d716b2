// Stand-in for the ViewAnimator library's AnimationBuilder: collects the property animations of one view.
// After dp(), translation values are read as dp.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private boolean dp;

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    List<Animator> getAnimators() {
        return animators;
    }

    private AnimationBuilder property(String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder translationY(float... values) {
        float[] px = values.clone();
        if (dp) {
            float density = view.getResources().getDisplayMetrics().density;
            for (int i = 0; i < px.length; i++) {
                px[i] = px[i] * density;
            }
        }
        return property("translationY", px);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.setDuration(duration);
        return this;
    }

    public AnimationBuilder accelerate() {
        viewAnimator.setInterpolator(new AccelerateInterpolator());
        return this;
    }

    public AnimationBuilder andAnimate(View view) {
        return viewAnimator.addAnimationBuilder(view);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
