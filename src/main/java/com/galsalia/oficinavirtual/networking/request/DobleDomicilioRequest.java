/*
 * Fetches the dobles domicilios for one ano, campana and zona, mirrors them into
 * DireccionFulleretteDao for the current uid and records the outcome in SessionBean's
 * delivery-sync state. It reuses the RetrofitBajas service and the same reflection-built query map
 * as BajasSpiceRequest; success records 4, while a failed save or a non-zero httpCode records -1.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.networking.model.DobleDomicilioResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitBajas;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DobleDomicilioRequest extends RetrofitSpiceRequest<DobleDomicilioResponse, RetrofitBajas> {

    private SivciServiceParams request;

    public DobleDomicilioRequest(SivciServiceParams request) {
        super(DobleDomicilioResponse.class, RetrofitBajas.class);
        this.request = request;
    }

    @Override
    public DobleDomicilioResponse loadDataFromNetwork() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();

        // Keys are the declared field names of SivciServiceParams; a null field throws inside the
        // try and is left out of the map.
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // getDoblesDomicilios is a second endpoint on RetrofitBajas and answers with a
        // DobleDomicilioResponse, not a BajasResponse.
        DobleDomicilioResponse dobleDomicilioResponse = ((RetrofitBajas) getService()).getDoblesDomicilios(params);

        int httpCode = dobleDomicilioResponse.getHttpCode();
        if (httpCode == 0) {

            DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
            // A non-empty list is saved with false as the third saveList argument, whereas
            // BajasSpiceRequest passes true.
            if (dobleDomicilioResponse.getDescripcion() != null && !dobleDomicilioResponse.getDescripcion().isEmpty()) {
                if (direccionFulleretteDao.saveList(dobleDomicilioResponse.getDescripcion(), SessionBean.getInstance().getUid(), false)) {
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 4);
                    System.out.println("::: Sinc Entregas get Dobles domicilios");
                } else {
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
                }
            } else {
                // A null or empty list clears all stored addresses for the uid and still counts as
                // success, recording 4.
                direccionFulleretteDao.deleteAll(SessionBean.getInstance().getUid());
                SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 4);
            }
        } else {
            // A non-zero httpCode leaves the stored addresses untouched and records -1.
            SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
        }
        return dobleDomicilioResponse;
    }
}
