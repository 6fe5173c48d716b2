/*
 * Stand-in for the support library's GridLayoutManager: tells the RecyclerView to put its
 * items in rows of spanCount equal cells.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    @Override
    int spans() {
        return mSpanCount;
    }
}
