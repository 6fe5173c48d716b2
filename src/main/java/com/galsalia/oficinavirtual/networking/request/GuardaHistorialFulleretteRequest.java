/*
 * Sends a fullerettes history record and records the outcome in the session's dashboard sync
 * state. The GuardaHistorialFulleretteParams object goes to RetrofitGuardaHistorialFullerette as
 * is. The httpCode of the BaseRequestResponse then decides the state for the session uid: 0 sets
 * it to 5, and any other value sets it to -1.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.networking.model.GuardaHistorialFulleretteParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitGuardaHistorialFullerette;

import java.lang.reflect.Field;
import java.util.HashMap;

public class GuardaHistorialFulleretteRequest extends RetrofitSpiceRequest<BaseRequestResponse, RetrofitGuardaHistorialFullerette> {

    private GuardaHistorialFulleretteParams request;

    public GuardaHistorialFulleretteRequest(GuardaHistorialFulleretteParams request) {

        super(BaseRequestResponse.class, RetrofitGuardaHistorialFullerette.class);

        System.out.println("GuardaHistorialFulleretteRequest");
        this.request = request;
    }

    @Override
    public BaseRequestResponse loadDataFromNetwork() throws Exception {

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
        BaseRequestResponse respuestaBase = getService().getResponse(request);

        // Only httpCode 0 counts as success. No local save follows, so state 5 comes straight from
        // the server's reply.
        int httpCode = respuestaBase.getHttpCode();
        if (httpCode == 0) {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 5);

        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }
        return respuestaBase;
    }
}
