/*
 * Keeps a local ORMLite table of DetalleCambioOPI rows and ties it to pending requests stored
 * through TransaccionesPendientesDao. The basic methods read, upsert and delete rows keyed by user
 * and numeroFullerette. hacerCambioLocal and eliminaCambioLocal are built on those methods and
 * also update the ResumenCambio, ResumenArticuloCambios and ResumenArticuloNotasCredito DAOs. A
 * change is saved as a local row plus a Gson-serialized GuardarCambioOV in a pending transaction
 * of type 7. A removal either edits that type 7 payload or adds the cambio id to an
 * EliminarCambioOV of type 8. The ORMLite DAO handles are cached in static fields that every
 * instance shares.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.ResumenArticuloCambios;
import com.galsalia.oficinavirtual.dao.ResumenCambio;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.respuestaServices.Cambio;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleCambio;
import com.galsalia.oficinavirtual.pojo.EliminarCambioOV;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends DatabaseHelper, which supplies getDao and getRuntimeExceptionDao. The constructor also
 * builds this instance's own helper DAOs and date formatters.
 */
public class DetalleCambioOpiDao extends DatabaseHelper{

    /**
     * Static, so the first instance that calls getDetalleCambioOPIDao fills it and every later
     * instance reuses the same handle. The lazy null check takes no lock.
     */
    private static Dao<DetalleCambioOPI, Long> detalleCambioOPILongDao;
    /**
     * Shared and lazily filled in the same way as the Dao above. The delete methods use it, so
     * delete returns its row count without a checked SQLException.
     */
    private static RuntimeExceptionDao<DetalleCambioOPI, Long> detalleCambioOPILongRuntimeExceptionDao;
    private ResumenCambioDao resumenCambioDao;
    private ResumenArticuloNotasCreditoDao resumenArticuloNotasCreditoDao;
    private ResumenArticuloCambiosDao resumenArticuloCambiosDao;
    private TransaccionesPendientesDao transaccionesPendientesDao;
    /**
     * Day-first pattern used for fechaTransaccion on every pending transaction this class builds.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Pattern with milliseconds, used only for Cambio.ultimaModificacion inside the
     * GuardarCambioOV payload.
     */
    private SimpleDateFormat simpleDateFormatOPI;
    public DetalleCambioOpiDao(Context context) {
        super(context);
        // The helper DAOs are built from the session's context. The context argument reaches only
        // the superclass.
        resumenCambioDao = new ResumenCambioDao(SessionBean.getInstance().getContext());
        resumenArticuloNotasCreditoDao = new ResumenArticuloNotasCreditoDao(SessionBean.getInstance().getContext());
        resumenArticuloCambiosDao = new ResumenArticuloCambiosDao(SessionBean.getInstance().getContext());
        transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        simpleDateFormatOPI = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * Fetches the DAO lazily and caches it. If getDao throws SQLException, the exception
     * propagates and the cache stays null, so a later call tries again.
     */
    public Dao<DetalleCambioOPI, Long> getDetalleCambioOPIDao() throws SQLException {
        if (detalleCambioOPILongDao == null) {
            detalleCambioOPILongDao = getDao(DetalleCambioOPI.class);
        }
        return detalleCambioOPILongDao;
    }

    /**
     * Same lazy caching as getDetalleCambioOPIDao, but for the wrapper that turns SQLException
     * into an unchecked exception.
     */
    public RuntimeExceptionDao<DetalleCambioOPI, Long> getDetalleCambioOPIRuntimeExceptionDao() throws SQLException {
        if (detalleCambioOPILongRuntimeExceptionDao == null) {
            detalleCambioOPILongRuntimeExceptionDao = getRuntimeExceptionDao(DetalleCambioOPI.class);
        }
        return detalleCambioOPILongRuntimeExceptionDao;
    }

    /**
     * Upserts one detail row. An _id of -1 keeps whatever id the object already has; any other
     * value overwrites it. Returns false only when getting the DAO or createOrUpdate throws
     * SQLException. Other runtime exceptions are not caught here.
     */
    public boolean insert(DetalleCambioOPI detalleCambioOPI, long _id) {
        Dao<DetalleCambioOPI, Long> mdao = null;
        boolean resultado = false;

        try {
            if (_id != -1l) {
                detalleCambioOPI.set_id(_id);
            }

            // Best-effort enrichment. It copies numeroFullerette and campana from the matching
            // ResumenCambio. Any exception is ignored, and the row is then saved with the values
            // it already had.
            try {
                ResumenCambio resumenCambio = null;
                // A cambioId of 0 means the summary is found by the session uid and the fullerette
                // number as text. Otherwise it is found by cambioId.
                if (detalleCambioOPI.getCambioId() == 0l) {
                    resumenCambio = resumenCambioDao.getResumenCambio(SessionBean.getInstance().getUid(), String.valueOf(detalleCambioOPI.getNumeroFullerette()));
                }else{
                    resumenCambio = resumenCambioDao.getResumenCambio(detalleCambioOPI.getCambioId());
                }
                // When no summary is found, the detail keeps its own numeroFullerette and campana.
                if (resumenCambio != null) {
                    detalleCambioOPI.setNumeroFullerette(resumenCambio.getNumeroFullerette());
                    detalleCambioOPI.setCampana(resumenCambio.getCampanaPedido());
                }
            } catch (Exception e) {
            }

            mdao = getDetalleCambioOPIDao();
            // createOrUpdate updates the row when the object's id is already stored and creates
            // one otherwise.
            mdao.createOrUpdate(detalleCambioOPI);
            resultado = true;

        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record "
                    + detalleCambioOPI.get_id());
            resultado = false;
        }

        return resultado;
    }

    /**
     * Deletes every row of the given user. Returns false on SQLException and also when no row
     * matched, so a user with no rows reports false.
     */
    public boolean deleteAll(String user) {
        boolean resultado = true;
        try {
            DeleteBuilder<DetalleCambioOPI, Long> deleteBuilder = getDetalleCambioOPIDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            if (getDetalleCambioOPIRuntimeExceptionDao().delete(deleteBuilder.prepare()) < 1) {
                resultado = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            resultado = false;
        }
        return resultado;
    }
    /**
     * Same contract as deleteAll, but removes a single row by _id. Returns false if that row was
     * not found or the delete failed.
     */
    public boolean delete(long _id) {
        boolean resultado = true;
        try {
            DeleteBuilder<DetalleCambioOPI, Long> deleteBuilder = getDetalleCambioOPIDao().deleteBuilder();
            deleteBuilder.where().eq("_id", _id);
            if (getDetalleCambioOPIRuntimeExceptionDao().delete(deleteBuilder.prepare()) < 1) {
                resultado = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            resultado = false;
        }
        return resultado;
    }
    /**
     * Saves a list of details for a user. With cleanup set, old rows are removed only when the new
     * list has at least one item, so an empty list never wipes existing data. Each item is stamped
     * with user and upserted with -1, so its own id is kept. insert's boolean result is not read:
     * the result becomes false only when an exception escapes insert. A null list returns true and
     * does nothing. The method is synchronized on the instance only.
     */
    public synchronized boolean saveList(List<DetalleCambioOPI> list, String user, boolean cleanup) {
        boolean resultado = true;
        boolean error = false;
        if (list != null) {
            if (cleanup) {
                if (list.size() >= 1) {
                    deleteAll(user);
                }
            }

            for (DetalleCambioOPI item : list) {
                try {
                    item.setUser(user);
                    insert(item, -1l);
                } catch (Exception e) {
                    error = true;
                }
            }
        }

        if (error) {
            resultado = false;
        }

        return resultado;
    }

    /**
     * Returns all rows of a user for one fullerette number. On any exception it prints the stack
     * trace and returns an empty list, so callers can iterate without a null check.
     */
    public List<DetalleCambioOPI> getListaDetalles(String user, int numero_fullerette) {
        List<DetalleCambioOPI> list = null;
        try {
            QueryBuilder<DetalleCambioOPI, Long> queryBuilder = getDetalleCambioOPIDao().queryBuilder();
            queryBuilder.where().eq("user", user).and().eq("numeroFullerette", numero_fullerette);
            list = getDetalleCambioOPIDao().query(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
    /**
     * Narrows the previous query by campana. hacerCambioLocal uses it to copy the earlier details
     * of the same order into a new request.
     */
    public List<DetalleCambioOPI> getListaDetalles(String user, int numero_fullerette, int campana) {
        List<DetalleCambioOPI> list = null;
        try {
            QueryBuilder<DetalleCambioOPI, Long> queryBuilder = getDetalleCambioOPIDao().queryBuilder();
            queryBuilder.where().eq("user", user).and().eq("numeroFullerette", numero_fullerette).and().eq("campana", campana);
            list = getDetalleCambioOPIDao().query(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns the first row matching all five columns. Returns null when nothing matches or when
     * the query throws, since every exception is caught inside.
     */
    public DetalleCambioOPI getItem(String user, int numeroFullerette,int campana,String ClaveArticuloSolicitado, int consecutivoSolicitado) throws NullPointerException {
        DetalleCambioOPI detalleCambioOPI = null;
        try {
            QueryBuilder<DetalleCambioOPI, Long> queryBuilder = getDetalleCambioOPIDao().queryBuilder();
            queryBuilder.where()
                    .eq("user", user).and()
                    .eq("numeroFullerette", numeroFullerette).and()
                    .eq("campana", campana).and()
                    .eq("ClaveArticuloSolicitado", ClaveArticuloSolicitado).and()
                    .eq("consecutivoSolicitado", consecutivoSolicitado);
            detalleCambioOPI = getDetalleCambioOPIDao().queryForFirst(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detalleCambioOPI;
    }

    /**
     * Records one change locally and queues it as a type 7 request. It first rejects duplicates
     * through existDetalleCambioOPI. It then starts a new GuardarCambioOV, or extends the one
     * already pending for this fullerette. Both paths save the detail row, the pending request,
     * the adjusted counts in both article summaries and the ResumenCambio. Returns true only when
     * the saves succeed and both count updates report true. The result of ResumenCambioDao.insert
     * is not checked.
     */
    public boolean hacerCambioLocal(String user, DetalleCambioOPI detalleCambioOPI, int numeroFullerette, int campana, int anio, String claveArticulo, int cantidadFinal, ResumenArticuloCambios articuloCambios, int cantidadQuiereDevolver, ResumenCambio resumenCambio) {
        boolean resultado = true;
        Gson gson = new Gson();
        // A stored row with the same user, fullerette, solicited key, returned key and motive
        // rejects the call, and nothing is written.
        if(!existDetalleCambioOPI(user,numeroFullerette,detalleCambioOPI)){
            detalleCambioOPI.setUser(user);
            detalleCambioOPI.setNumeroFullerette(numeroFullerette);
            // The row is stored with sincronizado_opi false. Nothing in this class sets it back to
            // true.
            detalleCambioOPI.setSincronizado_opi(false);
            // Type 7 is the pending kind used here for GuardarCambioOV payloads.
            // eliminaCambioLocal uses type 8 for EliminarCambioOV.
            TransaccionesPendientes transaccionesPendientes = transaccionesPendientesDao.getTransaccionPendiente(String.valueOf(numeroFullerette), 7);
            if(transaccionesPendientes == null){
                GuardarCambioOV guardarCambioOV = new GuardarCambioOV();
                Cambio cambio = new Cambio();
                // Without a ResumenCambio, the header and the new detail carry cambioId 0. With
                // one, both carry its cambioId.
                if(resumenCambio == null){
                    cambio.setCambioId(0);
                }else{
                    cambio.setCambioId(resumenCambio.getCambioId());
                }

                cambio.setUltimaModificacion(simpleDateFormatOPI.format(new Date(System.currentTimeMillis())));
                // anoFiscal, campanaActual and zona come from the session. anoPedido and
                // campanaPedido come from the anio and campana arguments.
                cambio.setAnoFiscal(SessionBean.getInstance().getAnoFiscal());
                cambio.setCampanaVenta(SessionBean.getInstance().getCampanaActual());
                cambio.setZona(SessionBean.getInstance().getZona());
                cambio.setNumeroFullerette(numeroFullerette);
                cambio.setAnoPedido(anio);
                cambio.setCampanaPedido(campana);

                List<DetalleCambio> listaDetalles = new ArrayList<>();
                DetalleCambio detalleCambio = new DetalleCambio();
                if(resumenCambio == null){
                    detalleCambio.setCambioId(0);
                }else{
                    detalleCambio.setCambioId(resumenCambio.getCambioId());
                }
                detalleCambio.setMotivoDevolucion(detalleCambioOPI.getMotivoDevolucion());
                detalleCambio.setClaveArticuloDevuelto(detalleCambioOPI.getClaveArticuloDevuelto());
                detalleCambio.setConsecutivoDevuelto(detalleCambioOPI.getConsecutivoDevuelto());
                // cantidadDevuelta takes the cantidadQuiereDevolver argument, while
                // cantidadSolicitada still comes from the detail itself.
                detalleCambio.setCantidadDevuelta(cantidadQuiereDevolver);
                detalleCambio.setCantidadSolicitada(detalleCambioOPI.getCantidadSolicitada());
                detalleCambio.setConsecutivoSolicitado(detalleCambioOPI.getConsecutivoSolicitado());
                detalleCambio.setClaveArticuloSolicitado(detalleCambioOPI.getClaveArticuloSolicitado());
                // The detail built here always gets codigoOrigen 6. Copied earlier details keep
                // their stored codigoOrigen.
                detalleCambio.setCodigoOrigen(6);
                if(resumenCambio == null){
                    detalleCambio.setDetalleCambioId(0);
                }else{
                    // detalleCambioId is filled from the summary's cambioId, so it equals the
                    // header's cambioId, or 0 without a summary.
                    detalleCambio.setDetalleCambioId(resumenCambio.getCambioId());
                }
                // The request carries the whole set for the order. Each stored detail of this
                // user, fullerette and campana is copied without a detalleCambioId, and the new
                // detail goes last. For example, two stored details give a list of three with the
                // new one at index 2. The new detail is not saved yet, so it is not read back
                // here.
                List<DetalleCambioOPI> listaAnt = getListaDetalles(user,numeroFullerette,campana);
                for(DetalleCambioOPI item: listaAnt){
                    System.out.println("Iterando lista de Detalles Anterior --> "+item);
                    DetalleCambio detalleCambio1 = new DetalleCambio();
                    detalleCambio1.setCambioId(item.getCambioId());
                    detalleCambio1.setCantidadDevuelta(item.getCantidadDevuelta());
                    detalleCambio1.setCantidadSolicitada(item.getCantidadSolicitada());
                    detalleCambio1.setClaveArticuloDevuelto(item.getClaveArticuloDevuelto());
                    detalleCambio1.setClaveArticuloSolicitado(item.getClaveArticuloSolicitado());
                    detalleCambio1.setCodigoOrigen(item.getCodigoOrigen());
                    detalleCambio1.setConsecutivoDevuelto(item.getConsecutivoDevuelto());
                    detalleCambio1.setConsecutivoSolicitado(item.getConsecutivoSolicitado());
                    detalleCambio1.setMotivoDevolucion(item.getMotivoDevolucion());
                    listaDetalles.add(detalleCambio1);
                }
                listaDetalles.add(detalleCambio);
                guardarCambioOV.setCambio(cambio);
                guardarCambioOV.setDetalles(listaDetalles);
                // The pending row starts with intentos 0. Its ano and campana are the session's
                // values, not the order's anio and campana.
                TransaccionesPendientes transaccionesPendientes1 = new TransaccionesPendientes();
                transaccionesPendientes1.setPeticion(gson.toJson(guardarCambioOV));
                transaccionesPendientes1.setIntentos(0);
                transaccionesPendientes1.setUser(user);
                transaccionesPendientes1.setTipoTransaccion(7);
                transaccionesPendientes1.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                transaccionesPendientes1.setNumeroFullerette(numeroFullerette);
                transaccionesPendientes1.setAno(SessionBean.getInstance().getAnoFiscal());
                transaccionesPendientes1.setCampana(SessionBean.getInstance().getCampanaActual());
                // Order in this branch: first the local detail, then the pending row. If the
                // pending row fails, the detail row stays saved and false is returned.
                if(insert(detalleCambioOPI,-1)){
                    if(transaccionesPendientesDao.insert(transaccionesPendientes1, user)){
                        // Both summaries receive the same cantidadFinal for claveArticulo. The
                        // second update runs even when the first returns false.
                        boolean notaL = resumenArticuloNotasCreditoDao.modificaCantidadArticulosLocalmente(user,numeroFullerette,campana,claveArticulo, cantidadFinal);
                        boolean cambioL = resumenArticuloCambiosDao.modificaCantidadArticulosLocalmente(user,numeroFullerette,campana,claveArticulo, cantidadFinal);
                        // The summary is looked up by the session uid, not the user argument. idT
                        // stays -1 for a new ResumenCambio and takes the stored row's _id
                        // otherwise.
                        ResumenCambio resumenCambio1 = resumenCambioDao.getResumenCambio(SessionBean.getInstance().getUid(),String.valueOf(numeroFullerette));
                        long idT = -1;
                        if(resumenCambio1 == null){
                            resumenCambio1= new ResumenCambio();
                        }else{
                            idT = resumenCambio1.get_id();
                        }
                        resumenCambio1.setUser(SessionBean.getInstance().getUid());
                        resumenCambio1.setCampanaPedido(campana);
                        resumenCambio1.setNumeroFullerette(numeroFullerette);
                        // devuelto and solicitado are both set to cantidadQuiereDevolver,
                        // replacing earlier values instead of adding to them.
                        resumenCambio1.setDevuelto(cantidadQuiereDevolver);
                        resumenCambio1.setModificado(false);
                        resumenCambio1.setSolicitado(cantidadQuiereDevolver);
                        resumenCambio1.setSincronizado(false);
                        resumenCambio1.setReal(true);
                        resumenCambio1.setActiva(false);
                        resumenCambioDao.insert(resumenCambio1,idT);
                        resultado = notaL && cambioL;
                    }else{
                        System.out.println("no se pudo guardar la transaccion penduente");
                        resultado = false;
                    }
                }else{
                    System.out.println("Hubo un error guardando el registro detalleCambioOPI.insert");
                    resultado = false;
                }
            }else{
                // A type 7 request already waits for this fullerette, so its JSON is parsed back
                // and extended instead of starting a new one.
                GuardarCambioOV guardarCambioOV = gson.fromJson(transaccionesPendientes.getPeticion(), GuardarCambioOV.class);
                List<DetalleCambio> listaDetalles = guardarCambioOV.getDetalles();
                boolean error = false;
                if(listaDetalles != null){
                    for(DetalleCambio detalleCambio: listaDetalles){
                        // Compares each queued detail's claveArticuloSolicitado with the
                        // claveArticulo argument, ignoring case. A single match rejects the whole
                        // call before anything is written.
                        if(detalleCambio.getClaveArticuloSolicitado().equalsIgnoreCase(claveArticulo)){
                            System.out.println("Ya existe la peticion en este registro");
                            error = true;
                            break;
                        }
                    }
                }
                if(error){
                    resultado = false;
                }else{
                    if(listaDetalles == null){
                        listaDetalles = new ArrayList<>();
                    }
                    DetalleCambio detalleCambio = new DetalleCambio();
                    // The appended detail always gets cambioId 0 and no detalleCambioId, whatever
                    // resumenCambio holds.
                    detalleCambio.setCambioId(0);
                    detalleCambio.setMotivoDevolucion(detalleCambioOPI.getMotivoDevolucion());
                    detalleCambio.setClaveArticuloDevuelto(detalleCambioOPI.getClaveArticuloDevuelto());
                    detalleCambio.setConsecutivoDevuelto(detalleCambioOPI.getConsecutivoDevuelto());
                    detalleCambio.setCantidadDevuelta(cantidadQuiereDevolver);
                    detalleCambio.setCantidadSolicitada(detalleCambioOPI.getCantidadSolicitada());
                    detalleCambio.setConsecutivoSolicitado(detalleCambioOPI.getConsecutivoSolicitado());
                    detalleCambio.setClaveArticuloSolicitado(detalleCambioOPI.getClaveArticuloSolicitado());
                    detalleCambio.setCodigoOrigen(6);
                    listaDetalles.add(detalleCambio);
                    guardarCambioOV.setDetalles(listaDetalles);
                    // A new TransaccionesPendientes object carrying the extended payload is passed
                    // to insert. The _id of the row read above is not copied onto it.
                    TransaccionesPendientes transaccionesPendientes1 = new TransaccionesPendientes();
                    transaccionesPendientes1.setPeticion(gson.toJson(guardarCambioOV));
                    transaccionesPendientes1.setIntentos(0);
                    transaccionesPendientes1.setUser(user);
                    transaccionesPendientes1.setTipoTransaccion(7);
                    transaccionesPendientes1.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                    transaccionesPendientes1.setNumeroFullerette(numeroFullerette);
                    transaccionesPendientes1.setAno(SessionBean.getInstance().getAnoFiscal());
                    transaccionesPendientes1.setCampana(SessionBean.getInstance().getCampanaActual());
                    // Order differs from the first branch: pending row, then both count updates,
                    // then the local detail. A failed detail insert therefore leaves the queued
                    // request and the changed counts in place.
                    if(transaccionesPendientesDao.insert(transaccionesPendientes1, user)){
                        boolean notaL = resumenArticuloNotasCreditoDao.modificaCantidadArticulosLocalmente(user,numeroFullerette,campana,claveArticulo, cantidadFinal);
                        boolean cambioL = resumenArticuloCambiosDao.modificaCantidadArticulosLocalmente(user,numeroFullerette,campana,claveArticulo, cantidadFinal);
                        if(insert(detalleCambioOPI, -1l)){
                            ResumenCambio resumenCambio1 = resumenCambioDao.getResumenCambio(SessionBean.getInstance().getUid(),String.valueOf(numeroFullerette));
                            long idT = -1;
                            if(resumenCambio1 == null){
                                resumenCambio1= new ResumenCambio();
                            }else{
                                idT = resumenCambio1.get_id();
                            }
                            resumenCambio1.setUser(SessionBean.getInstance().getUid());
                            resumenCambio1.setCampanaPedido(campana);
                            resumenCambio1.setNumeroFullerette(numeroFullerette);
                            resumenCambio1.setDevuelto(cantidadQuiereDevolver);
                            resumenCambio1.setModificado(false);
                            resumenCambio1.setSolicitado(cantidadQuiereDevolver);
                            resumenCambio1.setSincronizado(false);
                            resumenCambio1.setActiva(false);
                            resumenCambio1.setReal(true);
                            resumenCambioDao.insert(resumenCambio1, idT);
                            resultado = notaL && cambioL;
                        }else{
                            resultado = false;
                        }

                    }else{
                        System.out.println("no se pudo guardar la transaccion penduente");
                        resultado = false;
                    }
                }
            }
        }else{
            //Ya existe ese detalle
            System.out.println("");
            // Reached when existDetalleCambioOPI found a matching row.
            resultado = false;
        }

        return resultado;
    }

    /**
     * Undoes a change for item. First, ResumenArticuloCambiosDao and then
     * ResumenArticuloNotasCreditoDao set the article count to nuevaCantidad; the second runs only
     * if the first succeeds. Without a type 7 request, the item's cambioId is queued in a type 8
     * request. With a type 7 request and no type 8 request, the item is removed from the queued
     * GuardarCambioOV and its local row is deleted. With both, it returns false after the counts
     * were already changed.
     */
    public boolean eliminaCambioLocal(int nuevaCantidad, String claveArticulo, int numeroFullerette,DetalleCambioOPI item){
        int deCuantoSeEsta = item.getCantidadSolicitada()+item.getCantidadDevuelta();
        Gson gson = new Gson();
        boolean resultado = true;
                if(resumenArticuloCambiosDao.modificaCantidadArticulosLocalmente(SessionBean.getInstance().getUid(),numeroFullerette,item.getCampana(), claveArticulo, nuevaCantidad)){
                    if(resumenArticuloNotasCreditoDao.modificaCantidadArticulosLocalmente(SessionBean.getInstance().getUid(),numeroFullerette,item.getCampana(), claveArticulo, nuevaCantidad)){
                        try {
                            // Both lookups use only the fullerette number: 8 is the removal kind
                            // and 7 the save kind.
                            TransaccionesPendientes transaccionesPendientes = transaccionesPendientesDao.getTransaccionPendiente(String.valueOf(numeroFullerette), 8);//elimi
                            TransaccionesPendientes transaccionesPendientes1 = transaccionesPendientesDao.getTransaccionPendiente(String.valueOf(numeroFullerette), 7);//guar
                            if(transaccionesPendientes1 == null){
                                //eliminamos solo el cambio por id sin verificar cantidades
                                EliminarCambioOV eliminarCambioOV = null;
                                // An existing type 8 row is reused: its payload is parsed and
                                // extended, and the object keeps its own _id. Otherwise a new row
                                // and a new payload are created.
                                if(transaccionesPendientes == null){
                                    transaccionesPendientes = new TransaccionesPendientes();
                                }else{
                                    eliminarCambioOV = gson.fromJson(transaccionesPendientes.getPeticion(), EliminarCambioOV.class);
                                }
                                if(eliminarCambioOV == null){
                                    eliminarCambioOV = new EliminarCambioOV();
                                }
                                // Each nested level (payload, ArrayOfLong, list) is created when
                                // missing, so the id can always be appended. For example, a
                                // payload holding ids 10 and 11 becomes 10, 11 and item's
                                // cambioId. Duplicates are not filtered.
                                EliminarCambioOV.ArrayOfLong arrayOfLong = eliminarCambioOV.getCambios();
                                if(arrayOfLong == null){
                                    arrayOfLong = new EliminarCambioOV.ArrayOfLong();
                                }
                                List<Long> listaBorrados = arrayOfLong.get_long();
                                if(listaBorrados == null){
                                    listaBorrados = new ArrayList<>();
                                }
                                listaBorrados.add(item.getCambioId());
                                arrayOfLong.set_long(listaBorrados);
                                eliminarCambioOV.setCambios(arrayOfLong);
                                // The header fields are refreshed on every call, with ano and
                                // campana taken from the session.
                                transaccionesPendientes.setTipoTransaccion(8);
                                transaccionesPendientes.setAno(SessionBean.getInstance().getAnoFiscal());
                                transaccionesPendientes.setCampana(SessionBean.getInstance().getCampanaActual());
                                transaccionesPendientes.setNumeroFullerette(numeroFullerette);
                                transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                transaccionesPendientes.setPeticion(gson.toJson(eliminarCambioOV));
                                // insert receives the session uid as the user, and its outcome
                                // alone decides the result of this branch.
                                if(transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid())){
                                    System.out.println("Se elimino un cambio");
                                    resultado = true;
                                }else{
                                    System.out.println("No se elimino nada");
                                    resultado = false;
                                }
                            }else{
                                //Registro existe se debe de actualizar
                                if(transaccionesPendientes == null){
                                    //transaction pendiente
                                    GuardarCambioOV guardarCambioOV = gson.fromJson(transaccionesPendientes1.getPeticion(), GuardarCambioOV.class);
                                    // Keeps every queued detail whose claveArticuloDevuelto
                                    // differs from the item's, ignoring case. Every entry with
                                    // that returned key is dropped, not only the first. For
                                    // example, keys A, B and a with item key A leave only B.
                                    List<DetalleCambio> listaDetalles = guardarCambioOV.getDetalles();
                                    List<DetalleCambio> nuevosDetalles = new ArrayList<>();
                                    if(listaDetalles != null){
                                        for(DetalleCambio detalleCambio: listaDetalles){
                                            if(!detalleCambio.getClaveArticuloDevuelto().equalsIgnoreCase(item.getClaveArticuloDevuelto())){
                                                nuevosDetalles.add(detalleCambio);
                                            }
                                        }
                                        // Nothing is left to send. The pending request, then the
                                        // session's ResumenCambio, then the local row are deleted
                                        // in that order, each only if the previous step succeeded.
                                        // A missing summary returns false and keeps the local row.
                                        if(nuevosDetalles.size() == 0){
                                            if(transaccionesPendientesDao.delete(transaccionesPendientes1)){
                                                ResumenCambio resumenCambio1 = resumenCambioDao.getResumenCambio(SessionBean.getInstance().getUid(),String.valueOf(numeroFullerette));
                                                if(resumenCambio1 != null){
                                                    if(resumenCambioDao.delete(resumenCambio1)){
                                                        // The then-block is empty: on success, resultado
                                                        // stays at its initial true.
                                                        if(delete(item.get_id())){

                                                        }else{
                                                            resultado = false;
                                                        }
                                                    }else{
                                                        resultado = false;
                                                    }
                                                }else{
                                                    resultado = false;
                                                }
                                            }else{
                                                resultado = false;
                                            }
                                        }else{
                                            guardarCambioOV.setDetalles(nuevosDetalles);
                                            // Otherwise the filtered list is written back into the
                                            // existing pending row by its _id, and then the local
                                            // detail row is deleted.
                                            if(transaccionesPendientesDao.updatePeticion(gson.toJson(guardarCambioOV), transaccionesPendientes1.get_id())){
                                                //ahora borrar detallecambioopi
                                                if(delete(item.get_id())){

                                                }else{
                                                    resultado = false;
                                                }
                                            }else{
                                                resultado = false;
                                            }
                                        }
                                    }else{
                                        // A queued request with no details list is not edited and
                                        // returns false.
                                        resultado = false;
                                    }
                                }else{
                                    //peticion a enviar a OPI
                                    resultado = false;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, including a Gson parse error on a stored payload, is
                            // printed and turns the result false. The count changes made before
                            // the try remain.
                            e.printStackTrace();
                            resultado = false;
                        }
                    }else{
                        resultado = false;
                    }
                }else{
                    resultado =  false;
                }
        return resultado;
    }


    /**
     * True when a row exists for the user and fullerette with the same solicited key, returned key
     * and motive as the given detail. Campana and the consecutivo fields are not compared. A query
     * failure is printed and reported as false, so hacerCambioLocal then treats the detail as new.
     */
    public boolean existDetalleCambioOPI(String user, int numeroFullerette,DetalleCambioOPI detalleCambioOPI){
        boolean resultado = false;
        try {
            DetalleCambioOPI detalleCambioOPI1 = getDetalleCambioOPIDao().queryForFirst(getDetalleCambioOPIDao().queryBuilder().where().eq("user", user).and()
                    .eq("numeroFullerette", numeroFullerette).and()
                    .eq("claveArticuloSolicitado", detalleCambioOPI.getClaveArticuloSolicitado()).and()
                    .eq("claveArticuloDevuelto", detalleCambioOPI.getClaveArticuloDevuelto()).and()
                    .eq("motivoDevolucion", detalleCambioOPI.getMotivoDevolucion()).prepare());
            if(detalleCambioOPI1 != null){
                resultado = true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return resultado;
    }


}
