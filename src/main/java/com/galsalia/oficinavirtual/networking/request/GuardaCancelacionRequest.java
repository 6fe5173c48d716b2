/*
 * Submits a GuardarCancelacionOV through the getCancelacionResponse method of the RetrofitCobranza
 * service and returns the CobranzaResponse it gets back.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCobranza;
import com.galsalia.oficinavirtual.pojo.GuardarCancelacionOV;

public class GuardaCancelacionRequest extends RetrofitSpiceRequest<CobranzaResponse, RetrofitCobranza> {

    private GuardarCancelacionOV params;


    public GuardaCancelacionRequest(GuardarCancelacionOV params) {
        super(CobranzaResponse.class, RetrofitCobranza.class);
        this.params = params;
    }

    @Override
    public CobranzaResponse loadDataFromNetwork() throws Exception {

        // The reply may be null, so it is checked before its httpCode is read. Either way it is
        // returned to the caller with no session or local state changed.
        CobranzaResponse abonoRequest = getService().getCancelacionResponse(params);
        if (abonoRequest != null) {
            int httpCode = abonoRequest.getHttpCode();
            if (httpCode == 0) {

            }
        }
        return abonoRequest;
    }
}
