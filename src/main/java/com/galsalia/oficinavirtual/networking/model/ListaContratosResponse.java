/*
 * Response that reads the "descripcion" array into a list of Contratos; getContratos returns null
 * when the key is absent.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Contratos;

import java.util.List;

public class ListaContratosResponse extends BaseRequestResponse {
    @SerializedName("descripcion")
    private List<Contratos> contratos;

    public List<Contratos> getContratos() {
        return contratos;
    }

}
