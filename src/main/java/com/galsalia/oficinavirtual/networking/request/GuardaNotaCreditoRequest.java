/*
 * Wraps one credit-note save call as a RoboSpice request: the constructor keeps the payload, and
 * when the spice service runs the request, loadDataFromNetwork hands that payload to the Retrofit
 * service and returns its parsed response.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitGuardarNotaCredito;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.pojo.RespuestaGuardaNotaCredito;

public class GuardaNotaCreditoRequest extends RetrofitSpiceRequest<RespuestaGuardaNotaCredito, RetrofitGuardarNotaCredito> {

    private GuardarNotaDeCreditoOV request;

    public GuardaNotaCreditoRequest(GuardarNotaDeCreditoOV request) {
        super(RespuestaGuardaNotaCredito.class, RetrofitGuardarNotaCredito.class);
        this.request = request;
    }

    @Override
    public RespuestaGuardaNotaCredito loadDataFromNetwork() throws Exception {

        // Any exception from the Retrofit call propagates to RoboSpice, which reports it as a
        // request failure.
        return getService().getResponse(request);
    }
}
