/*
 * Fetches promotion deliveries and records the outcome in the session's deliveries sync state.
 * loadDataFromNetwork copies the declared fields of the SivciServiceParams object into a
 * name-to-string map and sends it through RetrofitEntregasPromociones. On an httpCode of 0 it
 * stores the returned description list through PromocionesPedidoDao under the session uid. The
 * sync state for that uid becomes 3 when the save succeeds or there is nothing to save, and -1
 * when the save fails or the code is non-zero. SessionBean must already hold a context and a uid
 * before the request runs.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PromocionesPedidoDao;
import com.galsalia.oficinavirtual.networking.model.EntregaPromocionesResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitEntregasPromociones;

import java.lang.reflect.Field;
import java.util.HashMap;

public class EntregaPromocionesSpiceRequest extends RetrofitSpiceRequest<EntregaPromocionesResponse, RetrofitEntregasPromociones> {

    private SivciServiceParams request;

    public EntregaPromocionesSpiceRequest(SivciServiceParams request) {

        super(EntregaPromocionesResponse.class, RetrofitEntregasPromociones.class);
        this.request = request;
    }

    @Override
    public EntregaPromocionesResponse loadDataFromNetwork() throws Exception {

        // Each field becomes an entry keyed by its Java name. A field whose read or toString
        // throws, such as one holding null, is logged and left out, and the call still goes ahead
        // with the remaining entries.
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
        EntregaPromocionesResponse entregaPromocionesResponse = getService().getResponse(params);

        int httpCode = entregaPromocionesResponse.getHttpCode();
        if (httpCode == 0) {
            // A null description is not treated as an error: the step is still marked 3, only
            // without any local write.
            if(entregaPromocionesResponse.getDescripcion() != null){
                PromocionesPedidoDao promocionesUltimosPedidoDao = new PromocionesPedidoDao(SessionBean.getInstance().getContext());
                boolean successLocal = promocionesUltimosPedidoDao.saveList(entregaPromocionesResponse.getDescripcion(), SessionBean.getInstance().getUid(), true);
                if (successLocal) {
                    //guardado local correcto
                    System.out.println("::: Sinc Entregas get sivci promociones");
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 3);
                } else {
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
                }
            }else{
                SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 3);

            }
        } else {
            SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
        }

        return entregaPromocionesResponse;
    }
}
