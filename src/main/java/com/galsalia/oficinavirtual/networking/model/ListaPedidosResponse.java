/*
 * Response that combines a list of Pedido read from "descripcion" with an integer total read from
 * "totalXApp".
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Pedido;

import java.util.List;

public class ListaPedidosResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    private List<Pedido> pedidos;

    /**
     * If "totalXApp" is missing, the int stays 0 and cannot be told apart from a real zero.
     */
    @SerializedName("totalXApp")
    private int totalPorApp;

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public int getTotalPorApp() {
        return totalPorApp;
    }
}
