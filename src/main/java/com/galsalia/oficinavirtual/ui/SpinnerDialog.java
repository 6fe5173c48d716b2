/*
 * Replaces the standard ProgressDialog content with a custom layout on a transparent window. An
 * image rotates endlessly, and an optional message goes into the layout's text view. The message
 * comes from the constructor and is applied in onCreate, only when it is neither null nor empty.
 */
package com.galsalia.oficinavirtual.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;

public class SpinnerDialog extends ProgressDialog {

    private Context mContext;
    private String mMessage;

    /**
     * Returns 0 on every call; SwapViews passes the result to getDrawable as a resource id.
     */
    public static int getResourceRandom(){
        return 0;
    }

    public SpinnerDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SpinnerDialog(Context context, String message){
        super(context);
        mContext = context;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transparent window background, so only the custom layout's own content is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.new_cargando_dialog);

        // The loaded animation's repeat count and duration are overridden here: it repeats
        // forever, 4000 ms per cycle.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_rotate_progress_bar);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(4000);
        ImageView imageViewProgress = (ImageView) findViewById(R.id.progress_image_view);
        imageViewProgress.startAnimation(rotateAnimation);

        // TextUtils.isEmpty covers both null and "", so the constructor without a message keeps
        // the layout's text.
        if (!TextUtils.isEmpty(mMessage)) {
            TextView progressTextView = (TextView) findViewById(R.id.txt_progress_message);
            progressTextView.setText(mMessage);
        }
    }
}
