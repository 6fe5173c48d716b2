/*
 * Gson wrapper around an array of ManagerChangesZoneData.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;

public class ManagerChangesZonesHolder {

    /**
     * Read from key "TotalCambiosDelDistrito"; getter returns this same array, not a copy.
     */
    @SerializedName("TotalCambiosDelDistrito")
    private ManagerChangesZoneData[] changesZoneData;

    public ManagerChangesZoneData[] getChangesZoneData() {
        return changesZoneData;
    }
}
