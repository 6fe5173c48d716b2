/*
 * On each animation end, posts a SwapViews task on one of the two images, switching between the
 * first and the second image each time.
 */
package com.galsalia.oficinavirtual.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class DisplayNextView implements Animation.AnimationListener {

	/**
	 * Static, so the switching is shared by every instance. A false value posts SwapViews(false)
	 * on image1; a true value posts SwapViews(true) on image2.
	 */
	private static boolean par = false;
	ImageView image1;
	ImageView image2;
	public DisplayNextView(ImageView image1, ImageView image2) {
		this.image1 = image1;
		this.image2 = image2;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(!par){
			par = true;
			image1.post(new SwapViews(par?false:true, image1, image2));
		}else {
			par = false;
			image2.post(new SwapViews(par?false:true, image1, image2));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
