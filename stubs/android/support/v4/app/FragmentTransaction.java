/*
 * Stand-in for the support library's FragmentTransaction: each operation is put on a
 * framework FragmentTransaction with the support fragment's host in its place. Custom
 * animations go to the framework too; the hosts play them (see FrameworkFragmentHost).
 */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction mFramework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        mFramework = framework;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mFramework.replace(containerViewId, FrameworkFragmentHost.of(fragment), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mFramework.remove(FrameworkFragmentHost.of(fragment));
        return this;
    }

    /** Applies to the operations added after this call, as in the support library. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mFramework.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mFramework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return mFramework.commit();
    }

    public int commitAllowingStateLoss() {
        return mFramework.commitAllowingStateLoss();
    }

    // ---- used by the pager adapters

    FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mFramework.add(containerViewId, FrameworkFragmentHost.of(fragment), tag);
        return this;
    }

    FragmentTransaction attach(Fragment fragment) {
        mFramework.attach(FrameworkFragmentHost.of(fragment));
        return this;
    }

    FragmentTransaction detach(Fragment fragment) {
        mFramework.detach(FrameworkFragmentHost.of(fragment));
        return this;
    }

    /** Runs the operations now; when the manager is busy running others, right after them. */
    void commitNowAllowingStateLoss() {
        try {
            mFramework.commitNowAllowingStateLoss();
        } catch (IllegalStateException alreadyExecuting) {
            mFramework.commitAllowingStateLoss();
        }
    }
}
