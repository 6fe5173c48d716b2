/*
 * Declares one callback that hands over a RecyclerView.ViewHolder so the implementer can begin
 * dragging that row.
 */
package com.galsalia.oficinavirtual.interfaces.item_touch_helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
