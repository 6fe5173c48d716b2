/*
 * Flattens the SivciServiceParams fields into a string map by reflection, fetches fullerette
 * stencil data, and saves the returned descripcion for the session uid. A save that succeeds after
 * httpCode 0 sets the stencil sync status to 2. A failed save or a nonzero code sets -1.
 * StencilReumenSpiceRequest writes 1 into this same stencil status, so the order in which the two
 * finish decides what is left stored.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.StencilFulleretteResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitStencilFullerette;

import java.lang.reflect.Field;
import java.util.HashMap;

public class StencilFulleretteSpiceRequest extends RetrofitSpiceRequest<StencilFulleretteResponse, RetrofitStencilFullerette> {

    private SivciServiceParams request;

    public StencilFulleretteSpiceRequest(SivciServiceParams request) {
        super(StencilFulleretteResponse.class, RetrofitStencilFullerette.class);
        this.request = request;
    }

    @Override
    public StencilFulleretteResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<>();

        Field[] allFields = request.getClass().getDeclaredFields();

        // Each readable, non-null field goes in under its own name; fields that throw are printed
        // and left out of the map.
        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        StencilFulleretteResponse stencilFulleretteResponse = getService().getResponse(params);

        int http = stencilFulleretteResponse.getHttpCode();

        if (http == 0) {
            FulleretteStencilDao dao = new FulleretteStencilDao(SessionBean.getInstance().getContext());
            // The third argument is passed as true here; what saveList does with it is up to
            // FulleretteStencilDao.
            if (dao.saveList(stencilFulleretteResponse.getDescripcion(), SessionBean.getInstance().getUid(), true)) {
                System.out.println("::: Sinc Stencil get Sivci Fullerette");
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), 2);
            } else {
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
        }
        return stencilFulleretteResponse;
    }
}
