/*
 * Stand-in for the design library's CoordinatorLayout: the app only finds it and shows a
 * Snackbar in it, so it is a FrameLayout (children keep their layout_gravity).
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
