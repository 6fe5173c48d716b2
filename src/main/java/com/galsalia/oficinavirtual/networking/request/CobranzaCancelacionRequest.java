/*
 * Sends an OperacionPagoAplicado to RetrofitCobranzaCancelacion and returns its CobranzaResponse
 * directly, so a cancellation shares the reply type of CobranzaRequest but does no local
 * bookkeeping.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCobranzaCancelacion;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

public class CobranzaCancelacionRequest extends RetrofitSpiceRequest<CobranzaResponse, RetrofitCobranzaCancelacion> {

    private OperacionPagoAplicado params;

    public CobranzaCancelacionRequest(OperacionPagoAplicado params) {
        super(CobranzaResponse.class, RetrofitCobranzaCancelacion.class);
        this.params = params;
    }

    @Override
    public CobranzaResponse loadDataFromNetwork() throws Exception {

        // Exceptions thrown by getResponse propagate unchanged to RoboSpice.
        return getService().getResponse(this.params);
    }
}
