/*
 * Stand-in for the support library's AppCompatActivity: a FragmentActivity whose action bar
 * can be a Toolbar from the layout. setSupportActionBar makes the Toolbar the framework
 * action bar (Activity.setActionBar, which wants a theme without a window action bar);
 * getSupportActionBar wraps it. The toolbar then shows the activity's title and options menu.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar framework = getActionBar();
        if (framework == null) {
            return null;
        }
        if (mSupportActionBar == null || !mSupportActionBar.wraps(framework)) {
            mSupportActionBar = new ActionBar(framework);
        }
        return mSupportActionBar;
    }
}
