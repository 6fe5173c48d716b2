/*
 * Pops up a transparent menu anchored to the top end of the screen with five social network
 * buttons. onCreateDialog builds the view and keeps the buttons in a list in a fixed order, and
 * onStart relies on that order by index to run their entrance animation. Every click, whether on a
 * button or on the menu background, goes to onClick. That method opens the matching profile in an
 * external app or browser when the view is a known button, then dismisses the menu.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.florent37.viewanimator.ViewAnimator;
import com.galsalia.oficinavirtual.R;

import java.util.ArrayList;

public class SocialMenuDialogFragment extends DialogFragment implements View.OnClickListener {


    private static long DELAY_ANIMATION = 500;
    private static long DURATION_ANIMATION = 350;
    /**
     * Start and end scale shared by every button animation, so each button grows from half size to
     * full size.
     */
    private static final float[] scale = new float[]{0.5f, 1f};
    private ArrayList<View> buttons;

    public static SocialMenuDialogFragment newInstance() {
        Bundle args = new Bundle();

        SocialMenuDialogFragment fragment = new SocialMenuDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View viewInsert = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_social_menu_dialog, null);

        final View buttonHoverDots = viewInsert.findViewById(R.id.buttonDotsHover);

        final View buttonInstagram = viewInsert.findViewById(R.id.buttonInstagram);
        buttonInstagram.setOnClickListener(this);
        final View buttonFacebook = viewInsert.findViewById(R.id.buttonFacebook);
        buttonFacebook.setOnClickListener(this);
        final View buttonYoutube = viewInsert.findViewById(R.id.buttonYoutube);
        buttonYoutube.setOnClickListener(this);
        final View buttonTwitter = viewInsert.findViewById(R.id.buttonTwitter);
        buttonTwitter.setOnClickListener(this);
        final View buttonPinterest = viewInsert.findViewById(R.id.buttonPinterest);
        buttonPinterest.setOnClickListener(this);
        // Insertion order defines the indices 0 to 4 used in onStart: Instagram, Facebook,
        // YouTube, Twitter, Pinterest.
        buttons = new ArrayList<>();
        buttons.add(buttonInstagram);
        buttons.add(buttonFacebook);
        buttons.add(buttonYoutube);
        buttons.add(buttonTwitter);
        buttons.add(buttonPinterest);

        // Clicks on the root view reach onClick with an id that matches no case, so url stays null
        // and the menu just closes.
        viewInsert.setOnClickListener(this);



        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
                .setView(viewInsert).create();

        final Window window = dialog.getWindow();
        // A transparent background lets only the inflated layout show, without the theme's dialog
        // frame colour.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.END;

        // The width is copied from the host activity window's layout parameters, so the menu is
        // declared as wide as that window.
        layoutParams.width = getActivity().getWindow().getAttributes().width;
        window.setAttributes(layoutParams);

        return dialog;
    }





    @Override
    public void onStart() {
        super.onStart();
        // All five animations run together, each over 350 ms with an accelerating curve. The
        // starting vertical offset grows by 10 dp per position: the first button slides down from
        // -10 dp and the fifth from -50 dp, which gives a fanning effect. Because this runs on
        // every start, the animation replays whenever the fragment becomes visible again.
        ViewAnimator.animate(buttons.get(0))
                .scale(scale).alpha(0.3f, 1f)
                .dp().translationY(-10, 0)
                .duration(DURATION_ANIMATION)
                .andAnimate(buttons.get(1))
                .scale(scale).alpha(0.3f, 1f)
                .dp().translationY(-20, 0)
                .duration(DURATION_ANIMATION)
                .andAnimate(buttons.get(2))
                .scale(scale).alpha(0.3f, 1f)
                .dp().translationY(-30, 0)
                .duration(DURATION_ANIMATION)
                .andAnimate(buttons.get(3))
                .scale(scale).alpha(0.3f, 1f)
                .dp().translationY(-40, 0)
                .duration(DURATION_ANIMATION)
                .andAnimate(buttons.get(4))
                .scale(scale).alpha(0.3f, 1f)
                .dp().translationY(-50, 0)
                .duration(DURATION_ANIMATION)
                .accelerate()
                .start();
    }

    @Override
    public void onClick(View v) {

        String url = null;

        // Each button id maps to one fixed profile address, and any other id falls through with
        // url still null.
        switch (v.getId()) {
            case R.id.buttonInstagram: {
                // Mandar a pagina de instagram
                url = "https://www.instagram.com/examplebrand/?hl=es";
                break;
            }
            case R.id.buttonFacebook: {
                url = "https://www.facebook.com/ExampleBrand/";
                break;
            }
            case R.id.buttonYoutube: {

                url = "https://www.youtube.com/user/ExampleBrand";
                break;
            }
            case R.id.buttonTwitter: {
                url = "https://twitter.com/examplebrand";
                break;
            }
            case R.id.buttonPinterest: {
                url = "https://www.pinterest.com/examplebrand/";
                break;
            }
        }

        // An ACTION_VIEW intent with an https address is handled by whichever installed app or
        // browser claims it. dismiss runs only after startActivity returns.
        if (url != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

        dismiss();
    }
}
