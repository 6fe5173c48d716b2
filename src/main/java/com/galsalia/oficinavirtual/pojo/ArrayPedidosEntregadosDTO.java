/*
 * Wraps a list of PedidoEntregadoDTO under the JSON key "cambios" and converts the whole wrapper
 * to and from JSON with a default Gson instance.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ArrayPedidosEntregadosDTO {
    private List<PedidoEntregadoDTO> cambios;

    public List<PedidoEntregadoDTO> getCambios() {
        return cambios;
    }

    public void setCambios(List<PedidoEntregadoDTO> cambios) {
        this.cambios = cambios;
    }

    /**
     * @return String
     */
    public String toJSON() {
        // With default Gson settings a null list is left out, so a wrapper with no list serializes
        // as {}.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * @return ArrayPedidosEntregadosDTO
     */
    public static ArrayPedidosEntregadosDTO parse(String text) {
        Gson gson = new GsonBuilder().create();
        // Stays null when parsing throws, because the exception is only printed; callers must
        // check the result for null.
        ArrayPedidosEntregadosDTO res = null;
        try {
            res = gson.fromJson(text, ArrayPedidosEntregadosDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
