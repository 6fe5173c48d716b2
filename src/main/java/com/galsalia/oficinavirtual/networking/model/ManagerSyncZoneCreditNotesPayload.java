/*
 * Response whose "descripcion" array becomes ManagerCreditNotesZoneData entries. The getter hands
 * out the parsed array itself, so edits to it reach this object.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;

public class ManagerSyncZoneCreditNotesPayload extends BaseRequestResponse{
    @SerializedName("descripcion")
    private ManagerCreditNotesZoneData[] zoneCreditNotesData;

    public ManagerCreditNotesZoneData[] getZoneCreditNotesData() {
        return zoneCreditNotesData;
    }
}
