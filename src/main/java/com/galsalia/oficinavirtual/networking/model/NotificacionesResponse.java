package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.Notificacion;

import java.util.List;

public class NotificacionesResponse {

    private List<Notificacion> notificaciones;

    public List<Notificacion> getNotificaciones() {
        return notificaciones;
    }

    public void setNotificaciones(List<Notificacion> notificaciones) {
        this.notificaciones = notificaciones;
    }
}
