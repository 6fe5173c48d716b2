/*
 * Sends the fullerette sync params to the server and, when the server confirms, marks all local
 * fullerettes of the session uid as synced before setting the dashboard sync status. An httpCode
 * of 0 with a descripcion of "true" in any case runs updateAllSinc and sets 1 only if that returns
 * true. Other descriptions and nonzero codes set -1.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesParams;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSincronizaFullerettes;

public class SincronizacionFulleretteSpiceRequest extends
        RetrofitSpiceRequest<SincronizacionFullerettesResponse, RetrofitSincronizaFullerettes> {

    private SincronizacionFullerettesParams request;

    public SincronizacionFulleretteSpiceRequest(SincronizacionFullerettesParams request) {
        super(SincronizacionFullerettesResponse.class, RetrofitSincronizaFullerettes.class);
        System.out.println("SincronizacionFulleretteSpiceRequest");
        this.request = request;
    }

    @Override
    public SincronizacionFullerettesResponse loadDataFromNetwork() throws Exception {

        SincronizacionFullerettesResponse sincronizacionFullerettesResponse = getService().getResponse(request);

        int http = sincronizacionFullerettesResponse.getHttpCode();

        if (http == 0) {

            // A null descripcion with httpCode 0 leaves the dashboard status unchanged.
            if (sincronizacionFullerettesResponse.getDescripcion() != null) {

                if (sincronizacionFullerettesResponse.getDescripcion().equalsIgnoreCase("true")) {
                    FullerettesDao dao = new FullerettesDao(SessionBean.getInstance().getContext());
                    // If the local update returns false nothing is written, so the status neither
                    // becomes 1 nor -1.
                    if (dao.updateAllSinc(SessionBean.getInstance().getUid())) {
                        System.out.println("::: Sinc Dash sincroniza fullerettes");
                        SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 1);
                    }
                } else {
                    SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
                }
            }

        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }
        return sincronizacionFullerettesResponse;
    }
}
