/*
 * Fetches a credit-note balance summary through a Retrofit service inside a RoboSpice request,
 * saves the returned list through the DAO, and records a collection-sync status for the session
 * user. Request parameters come from reflecting over the supplied params object's declared fields.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ResumenSaldoNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.ResumenSaldoNotasCreditoDao;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitResumenSaldoNotas;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ResumenSaldoNotasRequest extends
		RetrofitSpiceRequest<ResumenSaldoNotasResponse, RetrofitResumenSaldoNotas> {

	private SivciServiceParams request;
	/**
	 * Built when the request is constructed, so SessionBean must already hold a context by then.
	 */
	private ResumenSaldoNotasCreditoDao dao = new ResumenSaldoNotasCreditoDao(SessionBean.getInstance().getContext());

	public ResumenSaldoNotasRequest(SivciServiceParams request) {
		super(ResumenSaldoNotasResponse.class, RetrofitResumenSaldoNotas.class);
		this.request = request;
	}

	@Override
	public ResumenSaldoNotasResponse loadDataFromNetwork() throws Exception {
		HashMap<String, String> params = new HashMap<>();

		Field[] allFields = request.getClass().getDeclaredFields();

		for (Field field : allFields) {
			try {
				System.out.println("Llenando campo para request " + field.getName());
				// A field that cannot be read or holds null throws here, is caught, and is left
				// out of the map.
				params.put(field.getName(), field.get(request).toString());
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		ResumenSaldoNotasResponse resumenArticuloNotasResponse = getService().getResponse(params);

		List<ResumenSaldoNotasCredito> listResp = resumenArticuloNotasResponse.getDescripcion();
		
		// A null or empty list records status 10, the same as a successful save; only a failed
		// save records -1.
		if (listResp != null) {

			if (listResp.isEmpty()) {
				SessionBean.getInstance().setSincronizacionCobranza(
						SessionBean.getInstance().getUid(), 10);
			} else {
				if (dao.saveList(listResp, SessionBean.getInstance().getUid(), true)) {
					SessionBean.getInstance().setSincronizacionCobranza(
							SessionBean.getInstance().getUid(), 10);
				} else {
					SessionBean.getInstance().setSincronizacionCobranza(
							SessionBean.getInstance().getUid(), -1);
				}
			}

		} else {
			SessionBean.getInstance().setSincronizacionCobranza(
					SessionBean.getInstance().getUid(),
					10);
		}

		// Returned unchanged whatever the save outcome.
		return resumenArticuloNotasResponse;
	}
}
