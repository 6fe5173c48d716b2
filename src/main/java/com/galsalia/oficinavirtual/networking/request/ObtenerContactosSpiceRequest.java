/*
 * Fetches the user's contacts (Candidata records) by sending the parameter object's fields, read
 * by reflection, as a query map. On an HTTP code of 0 it clears local contacts, stores the
 * received ones marked as synced, and sets the contacts sync value in SessionBean to 2. A failed
 * save or a non-zero code sets it to -1. Which local rows are cleared depends on a flag in
 * FullerPreferencesSingleton.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosParams;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitObtenerContactos;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ObtenerContactosSpiceRequest extends RetrofitSpiceRequest<ObtenerContactosResponse, RetrofitObtenerContactos> {

    private ObtenerContactosParams request;

    public ObtenerContactosSpiceRequest(ObtenerContactosParams request) {
        super(ObtenerContactosResponse.class, RetrofitObtenerContactos.class);
        this.request = request;
    }

    @Override
    public ObtenerContactosResponse loadDataFromNetwork() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each declared field becomes a map entry of name to toString value. Fields that throw on
        // read, such as null ones, are printed and omitted.
        Field[] allFields = request.getClass().getDeclaredFields();
        for (Field field : allFields) {

            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ObtenerContactosResponse obtenerContactosResponse = getService().getContacts(params);
        int httpCode = obtenerContactosResponse.getHttpCode();
        if (httpCode == 0) {
            CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
            // While the preference flag is false, only deleteSynced runs. Once the flag is true,
            // every contact stored for the current user id is deleted instead.
            if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext())
                    .isDataRemovedForFix()) {
                candidatasDao.deleteSynced();
            } else {
                candidatasDao.deleteAll(SessionBean.getInstance().getUid());
            }
            // A null or empty description still counts as success and records 2, leaving the
            // database cleared.
            if (obtenerContactosResponse.getDescripcion() != null) {
                if (!obtenerContactosResponse.getDescripcion().isEmpty()) {
                    List<Candidata> candidatas = obtenerContactosResponse.getDescripcion();
                    // Each received contact is flagged as synced before saving, so it falls under
                    // deleteSynced on a later run.
                    for (Candidata candidata : candidatas) {
                        candidata.setSync(true);
                    }
                    if (candidatasDao.saveList(candidatas, SessionBean.getInstance().getUid())) {
                        SessionBean.getInstance().setSincronizacionContactos(
                                SessionBean.getInstance().getUid(), 2);
                    } else {
                        SessionBean.getInstance().setSincronizacionContactos(
                                SessionBean.getInstance().getUid(), -1);
                    }
                } else {
                    SessionBean.getInstance().setSincronizacionContactos(
                            SessionBean.getInstance().getUid(), 2);
                }
            } else {
                SessionBean.getInstance().setSincronizacionContactos(
                        SessionBean.getInstance().getUid(), 2);
            }
        } else {
            SessionBean.getInstance().setSincronizacionContactos(
                    SessionBean.getInstance().getUid(), -1);
        }
        return obtenerContactosResponse;

    }

}
