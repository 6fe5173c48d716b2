/*
 * Uploads a contract document: loadDataFromNetwork unpacks CargaArchivosParams into the eight
 * arguments of RetrofitCargaArchivos.uploadFiles and returns the server reply without inspecting
 * it or touching local state.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.CargaArchivosParams;
import com.galsalia.oficinavirtual.networking.model.CargaArchivosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCargaArchivos;

public class CargaArchivosSpiceRequest extends RetrofitSpiceRequest<CargaArchivosResponse, RetrofitCargaArchivos> {

    private CargaArchivosParams request;

    private static final String CACHE_CARGA_ARCHIVOS_CONTRATOS = "carga_archivos_contratos";

    public CargaArchivosSpiceRequest(CargaArchivosParams request) {
        super(CargaArchivosResponse.class, RetrofitCargaArchivos.class);
        this.request = request;
    }

    /**
     * Static so the key can be read without building a request; it returns the constant
     * carga_archivos_contratos.
     */
    public static String getKeyCache() {
        return CACHE_CARGA_ARCHIVOS_CONTRATOS;
    }

    @Override
    public CargaArchivosResponse loadDataFromNetwork() throws Exception {


        // Argument order must match uploadFiles: file, tipoDocumento, numFullerette, zona,
        // contratoId, nombreContrato, referencia, tipoContrato.
        CargaArchivosResponse cargaArchivosResponse = getService().uploadFiles(request.getFile(),
                request.getTipoDocumento(), request.getNumFullerette(),
                request.getZona(), request.getContratoId(), request.getNombreContrato(), request.getReferencia(), request.getTipoContrato());

        return cargaArchivosResponse;
    }

}
