package com.galsalia.oficinavirtual.interfaces.item_touch_helper;

import android.support.v7.widget.RecyclerView;

public interface OnItemTouchAdapter {

    /**
     * At the end of the arrastre, the view was moved to the correct place.
     * @param fromPosition ViewHolder of the view at its start position.
     * @param toPosition ViewHolder at the end position of the view.
     */
    void onItemMove(RecyclerView.ViewHolder fromPosition, RecyclerView.ViewHolder toPosition);
}
