// Stand-in for the expandable-layout library's ExpandableLayoutListener: told before the layout opens or closes.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

    void onPreOpen();

    void onPreClose();
}
