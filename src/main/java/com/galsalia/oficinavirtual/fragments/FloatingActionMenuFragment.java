/*
 * Shows a pop-up menu of labelled floating action buttons over a parent container, stacked up or
 * down from the button that opens it. The Builder captures the parent container's id and measured
 * size and hands them, with the rows and options, to the fragment through setters. show() then
 * places the fragment in that container. onCreate works out where the opening button sits,
 * onCreateView builds one row per action and places the rows once they are measured, and onStart
 * plays a circular reveal followed by staggered button animations. A tap on a row, the background
 * or the back key reports through the listener and removes the fragment.
 */
package com.galsalia.oficinavirtual.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galsalia.oficinavirtual.R;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatingActionMenuFragment extends Fragment
{
    /**
     * Suffixes appended to a row's identifier to tag its button container, its floating button and
     * its text button, so each can be found again with findViewWithTag.
     */
    private static final String TAG_CONTAINER_ACTION_BUTTON = "899";
    private static final String TAG_FLOATING_ACTION_BUTTON  = "799";
    private static final String TAG_TEXT_BUTTON             = "999";

    /**
     * Tag under which show() places the fragment in the fragment manager.
     */
    public static final String TAG_FRAGMENT_MENU = "TAG_FRAGMENT_MENU";

    //region CONSTANTES PARA INDICAR LAOS EL FRAGMENT SE VISUALIZARÁ HACIA ARRIBA O HACIA ABAJO DEL OBJETO PADRE
    public enum Orientation {
        /**
         * UP stacks each later row above the previous one; DOWN stacks it below.
         */
        UP,
        DOWN
    }
    //endregion

    public enum TextAlignment
    {
        /**
         * LEFT puts the text before the button in each row and shifts the row left by the text
         * width, so the buttons line up with the opening button.
         */
        LEFT,
        RIGHT
    }

    //region PARAMETROS
    private FragmentManager                 mFragmentManager;
    /**
     * Rows in display order; the first row is the pivot, and each row's identifier must be unique
     * because rows are looked up by tag.
     */
    private ArrayList<FloatingActionDial>   mActionDials;
    /**
     * Keys "id", "measuredWidth" and "measuredHeight" of the parent container, filled in by
     * Builder.build().
     */
    private HashMap<String, Integer>        mHashMapParentFrameData;
    /**
     * Not saved in the bundle, so it is null after recreation; every use goes through the null
     * check in showParentActionButton.
     */
    private View                            mParentActionButton;
    private Orientation                     mOrientation;
    private TextAlignment                   mTextAlignment;
    private int                             mSeparation;
    private OnFloatingActionDialListener    mCallback;

    /**
     * Position of the opening button, in pixels relative to the parent container; it is the anchor
     * for the first row and the centre of the reveal.
     */
    private int[]                           mPositionInView;
    private FrameLayout                     mFrameContent;
    /**
     * Floating button of the first row, found in onCreateView; later rows are centred on it and
     * the reveal starts from its centre.
     */
    private FloatingActionButton            mFloatingActionPivot;
    /**
     * Set after the first row click so that repeated taps report onClickAction only once.
     */
    private boolean                         blockButtons;
    //endregion

    //region PARAMETROS PARA LA ANIMACIÓN DEL MENÚ
    private static final long DURATION_CONTENT_ANIMATION = Math.round(400.0);
    /**
     * Each button animation lasts half the reveal: 400 ms gives 200 ms, and the stagger step below
     * is 10% of that, 20 ms.
     */
    private static final long DURATION_FLOAT_DIAL_ANIMATION = DURATION_CONTENT_ANIMATION * 50 / 100;
    private static final long DURATION_FLOAT_DIAL_DELAY_ANIMATION = DURATION_FLOAT_DIAL_ANIMATION * 10 / 100;
    //endregion

    public FloatingActionMenuFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Orientation and alignment are not saved in the bundle, so a null from the Builder or a
        // recreated fragment falls back to UP and LEFT.
        if(mOrientation == null)
            mOrientation = Orientation.UP;

        if(mTextAlignment == null)
            mTextAlignment = TextAlignment.LEFT;

        mFragmentManager = getActivity().getSupportFragmentManager();

        if(savedInstanceState == null)
        {
            // On a first creation this needs the opening button and parent data set by
            // Builder.build(), or it throws a NullPointerException.
            mPositionInView = new int[2];
            mParentActionButton.getLocationInWindow(mPositionInView);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Converts window coordinates into container coordinates by assuming the container
            // ends at the bottom of the screen. For example, a screen 1920 px high and a container
            // 1700 px high give an offset of 220, so a window y of 1500 becomes 1280.
            int offsetY         = dm.heightPixels - mHashMapParentFrameData.get("measuredHeight");
            mPositionInView[1]  = mPositionInView[1] - offsetY;
        }
        else
        {
            // Restores the values saved in onSaveInstanceState, so the menu reopens at the same
            // place after recreation.
            mPositionInView = savedInstanceState.getIntArray("position_in_view");
            mHashMapParentFrameData = (HashMap<String, Integer>) savedInstanceState.getSerializable("parent_frame_data");
            mActionDials            = savedInstanceState.getParcelableArrayList("action_dials");
        }

        prepareRootView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putIntArray("position_in_view", mPositionInView);
        outState.putSerializable("parent_frame_data", mHashMapParentFrameData);
        outState.putParcelableArrayList("action_dials", mActionDials);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The reveal layout is needed for the circular reveal in expandMenu; clicks on it that no
        // row consumes close the menu.
        RevealFrameLayout rootView 			= new RevealFrameLayout(getActivity());
        rootView.setOnClickListener(onRootViewClickListener());
        configureBackKeyListener(rootView);

        mFrameContent                       = new FrameLayout(getContext());
        mFrameContent.setBackgroundColor(0xddffffff);
        // Stays invisible until expandMenu starts the reveal, so the rows are not seen before they
        // are placed.
        mFrameContent.setVisibility(View.INVISIBLE);
        rootView.addView(mFrameContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        boolean isFirstActionButton = true;
        for(int indexAction = 0; indexAction < mActionDials.size(); indexAction++)
        {
            FloatingActionDial action   = mActionDials.get(indexAction);
            action.position             = indexAction;
            // The pivot is still null on the first pass, so the first row gets the normal size and
            // every later row the mini size. Index 1 marks the first mini row, which gets extra
            // padding.
            LinearLayout ll             = createRowDial(action, mFloatingActionPivot != null, indexAction == 1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFrameContent.addView(ll, params);

            if(isFirstActionButton)
            {
                isFirstActionButton = false;
                mFloatingActionPivot = ll.findViewWithTag(action.identifier + TAG_FLOATING_ACTION_BUTTON);
            }
        }

        // Runs after the first layout pass, when measured sizes are known, and moves each row from
        // the container's corner to its place.
        rootView.post(new Runnable() {
            @Override
            public void run()
            {
                int relativePositionX = mPositionInView[0];
                int relativePositionY = mPositionInView[1];

                for(int indexActionDial = 0; indexActionDial < mActionDials.size(); indexActionDial++)
                {
                    FloatingActionDial action   = mActionDials.get(indexActionDial);
                    LinearLayout llRow          = (LinearLayout) mFrameContent.findViewWithTag(action.identifier);

                    // With LEFT alignment the row moves left by the measured text width, so the
                    // button column starts at the opening button's x.
                    llRow.setTranslationX(mTextAlignment.equals(TextAlignment.LEFT) ? relativePositionX - llRow.findViewWithTag(action.identifier + TAG_TEXT_BUTTON).getMeasuredWidth() : relativePositionX);

                    // The first row sits at the opening button's y. Each later row is placed from
                    // the previous row's getY(), which already includes the translation set
                    // earlier in this loop, so the rows must be handled in order.
                    int translationYRow = relativePositionY;
                    if(indexActionDial > 0)
                    {
                        FloatingActionDial actionLastAdded  = mActionDials.get(indexActionDial - 1);
                        LinearLayout lastRowAdded           = (LinearLayout) mFrameContent.findViewWithTag(actionLastAdded.identifier);

                        // With UP, a row 150 px high placed after a row at y=1280 goes to 1130;
                        // with DOWN it goes to 1280 plus the previous row's height.
                        if(mOrientation.equals(Orientation.UP))
                            translationYRow  = Math.round(lastRowAdded.getY()) - llRow.getMeasuredHeight();
                        else
                            translationYRow = Math.round(lastRowAdded.getY()) + lastRowAdded.getMeasuredHeight();
                    }

                    llRow.setTranslationY(translationYRow);

                    FloatingActionButton actionButton   = llRow.findViewWithTag(action.identifier + TAG_FLOATING_ACTION_BUTTON);
                    // Mini buttons get a container as wide as the pivot's and are shifted so that
                    // their centre matches the pivot's centre. They start at scale 0 so expandMenu
                    // can grow them.
                    if(actionButton != mFloatingActionPivot)
                    {
                        FrameLayout flActionButton              = (FrameLayout) actionButton.getParent();
                        FrameLayout flActionButtonPivot         = (FrameLayout) mFloatingActionPivot.getParent();
                        LinearLayout.LayoutParams paramsUpdated = new LinearLayout.LayoutParams(flActionButtonPivot.getMeasuredWidth(), flActionButton.getMeasuredHeight());
                        paramsUpdated.gravity                   = Gravity.CENTER;
                        flActionButton.setLayoutParams(paramsUpdated);

                        actionButton.setTranslationX(mFloatingActionPivot.getX() + (mFloatingActionPivot.getMeasuredWidth() / 2) - (actionButton.getMeasuredWidth() / 2));
                        actionButton.setScaleX(0);
                        actionButton.setScaleY(0);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ((FrameLayout) mFrameContent.getParent()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Removed at once so that the menu expands only on the first layout, not on every
                // later relayout.
                v.removeOnLayoutChangeListener(this);
                expandMenu();
                // Hides the opening button while the menu covers it; onDestroy shows it again.
                showParentActionButton(false);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Shown again however the fragment ends: a row tap, a background tap or the back key.
        showParentActionButton(true);
        super.onDestroy();
    }

    public FloatingActionMenuFragment show()
    {
        if(mFragmentManager == null)
            throw new NullPointerException("mFragmentManager debe ser diferente de null");

        // Replaces whatever the parent container holds with this fragment, using the container id
        // captured at build time.
        mFragmentManager.beginTransaction()
                   .replace(mHashMapParentFrameData.get("id"), this, TAG_FRAGMENT_MENU)
                   .setCustomAnimations(0,
                                        R.anim.fade_out_menu_dial,
                                        0,
                                        R.anim.fade_out_menu_dial)
                   .commit();
        return this;
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        mFragmentManager = fragmentManager;
    }

    public void setActionDials(ArrayList<FloatingActionDial> actionDials)
    {
        mActionDials = actionDials;
    }

    public void setHashMapParentFrameData(HashMap<String, Integer> hashMapParentFrameData)
    {
        mHashMapParentFrameData = hashMapParentFrameData;
    }

    public void setParentActionButton(View parentActionButton)
    {
        mParentActionButton = parentActionButton;
    }

    public void setOrientation(Orientation orientation)
    {
        mOrientation = orientation;
    }

    public void setTextAlignment(TextAlignment textAlignment)
    {
        mTextAlignment = textAlignment;
    }

    public void setSeparation(int separation)
    {
        mSeparation = separation;
    }

    public void setOnFloatingActionDialListenter(OnFloatingActionDialListener callback)
    {
        mCallback = callback;
    }

    private void prepareRootView()
    {
    }

    private void showParentActionButton(boolean show)
    {
        // Floating buttons use show() and hide(); any other view is switched between VISIBLE and
        // GONE.
        if(mParentActionButton != null)
        {
            if(show)
            {
                if(mParentActionButton instanceof FloatingActionButton)
                    ((FloatingActionButton) mParentActionButton).show();
                else
                    mParentActionButton.setVisibility(View.VISIBLE);
            }
            else
            {
                if(mParentActionButton instanceof FloatingActionButton)
                    ((FloatingActionButton) mParentActionButton).hide();
                else
                    mParentActionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Anima el contenido del menu acorde a la posicion del objeto que lo inicia con un efecto de revelado desde dicho punto
     */
    private void expandMenu()
    {
        // Reveal centre: the opening button's position plus half the pivot's measured size.
        int cx              = mPositionInView[0] + mFloatingActionPivot.getMeasuredWidth() / 2;
        int cy              = mPositionInView[1] + mFloatingActionPivot.getMeasuredHeight() / 2;

        // Using the larger of the centre and the container size on each axis keeps the radius at
        // least as long as the distance to the far corner. With cx 900, width 1080, cy 1400 and
        // height 1700, the radius is hypot(1080, 1700), about 2014.
        int dx              = Math.max(cx, mFrameContent.getWidth());
        int dy              = Math.max(cy, mFrameContent.getHeight());
        float finalRadius   = (float) Math.hypot(dx, dy);

        mFrameContent.setVisibility(View.VISIBLE);
        SupportAnimator circularRevealAnimator = ViewAnimationUtils.createCircularReveal(mFrameContent, cx, cy, 0, finalRadius);
        circularRevealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circularRevealAnimator.setDuration(DURATION_CONTENT_ANIMATION);
        circularRevealAnimator.start();

        ArrayList<ObjectAnimator> arrayListObjectAnimators = new ArrayList<>();
        for(int indexFloatAction = 0; indexFloatAction < mActionDials.size(); indexFloatAction++)
        {
            final FloatingActionDial action = mActionDials.get(indexFloatAction);
            final LinearLayout llRow        = (LinearLayout) mFrameContent.findViewWithTag(action.identifier);
            FloatingActionButton actionButton   = llRow.findViewWithTag(action.identifier + TAG_FLOATING_ACTION_BUTTON);
            Button               buttonText     = llRow.findViewWithTag(action.identifier + TAG_TEXT_BUTTON);

            // The pivot is already full size, so only the mini buttons grow from 0.
            float scaleFrom                 = 0;
            if(actionButton == mFloatingActionPivot)
                scaleFrom                   = 1;

            ObjectAnimator scaleDownX           = ObjectAnimator.ofFloat(actionButton, "scaleX", scaleFrom, 1);
            ObjectAnimator scaleDownY           = ObjectAnimator.ofFloat(actionButton, "scaleY", scaleFrom, 1);
            // Cast to int, the text alpha starts at 0 for mini rows and at 1 for the pivot row, so
            // the pivot's label shows at once.
            ObjectAnimator alpha                = ObjectAnimator.ofFloat(buttonText, "alpha", (int) scaleFrom, 1);
            scaleDownX.setDuration(DURATION_FLOAT_DIAL_ANIMATION);
            scaleDownY.setDuration(DURATION_FLOAT_DIAL_ANIMATION);
            // Staggers the rows by index: row 3 starts 3 × 20 = 60 ms after row 0.
            scaleDownX.setStartDelay(indexFloatAction * DURATION_FLOAT_DIAL_DELAY_ANIMATION);
            scaleDownY.setStartDelay(indexFloatAction * DURATION_FLOAT_DIAL_DELAY_ANIMATION);
            alpha.setDuration(DURATION_FLOAT_DIAL_ANIMATION);
            alpha.setStartDelay(indexFloatAction * DURATION_FLOAT_DIAL_DELAY_ANIMATION);

            arrayListObjectAnimators.add(scaleDownX);
            arrayListObjectAnimators.add(scaleDownY);
            arrayListObjectAnimators.add(alpha);

        }

        ObjectAnimator[] objectAnimators    = arrayListObjectAnimators.toArray(new ObjectAnimator[arrayListObjectAnimators.size()]);
        AnimatorSet animSetXYAlpha          = new AnimatorSet();
        animSetXYAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animSetXYAlpha.playTogether(objectAnimators);
        animSetXYAlpha.start();
        // Called after the reveal and the button animations have started.
        if(mCallback != null)
            mCallback.onStarting();
    }

    //region ESCUCHADORES PARA CERRAR EL MENU DE ENLACE SI SE PRESIONA EL FONDO
    private View.OnClickListener onRootViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background outside any row closes the menu.
                collapseMenuAutoRemove();
            }
        };
    }
    //endregion

    //region CREAR FILAS DE ACCIONES DEL MENU
    private LinearLayout createRowDial(FloatingActionDial actionDialInfo, boolean isMiniSize, boolean isFirstActionMini)
    {
        final int SIZE_MARGIN_PADDING_DEFAULT = 10;

        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setTag(actionDialInfo.identifier);
        if(isMiniSize)
        {
            // The named helper scales the value by the screen density. With separation 8 at
            // density 2, each row gets 16 px above and below, and the first mini row gets a
            // further 20 px on the side facing the pivot.
            int separationBetweenRows   = convertPxToDP(getContext(), mSeparation);
            int separationFirstMini     = convertPxToDP(getContext(), SIZE_MARGIN_PADDING_DEFAULT);
            row.setPadding(0, separationBetweenRows, 0, (isFirstActionMini) ? separationBetweenRows + separationFirstMini : separationBetweenRows);

            // With DOWN the extra padding of the first mini row moves from the bottom to the top,
            // which again faces the pivot.
            if(mOrientation.equals(Orientation.DOWN))
                row.setPadding(0, (isFirstActionMini) ? separationBetweenRows + separationFirstMini : separationBetweenRows, 0, separationBetweenRows);
        }

        // Mini rows inflate the mini button layout, and the pivot row inflates the normal one.
        FloatingActionButton actionButton = (FloatingActionButton) getActivity().getLayoutInflater().inflate((isMiniSize) ? R.layout.floating_action_button_menu_mini : R.layout.floating_action_button_menu_normal, null);
        actionButton.setTag(actionDialInfo.identifier + TAG_FLOATING_ACTION_BUTTON);
        // From Lollipop on, the drawable is loaded with the fragment's theme; older versions use
        // the theme-less call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setImageDrawable(getResources().getDrawable(actionDialInfo.icon, getContext().getTheme()));
        } else {
            actionButton.setImageDrawable(getResources().getDrawable(actionDialInfo.icon));
        }

        FrameLayout.LayoutParams actionButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayoutActionButton = new FrameLayout(getActivity());
        actionButton.setLayoutParams(actionButtonParams);
        // Mini buttons get a vertical margin inside their container.
        if(isMiniSize)
        {
            int separationMargin = convertPxToDP(getContext(), SIZE_MARGIN_PADDING_DEFAULT);
            actionButtonParams.setMargins(0, separationMargin, 0, separationMargin);
        }

        frameLayoutActionButton.setTag(actionDialInfo.identifier + TAG_CONTAINER_ACTION_BUTTON);
        frameLayoutActionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        frameLayoutActionButton.addView(actionButton);

        Button buttonText = new Button(getActivity());
        buttonText.setTag(actionDialInfo.identifier + TAG_TEXT_BUTTON);
        buttonText.setText(actionDialInfo.title);
        buttonText.setGravity(Gravity.CENTER);
        // The text button is given a fixed height of 38 scaled by the screen density, and a width
        // that wraps its text.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, convertPxToDP(getContext(), 38));
        buttonParams.gravity = Gravity.CENTER;
        buttonText.setTextSize(12);
        buttonText.setLayoutParams(buttonParams);
        // Each listener is cross-linked, so touching the button shows the text as pressed and
        // touching the text shows the button as pressed.
        actionButton.setOnTouchListener(getOnTouchActionButtonListener(actionDialInfo, row, buttonText));
        buttonText.setOnTouchListener(getOnTouchActionButtonListener(actionDialInfo, row, actionButton));

        // Child order decides which side the text appears on; the translation in onCreateView
        // assumes the text comes first for LEFT.
        if(mTextAlignment.equals(TextAlignment.LEFT))
        {
            row.addView(buttonText);
            row.addView(frameLayoutActionButton);
        }
        else
        {
            row.addView(frameLayoutActionButton);
            row.addView(buttonText);
        }

        return row;
    }

    /**
     * Retorna el escuchador de eventos touch para cuando se presiona un boton o texto del la lista de acciones que se añadio para el menu emergente
     * @param actionDialInfo
     * @param parentView
     * @param viewWillPressed
     * @return View.OnTouchListener
     */
    private View.OnTouchListener getOnTouchActionButtonListener(final FloatingActionDial actionDialInfo, final View parentView, final View viewWillPressed)
    {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the row's click listener is replaced and fired at once, so the
                // action runs on touch down, not on release. Returning false leaves the event for
                // the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewWillPressed.setPressed(true);
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // The callback fires only for the first click. Later clicks still call
                            // collapseMenuAutoRemove, which ignores them once removal has started.
                            if(!blockButtons && mCallback != null)
                                mCallback.onClickAction(actionDialInfo.title, actionDialInfo.position);
                            blockButtons = true;
                            collapseMenuAutoRemove();
                        }
                    });
                    parentView.performClick();
                }
                return false;
            }
        };
    }
    //endregion

    //region METODOS PARA EJECUTAR ANIMACION REVERSA Y AUTOELIMINACION DEL FRAGMENT
    private void collapseMenuAutoRemove()
    {
        if(mFragmentManager == null)
            throw new NullPointerException("mFragmentManager debe ser diferente de null");

        // Guards against removing twice, for example when a tap and the back key both close the
        // menu.
        if(isAdded() && !isRemoving())
        {
            // onRemoved is reported before the removal transaction is committed.
            if(mCallback != null)
                mCallback.onRemoved();

            // commitAllowingStateLoss lets the menu close even after the activity has saved its
            // state.
            mFragmentManager.beginTransaction()
                            .setCustomAnimations(0, R.anim.fade_out_menu_dial, 0, R.anim.fade_out_menu_dial)
                            .remove(this)
                            .commitAllowingStateLoss();
        }
    }
    //endregion

    //region OBJETO - BUILDER
    public static class Builder
    {
        private FragmentManager                 fragmentManager;
        private ArrayList<FloatingActionDial>   actionDials;
        private Orientation                     orientation;
        private TextAlignment                   textAlignment;
        private View                            parentActionButton;
        private FrameLayout                     parentFrameContainer;
        private int                             separation;

        public Builder(FragmentManager fragmentManager, View parentActionButton, FrameLayout parentFrameContainer, ArrayList<FloatingActionDial> actionDials)
        {
            this.fragmentManager                = fragmentManager;
            this.parentActionButton             = parentActionButton;
            this.parentFrameContainer           = parentFrameContainer;
            this.actionDials                    = actionDials;

            // All four arguments are required; orientation, alignment and separation are optional
            // and default in the fragment.
            if(this.fragmentManager == null || this.parentActionButton == null || this.parentFrameContainer == null || actionDials == null)
                throw new NullPointerException("FloatingActionMenuFragment.Builder - todos los parametros deben ser diferente de null");
        }

        public Builder setOrientation(Orientation orientation)
        {
            this.orientation = orientation;
            return this;
        }

        public Builder setTextAlignment(TextAlignment textAlignment)
        {
            this.textAlignment = textAlignment;
            return this;
        }

        public Builder setSeparation(int separation)
        {
            this.separation = separation;
            return this;
        }

        public FloatingActionMenuFragment build()
        {
            FloatingActionMenuFragment floatingActionMenuFragment = new FloatingActionMenuFragment();
            floatingActionMenuFragment.setFragmentManager(fragmentManager);
            floatingActionMenuFragment.setActionDials(actionDials);

            HashMap<String, Integer> hashParentFrameData = new HashMap();
            // The container must already be measured when build() runs, or the stored width and
            // height are 0 and the position offset in onCreate is off.
            hashParentFrameData.put("id", parentFrameContainer.getId());
            hashParentFrameData.put("measuredWidth", parentFrameContainer.getMeasuredWidth());
            hashParentFrameData.put("measuredHeight", parentFrameContainer.getMeasuredHeight());
            floatingActionMenuFragment.setHashMapParentFrameData(hashParentFrameData);
            floatingActionMenuFragment.setParentActionButton(parentActionButton);
            floatingActionMenuFragment.setOrientation(orientation);
            floatingActionMenuFragment.setTextAlignment(textAlignment);
            floatingActionMenuFragment.setSeparation(separation);

            return floatingActionMenuFragment;
        }
    }
    //endregion

    //region CLASE - FloatingActionDial (OBJETO CON LOS DATOS DE CADA PARA LA ACCION)
    public final static class FloatingActionDial implements Parcelable {

        //region PROPIEDADES
        String title;
        int icon;
        Object identifier;
        int position;
        //endregion

        public FloatingActionDial(String _title, int _icon)
        {
            // Initialize
            title       = _title;
            icon        = _icon;
            // The title is the identifier and therefore the view tag, so two actions with the same
            // title would resolve to the same row.
            identifier  = (Object) _title;

            if(identifier == null)
                throw new NullPointerException("identifier debe ser diferente de null");
        }

        public FloatingActionDial(Parcel in)
        {
            title       = in.readString();
            icon        = in.readInt();
            // Fields are read back in the order writeToParcel writes them: title, icon,
            // identifier, position.
            identifier  = in.readValue(Object.class.getClassLoader());
            position         = in.readByte();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(title);
            dest.writeInt(icon);
            dest.writeValue(identifier);
            dest.writeInt(position);
        }

        /**
         * Both createFromParcel variants ignore the given class loader and use the Parcel
         * constructor.
         */
        public static final Creator<FloatingActionDial> CREATOR = new ClassLoaderCreator<FloatingActionDial>() {
            @Override
            public FloatingActionDial createFromParcel(Parcel source)
            {
                return new FloatingActionDial(source);
            }

            @Override
            public FloatingActionDial[] newArray(int size)
            {
                return new FloatingActionDial[size];
            }

            @Override
            public FloatingActionDial createFromParcel(Parcel source, ClassLoader loader)
            {
                return new FloatingActionDial(source);
            }
        };
    }
    //endregion

    //region INTERFAZ PARA ENVIAR RESULTADOS
    public static abstract class OnFloatingActionDialListener {

        /**
         * Receives the tapped action's title and its index in the list, set in onCreateView.
         */
        public abstract void onClickAction(String action, int position);

        /**
         * Called once the opening animations have started; empty by default.
         */
        public void onStarting() { }

        /**
         * Called when the menu begins to close, before the fragment is removed; empty by default.
         */
        public void onRemoved() { }

    }
    //endregion

    private static int convertPxToDP(Context context, int size)
    {
        // Treats size as density-independent pixels and returns pixels, truncated to int; 10 at
        // density 3 gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    private void configureBackKeyListener(View view)
    {
        // The root must hold focus to receive key events, including the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back is consumed and closes the menu. Both its down and up events reach here,
                // but the isRemoving guard in collapseMenuAutoRemove lets only the first remove
                // the fragment.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Collapse menu
                    collapseMenuAutoRemove();
                    return true;
                }

                return false;
            }
        });
    }
}
