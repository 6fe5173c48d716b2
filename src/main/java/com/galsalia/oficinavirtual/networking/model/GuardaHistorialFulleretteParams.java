/*
 * Request body that sends a list of Note objects under the key "cambios", which Gson takes from
 * the field name.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.Note;

import java.util.List;

public class GuardaHistorialFulleretteParams {

    private List<Note> cambios;

    public List<Note> getCambios() {
        return cambios;
    }

    public void setCambios(List<Note> cambios) {
        this.cambios = cambios;
    }
}
