/*
 * Stand-in for the support library's DrawableCompat: tinting a drawable through the
 * framework Drawable methods, which every supported Android version has.
 */
package android.support.v4.graphics.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    private DrawableCompat() {
    }

    /** The framework drawable takes tints itself, so it is its own wrapper. */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }
}
