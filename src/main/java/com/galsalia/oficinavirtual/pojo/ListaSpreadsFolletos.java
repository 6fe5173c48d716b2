/*
 * Holds a list of Spread entries as a Parameter and converts it to and from JSON with Gson.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galsalia.oficinavirtual.dao.Spread;

import java.io.Serializable;
import java.util.List;

public class ListaSpreadsFolletos extends Parameter implements Serializable {
    private List<Spread> spreadFolletos;

    public List<Spread> getSpreadFolletos() {
        return spreadFolletos;
    }

    public void setSpreadFolletos(List<Spread> spreadFolletos) {
        this.spreadFolletos = spreadFolletos;
    }

    /**
     * @return String
     */
    public String toJSON() {
        Gson gson = new GsonBuilder().create();
        // Gson also writes inherited Parameter fields and, by default, omits null ones, so an
        // unset list emits no key.
        return gson.toJson(this);
    }

    /**
     * @return ListaSpreadsFolletos
     */
    public ListaSpreadsFolletos parse(String text) {
        Gson gson = new GsonBuilder().create();
        // Returns a new object built from text, ignoring this instance's state.
        return gson.fromJson(text, ListaSpreadsFolletos.class);
    }
}
