package com.galsalia.oficinavirtual.networking.model;

/**
 * Respuesta {tipo, mensaje, descripcion} del servidor, igual que la de DoubleOptim.
 */
public class SincronizacionFullerettesResponse extends DoubleOptimResponse {
}
