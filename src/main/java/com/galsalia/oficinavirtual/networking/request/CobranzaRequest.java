/*
 * Submits an OperacionCobranza through RetrofitCobranza and hands the CobranzaResponse back to
 * RoboSpice; unlike the synchronizing requests in this package it records nothing in SessionBean.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCobranza;
import com.galsalia.oficinavirtual.pojo.OperacionCobranza;

public class CobranzaRequest extends RetrofitSpiceRequest<CobranzaResponse, RetrofitCobranza> {

    private OperacionCobranza params;

    public CobranzaRequest(OperacionCobranza params) {
        super(CobranzaResponse.class, RetrofitCobranza.class);
        this.params = params;
    }

    @Override
    public CobranzaResponse loadDataFromNetwork() throws Exception {
        // The call is synchronous; the response is returned exactly as received, null included, so
        // callers must handle a null result.
        CobranzaResponse cobranzaResponse = getService().getResponse(this.params);

        if (cobranzaResponse != null) {
            int httpCode = cobranzaResponse.getHttpCode();
            if (httpCode == 0) {
            }
        }

        return cobranzaResponse;

    }
}
