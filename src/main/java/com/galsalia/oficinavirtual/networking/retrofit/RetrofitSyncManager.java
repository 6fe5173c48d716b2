/*
 * Declares the manager-office GET endpoints, each with fixed, typed @Query parameters instead of a
 * map, plus one parameterless reasons lookup. Each method blocks the calling thread until the
 * reply is parsed into its payload type. Every query key is the exact name the server reads,
 * including spellings such as camapanaAnterior, so renaming a key breaks the request even when the
 * Java parameter name stays the same.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ManagerGeneralTotals;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncChangesPayload;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncCreditNotesPayload;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncOrdersPayload;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncStencilPayload;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncZoneCreditNotesPayload;
import com.galsalia.oficinavirtual.networking.model.ObtenerMotivosResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RetrofitSyncManager {

    /**
     * Java names differ from the wire names here: tipoOV is sent as division and esAdministrador
     * as esGerente, and booleans become true or false, so getDashboardData(12, 3, 5, ...) starts
     * its query with distrito=12&anoFiscal=3&campana=5.
     */
    @GET("/oficinaGerentes/desgloceGeneralTotales")
    ManagerGeneralTotals getDashboardData(@Query("distrito") int distrito,
                                          @Query("anoFiscal") int anoFiscal,
                                          @Query("campana") int campana,
                                          @Query("division") int tipoOV,
                                          @Query("esGerente") boolean esAdministrador,
                                          @Query("camapanaAnterior") int previousCampanna,
                                          @Query("anoAnterior") int previousAnioFiscal,
                                          @Query("esDirectora") boolean esDirectora);


    /**
     * Unlike getDashboardData, this call and the ones after it send the fiscal year under the key
     * anioFiscal.
     */
    @GET("/oficinaGerentes/stencil")
    ManagerSyncStencilPayload getStencilData(@Query("campana") int campana,
                                             @Query("anioFiscal") int anoFiscal,
                                             @Query("distrito") int distrito);

    @GET("/oficinaGerentes/getListaPedidos")
    ManagerSyncOrdersPayload getOrdersData(@Query("campana") int campana,
                                           @Query("anioFiscal") int anoFiscal,
                                           @Query("distrito") int distrito);

    /**
     * zonas is a single String, so any list of zones has to be packed into one string by the
     * caller.
     */
    @GET("/oficinaGerentes/resumenTotalesCambios")
    ManagerSyncChangesPayload getChangesData(@Query("campana") int campana,
                                             @Query("esFronterizo") boolean esFronterizo,
                                             @Query("esTrendSetter") boolean esTrendSetter,
                                             @Query("anioFiscal") int anoFiscal,
                                             @Query("distrito") int distrito,
                                             @Query("zonas") String zonas);

    @GET("/oficinaGerentes/resumenTotalesNotasCreditoDetalle")
    ManagerSyncCreditNotesPayload getCreditNotesData(@Query("campana") int campana,
                                                     @Query("anioFiscal") int anoFiscal,
                                                     @Query("distrito") int distrito,
                                                     @Query("zonas") String zonas);

    @GET("/oficinaGerentes/resumenTotalesNotasCredito")
    ManagerSyncZoneCreditNotesPayload getZonesCreditNotesData(@Query("campana") int campana,
                                                              @Query("anioFiscal") int anoFiscal,
                                                              @Query("distrito") int distrito);

    /**
     * Takes no parameters, so it requests the same path as RetrofitMotivosCambios with an empty
     * query string.
     */
    @GET("/detalleFulleretteService/obtieneMotivos")
    ObtenerMotivosResponse getChangesMotives();
}
