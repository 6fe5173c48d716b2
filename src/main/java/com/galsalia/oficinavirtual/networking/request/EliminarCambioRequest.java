/*
 * Sends an EliminarCambioOV to getResponse on the RetrofitGuardaCambio service and returns the
 * EliminaCambioResponse as received; no status code is checked and no local state changes.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.EliminaCambioResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitGuardaCambio;
import com.galsalia.oficinavirtual.pojo.EliminarCambioOV;

public class EliminarCambioRequest extends RetrofitSpiceRequest<EliminaCambioResponse, RetrofitGuardaCambio> {
    private EliminarCambioOV request;

    public EliminarCambioRequest(EliminarCambioOV request) {
        super(EliminaCambioResponse.class, RetrofitGuardaCambio.class);
        this.request = request;
    }

    @Override
    public EliminaCambioResponse loadDataFromNetwork() throws Exception {

        // Runs synchronously on the RoboSpice worker; any exception from the service reaches the
        // request listener as a failure.
        EliminaCambioResponse eliminaCambioResponse = getService().getResponse(this.request);

        return eliminaCambioResponse;
    }
}
