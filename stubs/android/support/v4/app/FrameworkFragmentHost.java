/*
 * Part of the stand-in for the support library's fragments: the hidden framework fragment
 * that shows one support Fragment. The activity's framework FragmentManager adds, replaces,
 * removes and restores it; each callback it gets is handed to the support fragment. Its
 * arguments keep the support fragment's class name and arguments, so that a host the
 * framework recreates from saved state builds its support fragment again.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FrameworkFragmentHost extends android.app.Fragment {

    private static final String ARG_CLASS = "android.support.v4.app.fragment.class";
    private static final String ARG_ARGS = "android.support.v4.app.fragment.args";

    private Fragment mFragment;

    /** Needed by the framework to recreate the host; the support fragment comes from the arguments. */
    public FrameworkFragmentHost() {
    }

    /** Returns the host of the given support fragment, making one the first time. */
    static FrameworkFragmentHost of(Fragment fragment) {
        FrameworkFragmentHost host = fragment.mHost;
        if (host == null) {
            host = new FrameworkFragmentHost();
            Bundle args = new Bundle();
            args.putString(ARG_CLASS, fragment.getClass().getName());
            host.setArguments(args);
            host.bind(fragment);
        }
        if (fragment.mInitialState != null) {
            try {
                host.setInitialSavedState(fragment.mInitialState);
            } catch (IllegalStateException stillActive) {
                // The host is still in its manager: it keeps its own state.
            }
            fragment.mInitialState = null;
        }
        return host;
    }

    /** The support fragment shown by a framework fragment, or null if it is not a host. */
    static Fragment unwrap(android.app.Fragment fragment) {
        return fragment instanceof FrameworkFragmentHost ? ((FrameworkFragmentHost) fragment).mFragment : null;
    }

    Fragment getSupportFragment() {
        return mFragment;
    }

    private void bind(Fragment fragment) {
        mFragment = fragment;
        fragment.mHost = this;
        updateArguments(fragment.getArguments());
        setHasOptionsMenu(fragment.hasOptionsMenu());
        setMenuVisibility(fragment.isMenuShown());
    }

    void updateArguments(Bundle fragmentArgs) {
        Bundle args = getArguments();
        if (args != null) {
            args.putBundle(ARG_ARGS, fragmentArgs);
        }
    }

    // ---- lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mFragment == null) {
            Bundle args = getArguments();
            bind(Fragment.instantiate(context, args.getString(ARG_CLASS), args.getBundle(ARG_ARGS)));
        }
        mFragment.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mFragment.onCreateView(inflater, container, savedInstanceState);
        mFragment.mView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFragment.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragment.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mFragment.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mFragment.mStarted = true;
        mFragment.onStart();
        LoaderManager lm = mFragment.loaderManagerIfAny();
        if (lm != null) {
            lm.doStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragment.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragment.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mFragment.mStarted = false;
        LoaderManager lm = mFragment.loaderManagerIfAny();
        if (lm != null) {
            lm.doStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragment.onDestroyView();
        mFragment.mView = null;
        LoaderManager lm = mFragment.loaderManagerIfAny();
        if (lm != null) {
            lm.doReportNextStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragment.onDestroy();
        LoaderManager lm = mFragment.loaderManagerIfAny();
        if (lm != null) {
            lm.doDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragment.onDetach();
    }

    // ---- menu, results, permissions

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mFragment.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mFragment.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * The framework FragmentManager plays property animators only, while the app passes tween
     * animations (R.anim) to setCustomAnimations. For a tween, hand the framework a plain
     * animator of the same length that starts the tween on the view: the framework keeps a
     * leaving view drawn in its container until that animator ends.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        final View view = getView();
        if (nextAnim == 0 || view == null) {
            return null;
        }
        final Animation tween;
        try {
            tween = AnimationUtils.loadAnimation(view.getContext(), nextAnim);
        } catch (RuntimeException notATween) {
            return null;
        }
        ValueAnimator driver = ValueAnimator.ofFloat(0f, 1f);
        driver.setDuration(tween.computeDurationHint());
        driver.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.startAnimation(tween);
            }
        });
        return driver;
    }
}
