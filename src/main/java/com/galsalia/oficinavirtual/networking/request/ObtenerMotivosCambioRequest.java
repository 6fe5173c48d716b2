/*
 * Downloads the list of change reasons and stores it through MotivosCambioDao. It then records the
 * outcome as the collection sync value in SessionBean: 5 when the HTTP code is 0 and the save
 * succeeds, and -1 otherwise. The request fields are read by reflection into a query map. If
 * EmptyParams declares no fields, the map is sent empty.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.MotivosCambioDao;
import com.galsalia.oficinavirtual.networking.model.EmptyParams;
import com.galsalia.oficinavirtual.networking.model.ObtenerMotivosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitMotivosCambios;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ObtenerMotivosCambioRequest  extends RetrofitSpiceRequest<ObtenerMotivosResponse, RetrofitMotivosCambios> {

    private EmptyParams request;

    public ObtenerMotivosCambioRequest(EmptyParams request) {
        super(ObtenerMotivosResponse.class, RetrofitMotivosCambios.class);
        this.request = request;
    }

    @Override
    public ObtenerMotivosResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();
        // Every declared field of the parameter object becomes a name-to-toString entry. A field
        // that throws on read, such as a null one, is printed and skipped.
        for (Field field : allFields) {

            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ObtenerMotivosResponse response = getService().getResult(params);


        int httpCode = response.getHttpCode();
        if (httpCode == 0) {
            MotivosCambioDao motivosCambioDao = new MotivosCambioDao(SessionBean
                    .getInstance().getContext());
            // No delete runs before saving here, so any replacement of old rows depends on
            // saveList and its true argument.
            if (motivosCambioDao.saveList(response.getDescripcion(), true)) {
                System.out.println("::: Sinc Cobranza Obtener motivos");
                SessionBean.getInstance().setSincronizacionCobranza(
                        SessionBean.getInstance().getUid(), 5);
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(
                        SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionCobranza(
                    SessionBean.getInstance().getUid(), -1);
        }
        return response;
    }

}
