/*
 * Stand-in for the support library's MenuItemCompat: hands the calls on to the framework
 * MenuItem (its action view and its expand/collapse listener).
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, OnActionExpandListener listener) {
        return item.setOnActionExpandListener(listener);
    }

    /** Told when a menu item's action view opens or closes; the framework item calls it directly. */
    public interface OnActionExpandListener extends MenuItem.OnActionExpandListener {

        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }
}
