/*
 * Holds a tipo code, a list of Pedido named descripcion, and a totalXapp count. With no
 * annotations, any Gson mapping uses these exact field names as keys.
 */
package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.dao.Pedido;

import java.util.List;

public class ListaPedidosPojo {

    /**
     * Primitive ints default to 0, so a missing tipo or totalXapp cannot be told apart from an
     * explicit 0.
     */
    private int tipo;
    private List<Pedido> descripcion;
    private int totalXapp;

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public List<Pedido> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<Pedido> descripcion) {
        this.descripcion = descripcion;
    }

    public int getTotalXapp() {
        return totalXapp;
    }

    public void setTotalXapp(int totalXapp) {
        this.totalXapp = totalXapp;
    }
}
