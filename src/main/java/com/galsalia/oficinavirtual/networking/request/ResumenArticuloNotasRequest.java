/*
 * Turns every declared field of the params object into a name-to-string map by reflection, sends
 * it through the Retrofit service, and copies the returned credit-note article summaries into
 * local storage for the session user. The outcome is written to the session's collection sync
 * status: 9 when the list is null, empty, or every save succeeds, and -1 when any save fails.
 * RoboSpice calls loadDataFromNetwork, so the status is set as a side effect of the request
 * running.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ResumenArticuloNotasCreditoDao;
import com.galsalia.oficinavirtual.networking.model.DetalleFacturaParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitDetalleFacturaNotasCredito;
import com.galsalia.oficinavirtual.pojo.DetalleFacturaPojo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ResumenArticuloNotasRequest extends
		RetrofitSpiceRequest<ResumenArticuloNotasResponse, RetrofitDetalleFacturaNotasCredito> {

	private DetalleFacturaParams request;
	/**
	 * Built when the request is constructed, so SessionBean must already hold a context by then.
	 */
	private ResumenArticuloNotasCreditoDao dao = new ResumenArticuloNotasCreditoDao(
			SessionBean.getInstance().getContext());

	public ResumenArticuloNotasRequest(
			DetalleFacturaParams request) {
		super(ResumenArticuloNotasResponse.class,
				RetrofitDetalleFacturaNotasCredito.class);
		this.request = request;
	}

	@Override
	public ResumenArticuloNotasResponse loadDataFromNetwork()
			throws Exception {

		HashMap<String, String> params = new HashMap<>();

		boolean existError = false;

		Field[] allFields = request.getClass().getDeclaredFields();

		// Key is the field name and value its toString(); a null field or one that cannot be read
		// throws, is printed and skipped, so that key is missing from the map.
		for (Field field : allFields) {
			try {
				System.out.println("Llenando campo para request " + field.getName());
				params.put(field.getName(), field.get(request).toString());
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		ResumenArticuloNotasResponse resumenArticuloNotasResponse = getService().getResponse(params);

		List<DetalleFacturaPojo> listResp = resumenArticuloNotasResponse
				.getDescripcion();
		
		// A null list and an empty list both end at status 9 without touching stored rows.
		if (listResp != null) {

			if (listResp.isEmpty()) {
				SessionBean.getInstance().setSincronizacionCobranza(
						SessionBean.getInstance().getUid(),
						9);
			} else{

				// Old rows for this uid are deleted only once the server has returned at least one
				// entry, so an empty reply keeps what was stored before.
				dao.deleteAll(SessionBean.getInstance().getUid());

				for (DetalleFacturaPojo detalleFacturaPojo : listResp) {

					DetalleFacturaPojo.TiposCambios detalleFactura = detalleFacturaPojo
							.getDescripcion();

					DetalleFacturaPojo.Devueltos notasDevueltos = detalleFactura
							.getDevueltos();
					DetalleFacturaPojo.NoDevueltos notasNoDevueltos = detalleFactura
							.getNoDevueltos();

					// Returned items go in with flag true and non-returned items with false; a
					// failed save only sets existError, so later entries are still stored.
					if(!dao.saveList(notasDevueltos.getResumenArticuloNotasCredito(), SessionBean.getInstance().getUid(), true)){
						existError = true;
					}

					if(!dao.saveList(notasNoDevueltos.getResumenArticuloNotasCredito(), SessionBean.getInstance().getUid(), false)){
						existError = true;
					}
				}

				// Status is set once, after every entry has been tried, so a single failed save
				// anywhere gives -1.
				if (existError) {
					SessionBean.getInstance().setSincronizacionCobranza(
							SessionBean.getInstance().getUid(), -1);
				} else {
					SessionBean.getInstance().setSincronizacionCobranza(
							SessionBean.getInstance().getUid(),
							9);
				}
			}

		} else {
			SessionBean.getInstance().setSincronizacionCobranza(
					SessionBean.getInstance().getUid(),
					9);
		}

		return resumenArticuloNotasResponse;
	}
}
