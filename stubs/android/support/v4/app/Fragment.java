/*
 * Stand-in for the support library's Fragment. It is a plain class (the framework's
 * android.app.Fragment makes getActivity, getFragmentManager, ... final with framework
 * return types), shown through a hidden framework fragment, FrameworkFragmentHost, which the
 * activity's framework FragmentManager drives. The host hands every lifecycle, menu,
 * activity-result and permission callback to this fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Bundle mArguments;
    private boolean mHasMenu;
    private boolean mMenuVisible = true;
    private LoaderManager mLoaderManager;

    // Set while hosted, kept so that the same instance can be shown again.
    FrameworkFragmentHost mHost;
    View mView;
    boolean mStarted;
    // State saved by FragmentStatePagerAdapter, restored when the fragment is shown again.
    android.app.Fragment.SavedState mInitialState;

    public Fragment() {
    }

    /** Creates the named fragment class through its public no-argument constructor. */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Class<?> clazz = Class.forName(fname, true, context.getClassLoader());
            Fragment f = (Fragment) clazz.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (Exception e) {
            throw new RuntimeException("Cannot create fragment " + fname
                    + " (it needs to be a public static class with a public no-argument constructor)", e);
        }
    }

    // ---- state and surroundings

    public void setArguments(Bundle args) {
        mArguments = args;
        if (mHost != null) {
            mHost.updateArguments(args);
        }
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost == null ? null : (FragmentActivity) mHost.getActivity();
    }

    public Context getContext() {
        return mHost == null ? null : mHost.getContext();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** The support FragmentManager of the activity this fragment is shown in. */
    public final FragmentManager getFragmentManager() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /** The FragmentManager of the fragments shown inside this one's view. */
    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(requireHost().getChildFragmentManager());
    }

    public LoaderManager getLoaderManager() {
        if (mLoaderManager == null) {
            mLoaderManager = new LoaderManager(mStarted);
        }
        return mLoaderManager;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mHost.isAdded();
    }

    public final boolean isRemoving() {
        return mHost != null && mHost.isRemoving();
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        mHasMenu = hasMenu;
        if (mHost != null) {
            mHost.setHasOptionsMenu(hasMenu);
        }
    }

    // Used by the pager adapters: only the current page adds its menu items.
    void setMenuShown(boolean visible) {
        mMenuVisible = visible;
        if (mHost != null) {
            mHost.setMenuVisibility(visible);
        }
    }

    boolean hasOptionsMenu() {
        return mHasMenu;
    }

    boolean isMenuShown() {
        return mMenuVisible;
    }

    // ---- actions through the host

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireHost().requestPermissions(permissions, requestCode);
    }

    // ---- lifecycle, called by the host

    public void onAttach(Context context) {
        Activity activity = mHost == null ? null : mHost.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // ---- helpers

    LoaderManager loaderManagerIfAny() {
        return mLoaderManager;
    }

    private FrameworkFragmentHost requireHost() {
        if (mHost == null || mHost.getActivity() == null) {
            throw new IllegalStateException(this + " is not shown in an activity");
        }
        return mHost;
    }

    private Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException(this + " has no context: it is not shown in an activity");
        }
        return context;
    }
}
