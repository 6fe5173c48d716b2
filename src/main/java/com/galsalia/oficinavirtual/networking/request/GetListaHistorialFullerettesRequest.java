/*
 * Downloads the fullerettes history, stores it locally and records the result in the session's
 * dashboard sync state. The SivciServiceParams fields are turned into a string map and sent
 * through RetrofitGetListaHistorialFullerette. On httpCode 0 the description list is saved with
 * NoteDao under the session uid. A successful save sets the dashboard state to 6, while a failed
 * save or a non-zero code sets it to -1.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;
import com.galsalia.oficinavirtual.networking.model.GetListaHistorialFulleretteResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitGetListaHistorialFullerette;

import java.lang.reflect.Field;
import java.util.HashMap;

public class GetListaHistorialFullerettesRequest extends RetrofitSpiceRequest<GetListaHistorialFulleretteResponse, RetrofitGetListaHistorialFullerette> {

    private SivciServiceParams request;

    public GetListaHistorialFullerettesRequest(SivciServiceParams request) {
        super(GetListaHistorialFulleretteResponse.class, RetrofitGetListaHistorialFullerette.class);

        System.out.println("GetListaHistorialFullerettesRequest");
        this.request = request;
    }

    @Override
    public GetListaHistorialFulleretteResponse loadDataFromNetwork() throws Exception {

        // Reflection copies every declared field by name. A field whose read or toString throws is
        // printed and dropped from the map rather than stopping the request.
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
        GetListaHistorialFulleretteResponse getListaHistorialFulleretteResponse = getService().getResponse(params);

        int httpCode = getListaHistorialFulleretteResponse.getHttpCode();
        if (httpCode == 0) {
            NoteDao noteDao = new NoteDao(SessionBean.getInstance().getContext());
            // saveList receives the description list and the session uid, and its boolean result
            // alone picks 6 or -1. The response is returned to the caller whichever value is set.
            boolean successLocal = noteDao.saveList(getListaHistorialFulleretteResponse.getDescripcion(), SessionBean.getInstance().getUid(), true);
            if (successLocal) {
                //guardado local correcto
                System.out.println("::: Sinc Dash descarga historial");
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 6);
            } else {
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }
        return getListaHistorialFulleretteResponse;

    }
}
