/*
 * Downloads the active fullerettes, stores them locally and records the outcome in the session's
 * dashboard sync state. The declared fields of FullerettesActivasParams are copied into a string
 * map and sent through RetrofitFullerettesActivas. On httpCode 0 the returned list is saved
 * through FullerettesDao under the session uid. The dashboard state for that uid becomes 2 on a
 * successful save, and -1 on a failed save or a non-zero code.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.networking.model.FullerettesActivasParams;
import com.galsalia.oficinavirtual.networking.model.FullerettesActivasResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitFullerettesActivas;

import java.lang.reflect.Field;
import java.util.HashMap;

public class FullerettesActivasSpiceRequest extends RetrofitSpiceRequest<FullerettesActivasResponse, RetrofitFullerettesActivas> {

    private FullerettesActivasParams request;

    public FullerettesActivasSpiceRequest(FullerettesActivasParams request) {
        super(FullerettesActivasResponse.class, RetrofitFullerettesActivas.class);

        System.out.println("FullerettesActivasSpiceRequest");
        this.request = request;
    }

    @Override
    public FullerettesActivasResponse loadDataFromNetwork() throws Exception {

        // Fields are read the same way as in the other requests: each entry is keyed by the field
        // name, and any field that throws while being read or converted is logged and skipped.
        HashMap<String, String> params = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();
        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FullerettesActivasResponse fullerettesActivasResponse = getService().getFullerettesActivas(params);

        int httpCode = fullerettesActivasResponse.getHttpCode();
        if (httpCode == 0) {
            FullerettesDao fullerettesActivasDao = new FullerettesDao(SessionBean.getInstance().getContext());
            // The boolean returned by saveList alone decides between 2 and -1. The network
            // response is returned in both cases, so callers still receive it when the local save
            // failed.
            boolean successLocal = fullerettesActivasDao.saveList(fullerettesActivasResponse.getFullerettes(), SessionBean.getInstance().getUid(), true);
            if (successLocal) {
                //guardado local correcto
                System.out.println("::: Sinc Dash descarga fullerettes");
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 2);
            } else {
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }
        return fullerettesActivasResponse;
    }
}
