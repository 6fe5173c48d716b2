/*
 * Stand-in for the support library's ActionBar: the calls the app makes, handed to the
 * activity's framework ActionBar (a Toolbar set with setSupportActionBar).
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar mFramework;

    ActionBar(android.app.ActionBar framework) {
        mFramework = framework;
    }

    boolean wraps(android.app.ActionBar framework) {
        return mFramework == framework;
    }

    /** Shows the "up" arrow; tapping it reaches onOptionsItemSelected as android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mFramework.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        mFramework.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mFramework.setSubtitle(subtitle);
    }
}
