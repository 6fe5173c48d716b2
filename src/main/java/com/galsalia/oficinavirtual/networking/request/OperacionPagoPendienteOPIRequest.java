/*
 * Fetches pending payment operations for the service parameters and stores them for the current
 * user through OperacionPagoPendienteOpiDao. It then records the outcome as the collection sync
 * value in SessionBean: 11 when the HTTP code is 0 and the save succeeds, and -1 when the code is
 * non-zero or the save fails. The parameter object's declared fields are read by reflection into
 * the query map.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.OperacionPagoPendienteOpiDao;
import com.galsalia.oficinavirtual.networking.model.OperacionPagoPendienteOPIResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitOperacionPagoPendienteOPI;

import java.lang.reflect.Field;
import java.util.HashMap;

public class OperacionPagoPendienteOPIRequest
        extends RetrofitSpiceRequest<OperacionPagoPendienteOPIResponse, RetrofitOperacionPagoPendienteOPI> {

    private SivciServiceParams request;

    public OperacionPagoPendienteOPIRequest(SivciServiceParams request) {
        super(OperacionPagoPendienteOPIResponse.class, RetrofitOperacionPagoPendienteOPI.class);
        this.request = request;
    }

    @Override
    public OperacionPagoPendienteOPIResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<String, String>();
        // Each declared field is added under its name with its toString value. Fields that throw
        // on read, such as null ones, are printed and left out.
        Field[] allFields = request.getClass().getDeclaredFields();
        for (Field field : allFields) {

            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OperacionPagoPendienteOPIResponse response = getService().getResult(params);

        int httpCode = response.getHttpCode();
        // Any code other than 0 skips storage entirely and records -1.
        if (httpCode == 0) {
            OperacionPagoPendienteOpiDao operacionPagoPendienteOpiDao =
                    new OperacionPagoPendienteOpiDao(SessionBean.getInstance()
                            .getContext());
            // The rows are saved under the current user id, with a true flag passed on to the DAO.
            if (operacionPagoPendienteOpiDao.saveList(response.getDescripcion(),
                    SessionBean.getInstance().getUid(), true)) {
                System.out.println(":::" + " Sinc Cobranza Obtener motivos");
                SessionBean.getInstance().setSincronizacionCobranza(
                        SessionBean.getInstance().getUid(), 11);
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
