/*
 * Response body that adds to the fields of BaseRequestResponse a list of ResumenSaldoNotasCredito
 * entries held under descripcion.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.galsalia.oficinavirtual.dao.ResumenSaldoNotasCredito;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;

import java.util.List;

public class ResumenSaldoNotasResponse extends BaseRequestResponse {

	/**
	 * Stays null unless set, so callers must check it before iterating.
	 */
	private List<ResumenSaldoNotasCredito> descripcion;


	public List<ResumenSaldoNotasCredito> getDescripcion() {
		return descripcion;
	}


	public void setDescripcion(List<ResumenSaldoNotasCredito> descripcion) {
		this.descripcion = descripcion;
	}
	
	
}
