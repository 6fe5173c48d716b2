// Picks the colored badge shown next to a zone from how much of its goal it has reached (percent).
package com.galsalia.oficinavirtual.utils;

import com.galsalia.oficinavirtual.R;

public class BadgesUtil {

    private static final int LOW_LIMIT = 50;
    private static final int GOAL = 100;

    public static int getBadge(int percentOfGoal) {
        if (percentOfGoal < LOW_LIMIT) {
            return R.drawable.bullet_red;
        }
        if (percentOfGoal < GOAL) {
            return R.drawable.bullet_yellow;
        }
        return R.drawable.ico_palomita_2;
    }
}
