/*
 * Stand-in for the support library's FragmentActivity: a framework Activity that also hands
 * out the support FragmentManager, which works over the activity's own framework
 * FragmentManager (getFragmentManager() stays the framework one).
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }

    /** Back first pops the fragment back stack; with nothing to pop, the activity goes. */
    @Override
    public void onBackPressed() {
        android.app.FragmentManager fm = getFragmentManager();
        if (!fm.isStateSaved() && fm.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }

    /** Rebuilds the options menu, the activity's and its fragments'. */
    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
