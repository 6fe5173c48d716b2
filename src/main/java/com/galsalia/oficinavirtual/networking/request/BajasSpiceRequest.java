/*
 * Fetches the bajas list for one ano, campana and zona and mirrors it into the local
 * BajasFulleretteDao store for the current uid. Parameters are gathered by reflection into a query
 * map, the RetrofitBajas call runs synchronously on the RoboSpice worker, and the outcome goes
 * into SessionBean's stencil-sync state: 3 after a successful refresh, -1 after a failed save or a
 * non-zero httpCode.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.networking.model.BajasResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitBajas;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BajasSpiceRequest extends RetrofitSpiceRequest<BajasResponse, RetrofitBajas> {

    private SivciServiceParams request;

    public BajasSpiceRequest(SivciServiceParams request) {
        super(BajasResponse.class, RetrofitBajas.class);
        this.request = request;
    }

    @Override
    public BajasResponse loadDataFromNetwork() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();

        // Each declared field of SivciServiceParams becomes a map entry keyed by its name (ano,
        // campana, zona), so the Java field names are the wire parameter names.
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                // A null field makes toString throw; the catch skips that key and continues, so
                // campana "07", zona "12" and ano null give {campana=07, zona=12}.
                params.put(field.getName(), field.get(request).toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        BajasResponse bajasResponse = ((RetrofitBajas) getService()).bajas(params);

        int httpCode = bajasResponse.getHttpCode();
        if (httpCode == 0) {

            BajasFulleretteDao bajasDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());

            // A null or an empty list clears every stored row for the uid before recording 3, so
            // local rows do not outlive a reply that has none.
            if(bajasResponse.getBajasFullerettes()==null){
                bajasDao.deleteAll(SessionBean.getInstance().getUid());
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), 3);
            } else if(bajasResponse.getBajasFullerettes().isEmpty()){
                bajasDao.deleteAll(SessionBean.getInstance().getUid());
                SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), 3);
            }else{
                // saveList gets true as its third argument; a false return records -1, and the
                // response is still returned to the caller either way.
                if (bajasDao.saveList(bajasResponse.getBajasFullerettes(),SessionBean.getInstance().getUid(), true)) {
                    SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), 3);

                    System.out.println("::: Sinc Stencil get Sivci Bajas");
                } else {
                    SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
                }
            }
        } else {
            // A non-zero httpCode leaves the stored rows untouched and only records -1.
            SessionBean.getInstance().setSincronizacionStencil(SessionBean.getInstance().getUid(), -1);
        }

        return bajasResponse;
    }
}
