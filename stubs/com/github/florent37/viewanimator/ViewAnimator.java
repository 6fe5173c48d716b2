// Stand-in for the ViewAnimator library: the views of one chain animate together, as one framework
// AnimatorSet with the chain's duration and interpolator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = 3000;
    private Interpolator interpolator;

    private ViewAnimator() {
    }

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().addAnimationBuilder(view);
    }

    AnimationBuilder addAnimationBuilder(View view) {
        AnimationBuilder builder = new AnimationBuilder(this, view);
        builders.add(builder);
        return builder;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.getAnimators());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.start();
        return this;
    }
}
