/*
 * Read-only response whose field pedidoStencil is bound to the JSON key descripcion by the
 * annotation, so renaming the field does not change the wire format; only deserialization fills
 * it.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.PedidoStencil;

import java.util.ArrayList;

public class StencilPedidosResponse extends BaseRequestResponse {
    @SerializedName("descripcion")
    private ArrayList<PedidoStencil> pedidoStencil;

    public StencilPedidosResponse() {
    }

    public ArrayList<PedidoStencil> getPedidoStencil() {
        return pedidoStencil;
    }
}
