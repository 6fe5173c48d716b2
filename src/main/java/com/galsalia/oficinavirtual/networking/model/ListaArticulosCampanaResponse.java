/*
 * Response that maps the JSON "descripcion" array onto the articulos list of ArticulosCampanas
 * objects. The setter lets a caller replace the list after parsing.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;

import java.util.List;

public class ListaArticulosCampanaResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    private List<ArticulosCampanas> articulos;

    public List<ArticulosCampanas> getArticulos() {
        return articulos;
    }


    public void setArticulos(List<ArticulosCampanas> articulos) {
        this.articulos = articulos;
    }
}
