// Stand-in for CircularReveal's RevealFrameLayout: a FrameLayout (the framework draws the reveal itself).
package io.codetail.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }
}
