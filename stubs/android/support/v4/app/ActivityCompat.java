/*
 * Stand-in for the support library's ActivityCompat: the runtime permission request over
 * the framework's Activity.requestPermissions; the answer comes to the activity's
 * onRequestPermissionsResult. The permission check comes from ContextCompat.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
