package com.galsalia.oficinavirtual.networking.model;

/**
 * Cambio de sector, orden o ubicación de una fullerette que sube insertUpdateListaSector.
 */
public class SectorDTO {

    private int numero_fullerette;
    private int zona;
    private String sector;
    private int orden;
    private String latitud;
    private String longitud;
    private int anio;
    private int campana;
    private String direccion;

    public void setNumero_fullerette(int numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }
}
