/*
 * Flattens VisitasCobranzaParams into a string map by reflection, fetches collection visits, and
 * saves the returned list for the session uid through CobranzaSaldoDao. With httpCode 0 a
 * successful save sets the collection sync status to 1. A failed save or a nonzero code sets -1.
 * ResumenArticuloNotasRequest writes 9 or -1 into this same collection status, so the last of the
 * two to finish decides the stored value.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaParams;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitVisitasCobranza;

import java.lang.reflect.Field;
import java.util.HashMap;

public class VisitasCobranzaRequest extends
        RetrofitSpiceRequest<VisitasCobranzaResponse, RetrofitVisitasCobranza> {

    private VisitasCobranzaParams request;

    public VisitasCobranzaRequest(VisitasCobranzaParams request) {
        super(VisitasCobranzaResponse.class, RetrofitVisitasCobranza.class);
        this.request = request;
    }

    @Override
    public VisitasCobranzaResponse loadDataFromNetwork() throws Exception {
        HashMap<String, String> params = new HashMap<>();

        Field[] allFields = request.getClass().getDeclaredFields();

        // Keys are the param field names; a field whose read or toString throws is printed and
        // missing from the request.
        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        VisitasCobranzaResponse cobranzaResponse = getService().getResponse(params);

        int http = cobranzaResponse.getHttpCode();

        if (http == 0) {

            // The DAO is built only after a zero httpCode, so a failed call never opens local
            // storage.
            CobranzaSaldoDao dao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());

            // These four lines only print separators to standard output and have no effect on the
            // result.
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");

            // Flags true and false are passed as given; their meaning lives in
            // CobranzaSaldoDao.saveList.
            if (dao.saveList(cobranzaResponse.getDescripcion(), SessionBean.getInstance().getUid(), true, false)) {
                System.out.println("::: Sinc Cobranza guardo lista de cobranza");
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 1);
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
        }
        // The response is returned even when the save failed, so callers must read the sync status
        // to learn whether data was stored.
        return cobranzaResponse;
    }
}
