// Drag-to-reorder rules for a RecyclerView list: rows move up or down only (no swipe), the drag is
// started by the app itself (not by a long press), and each move is passed to the adapter.
package com.galsalia.oficinavirtual.interfaces.item_touch_helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemTouchAdapter mAdapter;

    public ItemTouchHelperCallback(OnItemTouchAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is not enabled
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
