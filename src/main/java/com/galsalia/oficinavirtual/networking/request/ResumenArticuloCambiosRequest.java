/*
 * Downloads the summary of article changes and stores every nested item list for the current user
 * through ResumenArticuloCambiosDao. It then records the outcome as the collection sync value in
 * SessionBean. Failing saves or a null description record -1. A null response or saves that all
 * succeed record 8. The invoice-detail parameters are read by reflection into the query map.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ResumenArticuloCambiosDao;
import com.galsalia.oficinavirtual.networking.model.DetalleFacturaParams;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitResumenArticuloCambios;
import com.galsalia.oficinavirtual.pojo.RespResumenCambiosCobranza;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ResumenArticuloCambiosRequest
        extends RetrofitSpiceRequest<ResumenArticuloCambiosResponse, RetrofitResumenArticuloCambios> {

    private DetalleFacturaParams request;

    public ResumenArticuloCambiosRequest(DetalleFacturaParams request) {
        super(ResumenArticuloCambiosResponse.class, RetrofitResumenArticuloCambios.class);
        this.request = request;
    }

    @Override
    public ResumenArticuloCambiosResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<String, String>();
        // Each declared field becomes a name-to-toString entry. Fields that throw on read, such as
        // null ones, are printed and skipped.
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
        ResumenArticuloCambiosResponse resumenArticuloCambiosResponse
                = getService().getResult(params);
        ResumenArticuloCambiosDao resumenArticuloCambiosDao =
                new ResumenArticuloCambiosDao(SessionBean.getInstance()
                        .getContext());
        // This clearing runs before any response check, so the user's stored summary is emptied
        // even when the response is null or its description is missing.
        resumenArticuloCambiosDao.deleteAll(SessionBean.getInstance().getUid());
        if (resumenArticuloCambiosResponse != null) {
            List<RespResumenCambiosCobranza> respResumenCambiosCobranza =
                    resumenArticuloCambiosResponse.getDescripcion();
            if (respResumenCambiosCobranza != null) {
                resumenArticuloCambiosDao.deleteAll(SessionBean.getInstance().getUid());
                // Each summary holds its own detail list, saved separately. A failed save sets
                // existError but the loop goes on. With three items where only the second fails,
                // the first and third stay saved and -1 is recorded.
                for (RespResumenCambiosCobranza item : respResumenCambiosCobranza) {
                    if (!resumenArticuloCambiosDao.saveList(item.getDescripcion(),
                            SessionBean.getInstance().getUid(), true)) {
                        existError = true;
                    }
                }
                if (existError) {
                    SessionBean.getInstance().setSincronizacionCobranza(
                            SessionBean.getInstance().getUid(), -1);
                } else {
                    SessionBean.getInstance().setSincronizacionCobranza(
                            SessionBean.getInstance().getUid(), 8);
                }

            } else {
                SessionBean.getInstance().setSincronizacionCobranza(
                        SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionCobranza(
                    SessionBean.getInstance().getUid(), 8);
        }
        return resumenArticuloCambiosResponse;
    }

}
