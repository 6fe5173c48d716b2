// Stand-in for the expandable-layout library's ExpandableLayoutListenerAdapter: a listener that ignores
// every event until a subclass overrides it.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }
}
