/*
 * Response carrying two arrays from the same JSON object: Pedido entries under "descripcion" and
 * ZoneFulleretteInfo entries under "fullXZona". Either array is null when its key is absent.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.ZoneFulleretteInfo;

public class ManagerSyncOrdersPayload extends BaseRequestResponse{
    @SerializedName("descripcion")
    private Pedido[] ordersList;
    @SerializedName("fullXZona")
    private ZoneFulleretteInfo[] zoneFulleretteInfos;

    public Pedido[] getOrdersList() {
        return ordersList;
    }

    public ZoneFulleretteInfo[] getZoneFulleretteInfos() {
        return zoneFulleretteInfos;
    }
}
