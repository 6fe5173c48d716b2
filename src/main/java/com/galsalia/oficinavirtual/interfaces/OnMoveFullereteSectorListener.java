package com.galsalia.oficinavirtual.interfaces;

import com.galsalia.oficinavirtual.dao.Fullerette;

public interface OnMoveFullereteSectorListener {
    /**
     * Cuando un sector es movido o convinado con otro se llama.
     * @param sourceSector Sector al que le han movido los datos.
     * @param targetSector Sector al que se le han metido los datos.
     * @param sourcePos Posicion original.
     * @param targetPos Posicion final.
     */
    void onFulleretteSorted(Fullerette sourceSector, Fullerette targetSector, int sourcePos, int targetPos);
    /**
     * Cuando se mueva el sector, los pedidos y los ultimos pedidos.
     * @param sector Sector a mover.
     * @param action Direccion de movimiento del sector.
     */
    void onMoveFullerette(Fullerette sector, OnViewHolderSectorOrderSectorChildListener.EnumAction action);
}
