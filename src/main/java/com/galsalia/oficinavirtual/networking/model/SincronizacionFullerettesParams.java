/*
 * Request body carrying a list of SectorDTO changes named cambios; the setter stores the caller's
 * list by reference rather than copying it.
 */
package com.galsalia.oficinavirtual.networking.model;

import java.util.List;

public class SincronizacionFullerettesParams {
    private List<SectorDTO> cambios;

    public SincronizacionFullerettesParams() {
    }

    public void setCambios(List<SectorDTO> cambios) {
        this.cambios = cambios;
    }

    public List<SectorDTO> getCambios() {
        return cambios;
    }
}
