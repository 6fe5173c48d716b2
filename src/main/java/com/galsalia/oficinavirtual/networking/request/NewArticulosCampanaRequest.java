/*
 * Downloads the campaign article list for the invoice-detail parameters and replaces the local
 * ArticulosCampanas table with it. It then records the outcome as the collection sync value in
 * SessionBean: 5 on success or on an empty or missing list, and -1 when the save fails. The
 * parameter object's declared fields are turned into a query map by reflection before the Retrofit
 * call.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.networking.model.DetalleFacturaParams;
import com.galsalia.oficinavirtual.networking.model.ListaArticulosCampanaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitDetalleFacturaNotasCredito;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class NewArticulosCampanaRequest  extends RetrofitSpiceRequest<ListaArticulosCampanaResponse, RetrofitDetalleFacturaNotasCredito> {

    private DetalleFacturaParams request;

    /**
     * Built when the request object is created, so SessionBean must already hold a context at that
     * point.
     */
    private ArticulosCampanasDao dao = new ArticulosCampanasDao(SessionBean
            .getInstance().getContext());

    public NewArticulosCampanaRequest(DetalleFacturaParams request) {
        super(ListaArticulosCampanaResponse.class, RetrofitDetalleFacturaNotasCredito.class);
        this.request = request;
    }

    @Override
    public ListaArticulosCampanaResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<String, String>();
        // Each declared field becomes a map entry keyed by the field's name, with its toString
        // value. A field whose read or toString throws, such as one holding null, is printed and
        // left out of the map.
        Field[] allFields = request.getClass().getDeclaredFields();
        for (Field field : allFields) {

            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean existError = false;
        ListaArticulosCampanaResponse articulosCampanaResponse = getService().getArticulosCampana(params);
        List<ArticulosCampanas> listResp = articulosCampanaResponse.getArticulos();

        // An empty or null list still records 5 but skips the delete, so the rows already stored
        // stay in place.
        if(listResp != null){
            if(listResp.isEmpty()){
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 5);
            }else{
                // The whole table is cleared before saving, so a successful save leaves exactly
                // the downloaded list. If the save fails, the table may end up empty or partly
                // filled.
                dao.deleteAll();
                if (!dao.saveList(listResp, true)) {
                    existError = true;
                }
                if (existError) {
                    SessionBean.getInstance().setSincronizacionCobranza(
                            SessionBean.getInstance().getUid(), -1);
                } else {
                    SessionBean.getInstance().setSincronizacionCobranza(
                            SessionBean.getInstance().getUid(), 5);
                }
            }
        }else{
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 5);
        }
        return articulosCampanaResponse;
    }
}
