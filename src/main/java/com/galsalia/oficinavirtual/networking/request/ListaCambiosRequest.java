/*
 * Downloads the list of changes and stores its summary and detail rows locally, as a RoboSpice
 * network request. The params fields are turned into a query map by reflection and sent through
 * the Retrofit service. On a zero code, the response message decides the path: NOGUARDAR marks the
 * collection sync as done without touching storage. Any other message saves the summaries first,
 * and the details only after the summaries have been saved. In SessionBean, the collection sync
 * status for the current uid ends as 6 when the work succeeds, or -1 when either save fails or the
 * code is non-zero.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.ResumenCambio;
import com.galsalia.oficinavirtual.dao.impl.DetalleCambioOpiDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenCambioDao;
import com.galsalia.oficinavirtual.networking.model.ListaCambiosResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaCambios;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ListaCambiosRequest extends RetrofitSpiceRequest<ListaCambiosResponse, RetrofitListaCambios> {

    private SivciServiceParams request;

    public ListaCambiosRequest(SivciServiceParams request) {
        super(ListaCambiosResponse.class, RetrofitListaCambios.class);
        this.request = request;
    }

    @Override
    public ListaCambiosResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        java.util.HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field m : allFields) {
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // A field that throws on read or toString, such as a null one, is printed and left
                // out, so the request is sent with fewer parameters.
                map.put(m.getName(), m.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListaCambiosResponse response = getService().getResponse(map);
        int cod = response.getHttpCode();

        if(cod == 0) {
            // The match ignores case, so "noguardar" takes this branch too. It reports the same
            // status 6 as a full save while storing nothing.
            if(response.getMessage().equalsIgnoreCase("NOGUARDAR")) {
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 6);
            } else {
                ResumenCambioDao resumenCambioDao = new ResumenCambioDao(SessionBean.getInstance().getContext());
                DetalleCambioOpiDao detalleCambioOpiDao = new DetalleCambioOpiDao(SessionBean.getInstance().getContext());

                // Both lists come from the same description object in the response.
                List<ResumenCambio> listaCambios = response.getDescripcion().getResumenCambio();
                List<DetalleCambioOPI> listaDetalles = response.getDescripcion().getDetalles();

                // The nesting means details are written only after the summaries have been saved.
                // If the summaries fail, the details are never attempted and the status becomes
                // -1.
                if (resumenCambioDao.saveList(listaCambios, SessionBean.getInstance().getUid(), true, true)) {
                    if (detalleCambioOpiDao.saveList(listaDetalles, SessionBean.getInstance().getUid(), true)) {
                        System.out.println("::: Sinc Cobranza Lista de Cambios");
                        SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 6);
                    } else {
                        SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
                    }
                } else {
                    SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
                }
            }
        } else {
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
        }

        return response;
    }
}
