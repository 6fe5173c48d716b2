// Tells whether the device runs at least a given Android version.
package com.galsalia.oficinavirtual.utils;

import android.os.Build;

public class BuildVersionUtils {

    public static boolean isHoneycombOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
