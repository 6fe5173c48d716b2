/*
 * Fetches the list of advance payments from the remote service as a RoboSpice request and stores
 * it locally before handing it back. The params object is flattened by reflection into a string
 * map of query parameters, and the Retrofit service is called with that map. A response code of
 * zero leads to a save through the collection balance DAO. The result is then written to the
 * shared SessionBean singleton as the collection sync status for the current uid: 2 after a
 * successful save, and -1 when the code is non-zero or the save fails. The response is returned
 * even when the save fails.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaParams;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaAnticipos;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ListaAnticiposRequest extends RetrofitSpiceRequest<VisitasCobranzaResponse, RetrofitListaAnticipos> {

    /**
     * Params object whose declared fields become the query parameters; it is held from
     * construction until loadDataFromNetwork runs.
     */
    private VisitasCobranzaParams request;

    public ListaAnticiposRequest(VisitasCobranzaParams request) {
        super(VisitasCobranzaResponse.class, RetrofitListaAnticipos.class);
        this.request = request;
    }

    @Override
    public VisitasCobranzaResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        java.util.HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field m : allFields) {
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // Each value is stored as its toString under the field's own name. If reading the
                // field or calling toString throws, as a null value would, the exception is
                // printed and that key is missing from the map, but the call still goes out.
                map.put(m.getName(), m.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VisitasCobranzaResponse visitasCobranzaResponse = getService().getResponse(map);
        int cod = visitasCobranzaResponse.getHttpCode();
        // Only a code of 0 reaches the save; any other code skips storage and marks the sync as
        // -1.
        if(cod == 0){
            CobranzaSaldoDao dao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            System.out.println(":::::::::::::: :::::::::::::  ::::::::::::::  :::::::::::::::::");
            // The status for the uid depends only on this boolean, so a save that reports false is
            // treated the same as a failed network code.
            if(dao.saveList(visitasCobranzaResponse.getDescripcion(), SessionBean.getInstance().getUid(), false, true)) {
                System.out.println("::: Sinc Cobranza lista Anticipos");
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 2);
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), -1);
        }

        return visitasCobranzaResponse;
    }

}
