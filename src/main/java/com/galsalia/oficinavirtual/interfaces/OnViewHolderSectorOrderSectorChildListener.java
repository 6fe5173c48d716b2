package com.galsalia.oficinavirtual.interfaces;

import android.support.v7.widget.RecyclerView;

import com.galsalia.oficinavirtual.dao.Fullerette;

public interface OnViewHolderSectorOrderSectorChildListener {

    /**
     * Cuando se seleccionan las acciones de un elemento.
     * @param sector Sector al que hace referencia la acción.
     * @param action Acción a llevar a cabo.
     */
    void onFulleretteChangeSector(Fullerette sector, EnumAction action);
    /**
     * Enumerado con las posibles acciones sobre un elemento.
     */
    enum EnumAction {
        DELETE_ITEM,
        MOVE_ACTION_LEFT,
        MOVE_ACTION_RIGHT
    }
    /**
     * Comenzar a arrastrar el elemento del RecyclerView.
     * @param viewHolder Referencia del ViewHolder que se quiere arrastrar.
     */
    void onStartDragHolder(RecyclerView.ViewHolder viewHolder);
}
