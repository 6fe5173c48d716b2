package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.networking.model.DoubleOptimResponse;

/**
 * Respuesta {tipo, mensaje, descripcion} de eliminarNotasCredito.
 */
public class RespuestaEliminaNotaCredito extends DoubleOptimResponse {
}
