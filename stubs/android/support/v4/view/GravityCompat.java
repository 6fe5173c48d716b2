/*
 * Stand-in for the support library's GravityCompat: the gravity constant the app passes
 * to DrawerLayout, taken from the framework's Gravity.
 */
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {

    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
