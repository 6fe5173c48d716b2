// Stand-in for the expandable-layout library's ExpandableLinearLayout: a LinearLayout that is shown
// when expanded and gone when collapsed; toggle() tells its listener first.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded = true;
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        if (expanded) {
            if (listener != null) {
                listener.onPreClose();
            }
            setExpanded(false);
        } else {
            if (listener != null) {
                listener.onPreOpen();
            }
            setExpanded(true);
        }
    }
}
