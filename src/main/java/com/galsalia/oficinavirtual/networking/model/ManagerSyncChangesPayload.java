/*
 * Response whose "descripcion" array is parsed into ManagerChangeItem entries and read through
 * getChanges(); a missing key leaves it null.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class ManagerSyncChangesPayload extends BaseRequestResponse{
    @SerializedName("descripcion")
    private ManagerChangeItem[] changes;

    public ManagerChangeItem[] getChanges() {
        return changes;
    }
}
