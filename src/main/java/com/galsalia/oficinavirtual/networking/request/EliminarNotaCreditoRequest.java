/*
 * Sends an EliminarNotasOV object as the body of one call through the RetrofitEliminaNotaCredito
 * service and hands the RespuestaEliminaNotaCredito reply back to the RoboSpice caller unchanged.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitEliminaNotaCredito;
import com.galsalia.oficinavirtual.pojo.EliminarNotasOV;
import com.galsalia.oficinavirtual.pojo.RespuestaEliminaNotaCredito;

public class EliminarNotaCreditoRequest extends RetrofitSpiceRequest<RespuestaEliminaNotaCredito, RetrofitEliminaNotaCredito> {

    private EliminarNotasOV request;

    public EliminarNotaCreditoRequest(EliminarNotasOV request) {

        super(RespuestaEliminaNotaCredito.class, RetrofitEliminaNotaCredito.class);
        this.request = request;
    }

    @Override
    public RespuestaEliminaNotaCredito loadDataFromNetwork() throws Exception {
        // RoboSpice runs this off the UI thread, and the reply is returned as given, with no
        // status check, local save or session update.
        return getService().getResponse(request);
    }
}
