/*
 * Response whose "descripcion" array holds ManagerSyncCreditNotesItem entries, so each article
 * package sits one "descripcion" level deeper.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class ManagerSyncCreditNotesPayload extends BaseRequestResponse{
    @SerializedName("descripcion")
    private ManagerSyncCreditNotesItem[] descripcion;

    public ManagerSyncCreditNotesItem[] getDescripcion() {
        return descripcion;
    }
}
