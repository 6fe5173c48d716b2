// Sends the manager screens' "screen view" hits to Google Analytics through the app's tracker.
package com.galsalia.oficinavirtual.utils;

import com.galsalia.oficinavirtual.SessionBean;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsUtil {

    public static void sendManagerScreenView(String screenName) {
        try {
            Tracker tracker = SessionBean.getInstance().getAnalyticsTracker();
            if (tracker != null) {
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception e) {
            // Analytics must never break a screen
            e.printStackTrace();
        }
    }
}
