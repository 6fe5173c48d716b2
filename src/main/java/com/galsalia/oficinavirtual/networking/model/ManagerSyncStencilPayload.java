/*
 * Response whose "descripcion" array is parsed into Stencil entries and exposed by
 * getStencilItems(); a missing key leaves the array null.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Stencil;

public class ManagerSyncStencilPayload extends BaseRequestResponse{
    @SerializedName("descripcion")
    private Stencil[] stencilItems;

    public Stencil[] getStencilItems() {
        return stencilItems;
    }
}
