/*
 * Sends a GuardarCambioOV object as the body of one call through RetrofitGuardaCambio and returns
 * the RespuestaCambioPojo reply to the RoboSpice caller as it arrives.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitGuardaCambio;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;
import com.galsalia.oficinavirtual.pojo.RespuestaCambioPojo;

public class GuardaCambioRequest extends RetrofitSpiceRequest<RespuestaCambioPojo, RetrofitGuardaCambio> {

    private GuardarCambioOV request;

    public GuardaCambioRequest(GuardarCambioOV request) {

        super(RespuestaCambioPojo.class, RetrofitGuardaCambio.class);
        this.request = request;
    }

    @Override
    public RespuestaCambioPojo loadDataFromNetwork() throws Exception {
        // No status check or session update happens here, so the caller reads the reply's outcome
        // itself.
        return getService().getResponse(request);
    }
}
