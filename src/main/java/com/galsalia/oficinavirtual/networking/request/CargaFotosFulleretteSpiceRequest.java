/*
 * Uploads a photo for a numbered fullerette, with its document type, via uploadFotoFullerette on
 * the RetrofitCargaFotoFullerette service and returns the reply as it is.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CargaFotoFulleretteParams;
import com.galsalia.oficinavirtual.networking.model.CargaFotoFulleretteResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCargaFotoFullerette;

public class CargaFotosFulleretteSpiceRequest extends RetrofitSpiceRequest<CargaFotoFulleretteResponse, RetrofitCargaFotoFullerette> {

    private CargaFotoFulleretteParams request;

    private static final String CACHE_CARGA_FOTO_FULLERETTE = "carga_foto_fullerette";

    public CargaFotosFulleretteSpiceRequest(CargaFotoFulleretteParams request) {
        super(CargaFotoFulleretteResponse.class, RetrofitCargaFotoFullerette.class);
        this.request = request;
    }

    /**
     * Static accessor for carga_foto_fullerette, the same key that
     * CargaFotosDomiciliosSpiceRequest returns.
     */
    public static String getKeyCache() {
        return CACHE_CARGA_FOTO_FULLERETTE;
    }

    @Override
    public CargaFotoFulleretteResponse loadDataFromNetwork() throws Exception {


        // Only file, tipoDocumento and numFullerette are read from the params; the call blocks the
        // worker thread until the upload finishes or throws.
        CargaFotoFulleretteResponse cargaFotoFulleretteResponse = getService().uploadFotoFullerette(request.getFile(),
                request.getTipoDocumento(), request.getNumFullerette());

        return cargaFotoFulleretteResponse;
    }

}
