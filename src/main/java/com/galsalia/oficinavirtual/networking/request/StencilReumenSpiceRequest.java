/*
 * Flattens SivciServiceParams by reflection, fetches the stencil summary, and saves that single
 * descripcion object for the session uid. With httpCode 0 a successful save sets the stencil sync
 * status to 1. A failed save or a nonzero code sets -1, in the same status slot that
 * StencilFulleretteSpiceRequest sets to 2.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.StencilResumenResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitStencilResumen;

import java.lang.reflect.Field;
import java.util.HashMap;

public class StencilReumenSpiceRequest extends RetrofitSpiceRequest<StencilResumenResponse, RetrofitStencilResumen> {

    private SivciServiceParams request;

    public StencilReumenSpiceRequest(SivciServiceParams request) {
        super(StencilResumenResponse.class, RetrofitStencilResumen.class);
        this.request = request;
    }

    @Override
    public StencilResumenResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<>();

        Field[] allFields = request.getClass().getDeclaredFields();

        // Unlike the sibling requests, a field that throws here is dropped silently, with no stack
        // trace printed.
        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e){}
        }

        StencilResumenResponse stencilResumenResponse = getService().getResponse(params);

        int http = stencilResumenResponse.getHttpCode();

        if (http == 0) {
            StencilResumenDao dao = new StencilResumenDao(SessionBean.getInstance().getContext());
            // Uses save with one object rather than saveList, because this response carries a
            // single summary.
            if (dao.save(stencilResumenResponse.getDescripcion(), SessionBean.getInstance().getUid())){
                System.out.println("::: Sinc Sivci getStencil");
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), 1);
            } else {
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
        }
        return stencilResumenResponse;
    }
}
