/*
 * Response body for the credit-note article summary call, adding to BaseRequestResponse the list
 * that ResumenArticuloNotasRequest reads through getDescripcion.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.pojo.DetalleFacturaPojo;

import java.util.List;

public class ResumenArticuloNotasResponse extends BaseRequestResponse {

	/**
	 * Can be null; the request treats null the same as empty.
	 */
	private List<DetalleFacturaPojo> descripcion;


	public List<DetalleFacturaPojo> getDescripcion() {
		return descripcion;
	}


	public void setDescripcion(List<DetalleFacturaPojo> descripcion) {
		this.descripcion = descripcion;
	}
	
	
}
