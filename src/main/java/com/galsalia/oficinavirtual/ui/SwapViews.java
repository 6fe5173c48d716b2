/*
 * Runnable that finishes a flip between two ImageViews: it hides the view named by mIsFirstView,
 * reloads its drawable, shows the other view and rotates it into place. The rotation runs from ±90
 * to 0 degrees about image1's centre over 500 ms with a decelerating interpolator. A
 * DisplayNextView built from the same two images is attached as the listener.
 */
package com.galsalia.oficinavirtual.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.galsalia.oficinavirtual.SessionBean;

public final class SwapViews implements Runnable {
    /**
     * True makes image2 the incoming view, and false makes image1 the incoming view.
     */
    private boolean mIsFirstView;
    ImageView image1, image2;
    public SwapViews(boolean isFirstView, ImageView image1, ImageView image2) {
        mIsFirstView = isFirstView;
        this.image1 = image1;
        this.image2 = image2;
    }

    public void run() {
        // Pivot comes from image1's size only and is used for whichever view rotates.
        final float centerX = image1.getWidth() / 2.0f;
        final float centerY = image1.getHeight() / 2.0f;
        Flip3dAnimation rotation;

        if (mIsFirstView) {
            image1.setVisibility(View.GONE);
            // The hidden view gets a new drawable, loaded through SessionBean's context using the
            // id from SpinnerDialog.getResourceRandom.
            image1.setImageDrawable(SessionBean.getInstance().getContext().getResources().getDrawable(SpinnerDialog.getResourceRandom()));
            image2.setVisibility(View.VISIBLE);
            image2.requestFocus();

            // Starts at -90 for image2 and at +90 for image1, so the two directions turn opposite
            // ways.
            rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
        } else {
            image2.setVisibility(View.GONE);
            image2.setImageDrawable(SessionBean.getInstance().getContext().getResources().getDrawable(SpinnerDialog.getResourceRandom()));
            image1.setVisibility(View.VISIBLE);
            image1.requestFocus();

            rotation = new Flip3dAnimation(90, 0, centerX, centerY);
        }

        rotation.setDuration(500);
        // Keeps the final 0-degree state applied after the animation ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(image1, image2));

        // The animation always runs on the view just made visible.
        if (mIsFirstView)
            image2.startAnimation(rotation);
        else
            image1.startAnimation(rotation);
    }
}
