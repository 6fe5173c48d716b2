package com.galsalia.oficinavirtual.networking.model;

/**
 * Parametros de listNotificaciones.action: el servidor toma la usuaria del encabezado USER.
 */
public class NotificacionesParams {
}
