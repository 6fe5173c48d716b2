/*
 * Fetches the credit note totals and stores them locally as a RoboSpice request. The params fields
 * are copied by reflection into a query map for the Retrofit service. A response code of 0 sends
 * the description to ResumenTotalesNotasCreditoDao for the current SessionBean uid. The collection
 * sync status for that uid is then set to 7 when the save succeeds and -1 otherwise, including for
 * any non-zero code. The response goes back to the caller whichever status was written.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.networking.model.ListaNotasCreditoResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaNotasCredito;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ListaNotasCreditoRequest extends RetrofitSpiceRequest<ListaNotasCreditoResponse, RetrofitListaNotasCredito> {

    private SivciServiceParams request;

    public ListaNotasCreditoRequest(SivciServiceParams request) {
        super(ListaNotasCreditoResponse.class, RetrofitListaNotasCredito.class);
        this.request = request;
    }

    @Override
    public ListaNotasCreditoResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        java.util.HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field m : allFields) {
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // A field that throws on read or toString, such as a null value, is printed and
                // left out of the map.
                map.put(m.getName(), m.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListaNotasCreditoResponse response = getService().getResponse(map);
        int cod = response.getHttpCode();
        // Only a zero code leads to a write; any other value goes straight to the -1 branch.
        if (cod == 0) {
            ResumenTotalesNotasCreditoDao dao = new ResumenTotalesNotasCreditoDao(SessionBean.getInstance().getContext());
            if(dao.saveList(response.getDescripcion(), SessionBean.getInstance().getUid(), true, true)) {
                System.out.println("::: Sinc Cobranza ListaNotasCredito");
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 7);
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
            }

        } else {
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
        }

        return response;
    }



}
