/*
 * Sends the delivered-orders DTO to the distribution sync service as it is, with no reflection
 * step, and records the delivery sync status for the session uid. An httpCode of 0 with a
 * descripcion of "true" in any letter case sets 1. An httpCode of 0 with any other non-null text,
 * or any nonzero httpCode, sets -1. StencilPedidosSpiceRequest writes 2 into the same delivery
 * status, so whichever request finishes last decides the stored value.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSincronizaDistribucion;
import com.galsalia.oficinavirtual.pojo.ArrayPedidosEntregadosDTO;

public class SincronizacionDistribucionSpiceRequest extends
        RetrofitSpiceRequest<SincronizacionFullerettesResponse, RetrofitSincronizaDistribucion> {
    private ArrayPedidosEntregadosDTO request;

    public SincronizacionDistribucionSpiceRequest(ArrayPedidosEntregadosDTO request) {
        super(SincronizacionFullerettesResponse.class, RetrofitSincronizaDistribucion.class);
        System.out.println("SincronizacionDistribucionSpiceRequest");
        this.request = request;
    }

    @Override
    public SincronizacionFullerettesResponse loadDataFromNetwork() throws Exception {

        SincronizacionFullerettesResponse sincronizacionFullerettesResponse = getService().getResponse(request);

        int http = sincronizacionFullerettesResponse.getHttpCode();

        if (http == 0) {

            // With httpCode 0 and a null descripcion no status is written at all, so the earlier
            // value stays.
            if (sincronizacionFullerettesResponse.getDescripcion() != null) {

                if (sincronizacionFullerettesResponse.getDescripcion().equalsIgnoreCase("true")) {
                    System.out.println("::: Sinc Stencil sincroniza distribucion");
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 1);
                } else {
                    SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
                }
            }

        } else {
            SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
        }
        // Returned in every branch, so callers get the raw response whatever status was stored.
        return sincronizacionFullerettesResponse;
    }
}
