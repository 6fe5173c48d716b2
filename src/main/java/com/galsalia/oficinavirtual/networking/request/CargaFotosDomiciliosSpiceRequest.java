/*
 * Uploads an address photo through uploadFotoDomicilios on the RetrofitCargaFotoFullerette
 * service, sending the file together with its address DTO, and passes the reply back without
 * checking its code or updating local state.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CargaFotoDomiciliosParams;
import com.galsalia.oficinavirtual.networking.model.CargaFotoDomiciliosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCargaFotoFullerette;

public class CargaFotosDomiciliosSpiceRequest extends RetrofitSpiceRequest<CargaFotoDomiciliosResponse, RetrofitCargaFotoFullerette> {

    private CargaFotoDomiciliosParams request;

    /**
     * Same string value as the key in CargaFotosFulleretteSpiceRequest, so both getKeyCache
     * methods return an identical key.
     */
    private static final String CACHE_CARGA_FOTO_FULLERETTE = "carga_foto_fullerette";

    public CargaFotosDomiciliosSpiceRequest(CargaFotoDomiciliosParams request) {
        super(CargaFotoDomiciliosResponse.class, RetrofitCargaFotoFullerette.class);
        this.request = request;
    }

    public static String getKeyCache() {
        return CACHE_CARGA_FOTO_FULLERETTE;
    }

    @Override
    public CargaFotoDomiciliosResponse loadDataFromNetwork() throws Exception {


        // The call blocks the worker thread; any exception from the upload propagates to RoboSpice
        // as the request failure.
        CargaFotoDomiciliosResponse cargaFotoDomiciliosResponse = getService().uploadFotoDomicilios(request.getFile(),
                request.getDireccionDTO());

        return cargaFotoDomiciliosResponse;
    }

}
