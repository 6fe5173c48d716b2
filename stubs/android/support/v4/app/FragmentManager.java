/*
 * Stand-in for the support library's FragmentManager: it works through the activity's
 * framework FragmentManager, where each support Fragment is shown by its hidden host
 * (FrameworkFragmentHost). The framework keeps the back stack, so the activity's back key
 * pops it as usual.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager mFramework;

    FragmentManager(android.app.FragmentManager framework) {
        mFramework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFramework.beginTransaction());
    }

    /** The support fragment added with this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        return FrameworkFragmentHost.unwrap(mFramework.findFragmentByTag(tag));
    }

    // Used by FragmentStatePagerAdapter to keep the state of pages it lets go.
    android.app.Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        if (fragment.mHost == null) {
            return null;
        }
        return mFramework.saveFragmentInstanceState(fragment.mHost);
    }
}
