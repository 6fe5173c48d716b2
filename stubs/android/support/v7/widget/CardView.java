/*
 * Stand-in for the support library's CardView: the app only uses it as a plain view
 * (clicks, visibility, background colour), so it is a FrameLayout.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
