/*
 * Holds four int fields and converts itself to and from JSON with default Gson, using the
 * underscore field names as keys.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PedidoEntregadoDTO {
    private int ano_pedido;
    private int campana_pedido;
    private int estatus;
    private int numero_fullerette;

    public String toJSON() {
        // Each int is written even when 0. A new object gives
        // {"ano_pedido":0,"campana_pedido":0,"estatus":0,"numero_fullerette":0}.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * @return PedidoEntregadoDTO
     */
    public static PedidoEntregadoDTO parse(String text) {
        Gson gson = new GsonBuilder().create();
        // Parse failures are caught and printed, and the method then returns null, so callers must
        // check before using the result. ArrayPedidosEntregadosDTO.parse reads these entries
        // itself as part of its list, so this method handles a lone object.
        PedidoEntregadoDTO res = null;
        try {
            res = gson.fromJson(text, PedidoEntregadoDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getCampana_pedido() {
        return campana_pedido;
    }

    public void setCampana_pedido(int campana_pedido) {
        this.campana_pedido = campana_pedido;
    }

    public int getNumero_fullerette() {
        return numero_fullerette;
    }

    public void setNumero_fullerette(int numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }

    public int getAno_pedido() {
        return ano_pedido;
    }

    public void setAno_pedido(int ano_pedido) {
        this.ano_pedido = ano_pedido;
    }

    public int getEstatus() {
        return estatus;
    }

    public void setEstatus(int estatus) {
        this.estatus = estatus;
    }
}
