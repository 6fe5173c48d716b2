/*
 * Wraps one ManagerCreditNotesArticlesPackage read from the "descripcion" key; unlike the
 * payloads, it does not extend BaseRequestResponse.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class ManagerSyncCreditNotesItem {
    @SerializedName("descripcion")
    private ManagerCreditNotesArticlesPackage descripcion;

    public ManagerCreditNotesArticlesPackage getDescripcion() {
        return descripcion;
    }
}
