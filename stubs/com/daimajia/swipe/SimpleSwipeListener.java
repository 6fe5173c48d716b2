// Stand-in for the swipe library's SimpleSwipeListener: a SwipeListener that does nothing until overridden.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
