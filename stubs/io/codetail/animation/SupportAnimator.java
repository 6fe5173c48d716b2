// Stand-in for CircularReveal's SupportAnimator: on start() it runs the framework's circular reveal
// (android.view.ViewAnimationUtils) with the duration and interpolator it was given. Where the framework
// cannot animate the view (not attached, or no hardware rendering) the view is simply shown as it is.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

public class SupportAnimator {

    private final View target;
    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;
    private Interpolator interpolator;
    private long duration = -1;

    SupportAnimator(View target, int centerX, int centerY, float startRadius, float endRadius) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        if (!target.isAttachedToWindow()) {
            return;
        }
        Animator animator;
        try {
            animator = android.view.ViewAnimationUtils.createCircularReveal(
                    target, centerX, centerY, startRadius, endRadius);
        } catch (IllegalStateException cannotAnimate) {
            return;
        }
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        animator.start();
    }
}
