/*
 * Holds a list of Catalogo under "campanas" and inherits from Parameter. It turns itself into
 * JSON, or reads a new instance from JSON, with default Gson settings.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galsalia.oficinavirtual.dao.Catalogo;

import java.io.Serializable;
import java.util.List;

public class ListaCatalogos extends Parameter implements Serializable {
    private List<Catalogo> campanas;

    public List<Catalogo> getCampanas() {
        return campanas;
    }

    public void setCampanas(List<Catalogo> campanas) {
        this.campanas = campanas;
    }

    /**
     * @return String
     */
    public String toJSON() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * @return ListaCatalogos
     */
    public ListaCatalogos parse(String text) {
        // Returns a fresh object and leaves this one unchanged. Unlike the static parse methods in
        // this package, it does not catch errors, so malformed text makes Gson throw instead of
        // yielding null.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(text, ListaCatalogos.class);
    }
}
