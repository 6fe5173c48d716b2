/*
 * Stand-in for the support library's Toolbar: the framework Toolbar (navigation icon and
 * click listener, title), so an activity can also use it as its action bar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
