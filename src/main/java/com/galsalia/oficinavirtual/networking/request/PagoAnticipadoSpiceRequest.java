/*
 * Sends the applied-payment object as is to the advance-payment service and returns the
 * CobranzaResponse without inspecting it. Unlike the other sync requests it does no reflection,
 * storage or SessionBean update.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitPagoAnticipado;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

public class PagoAnticipadoSpiceRequest extends
        RetrofitSpiceRequest<CobranzaResponse, RetrofitPagoAnticipado> {

    private OperacionPagoAplicado request;

    /**
     * The object is kept by reference and handed to getResponse when the request runs.
     */
    public PagoAnticipadoSpiceRequest(OperacionPagoAplicado request) {
        super(CobranzaResponse.class, RetrofitPagoAnticipado.class);
        this.request = request;
    }

    @Override
    public CobranzaResponse loadDataFromNetwork() throws Exception {
        return getService().getResponse(request);
    }

}
