/*
 * Reads and writes ResumenTotalesNotasCredito rows through ORMLite, keyed by user, credit note id,
 * fullerette number, campaign and the "devuelto" kind ("C" or "S"). Both DAO handles are cached in
 * static fields, so every instance shares whichever DAO objects the first caller created. Writes
 * go through insertOrUpdate or insert, which rely on createOrUpdate; saveList feeds whole server
 * lists through them. getLista merges rows of one fullerette into a single "C/S" entry.
 * updateEliminadoLocal deletes or deactivates a note and keeps article return counts and the
 * pending transaction's JSON in step with it.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleNotaCredito;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on DatabaseHelper, whose getDao and getRuntimeExceptionDao supply the DAOs cached below.
 */
public class ResumenTotalesNotasCreditoDao extends DatabaseHelper{
    public ResumenTotalesNotasCreditoDao(Context context) {
        super(context);
    }
    /**
     * Static and lazily filled, so the DAO from the first instance's helper is reused by all later
     * instances.
     */
    private static Dao<ResumenTotalesNotasCredito, Long> resumenTotalesNotasCreditos = null;
    private static RuntimeExceptionDao<ResumenTotalesNotasCredito, Long> resumenTotalesNotasCreditoLongRuntimeExceptionDao = null;

    /**
     * The first call fetches the DAO from the helper; later calls return the cached one without
     * touching the helper.
     */
    public Dao<ResumenTotalesNotasCredito, Long> getResumenTotalesNotasCreditoDao() throws SQLException
    {
        if(resumenTotalesNotasCreditos == null)
            resumenTotalesNotasCreditos = getDao(ResumenTotalesNotasCredito.class);
        return resumenTotalesNotasCreditos;
    }

    /**
     * Same lazy caching for the RuntimeExceptionDao variant, which rethrows ORMLite SQLExceptions
     * as unchecked exceptions instead of declaring them.
     */
    public RuntimeExceptionDao<ResumenTotalesNotasCredito, Long> getResumenTotalesNotasCreditoRuntimeExceptionDao() throws SQLException
    {
        if(resumenTotalesNotasCreditoLongRuntimeExceptionDao == null)
            resumenTotalesNotasCreditoLongRuntimeExceptionDao = getRuntimeExceptionDao(ResumenTotalesNotasCredito.class);
        return resumenTotalesNotasCreditoLongRuntimeExceptionDao;
    }

    /**
     * Inserts in the database a ResumenTotalesNotasCredito or updates one if there already exists
     * one with the same user, notaCreditoId and devuelto
     *
     * @param resumenTotalesNotasCredito the item to be saved
     * @return the _id of the saved item
     * @throws SQLException in case of database errors
     */
    public long insertOrUpdate(ResumenTotalesNotasCredito resumenTotalesNotasCredito,String user) throws SQLException{
        // Perhaps there is already an item in the database with the same user, notaCreditoId and devuelto
        ResumenTotalesNotasCredito existente = getResumenTotalesNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenTotalesNotasCreditoRuntimeExceptionDao().queryBuilder().where().eq("user",user).and().eq("notaCreditoId", resumenTotalesNotasCredito.getNotaCreditoId()).and().eq("devuelto", resumenTotalesNotasCredito.getDevuelto()).prepare());
        // No row matches user, notaCreditoId and devuelto, so the item is stored as a new row.
        if(existente == null){

            resumenTotalesNotasCredito.setUser(user);
            // The -1 sentinel tells insert to keep whatever _id the object already carries.
            insert(resumenTotalesNotasCredito, -1);
            // The returned id comes from re-reading the row by the object's _id after the write;
            // if that lookup finds nothing, the null result makes get_id throw.
            return getResumenTotalesNotasCredito(resumenTotalesNotasCredito.get_id()).get_id();
        }
        resumenTotalesNotasCredito.setUser(user);
        // Copying the existing row's _id makes createOrUpdate overwrite that row instead of adding
        // a second one with the same key fields.
        resumenTotalesNotasCredito.set_id(existente.get_id());
        insert(resumenTotalesNotasCredito, existente.get_id());
        return resumenTotalesNotasCredito.get_id();
    }

    /**
     * Tries to store an ResumenTotalesNotasCredito in the Local database
     * @return true if the record was successfully stored, false in other case
     */
    public boolean insert(ResumenTotalesNotasCredito resumenTotalesNotasCredito,long id){
        try{
            // Any id other than -1 replaces the object's _id before saving.
            if(id != -1){
                resumenTotalesNotasCredito.set_id(id);
            }
            final Dao<ResumenTotalesNotasCredito, Long> mdao = getResumenTotalesNotasCreditoDao();
            // createOrUpdate updates the row whose _id matches the object and inserts when no such
            // row exists.
            mdao.createOrUpdate(resumenTotalesNotasCredito);
            return true;
        }
        catch(SQLException sqlExc){
            // The failure is only logged; callers see it solely through the false return.
            System.err.println("No se pudo insertar el record " + resumenTotalesNotasCredito.get_id());
        }
        return false;
    }

    /**
     * Looks up by primary key. No match yields null from queryForFirst, but on SQLException the
     * empty object created above is returned instead.
     */
    public ResumenTotalesNotasCredito getResumenTotalesNotasCredito(long id){
        ResumenTotalesNotasCredito resumenTotalesNotasCredito = new ResumenTotalesNotasCredito();

        try {
            resumenTotalesNotasCredito = getResumenTotalesNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenTotalesNotasCreditoDao().queryBuilder().where().eq("_id",id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resumenTotalesNotasCredito;
    }
    /**
     * Returns only an active note with this notaCreditoId. An empty id returns null without
     * querying, and a null id throws at isEmpty.
     */
    public ResumenTotalesNotasCredito getResumenTotalesNotasCredito(String id){
        ResumenTotalesNotasCredito resumenTotalesNotasCredito = null;
        if(!id.isEmpty()){
            resumenTotalesNotasCredito = new ResumenTotalesNotasCredito();
            try {
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenTotalesNotasCreditoDao().queryBuilder().where().eq("notaCreditoId", id).and().eq("activa", true).prepare());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resumenTotalesNotasCredito;
    }

    /**
     * Matches notaCreditoId and fullerette without filtering on activa. An empty id returns null
     * without querying.
     */
    public ResumenTotalesNotasCredito getResumenTotalesNotasCredito(String notaCreditoId, int numeroFullerette){
        ResumenTotalesNotasCredito resumenTotalesNotasCredito = null;
        if(!notaCreditoId.isEmpty()){
            resumenTotalesNotasCredito = new ResumenTotalesNotasCredito();
            try {
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenTotalesNotasCreditoDao().queryBuilder().where().eq("notaCreditoId", notaCreditoId).and().eq("numeroFullerette", numeroFullerette).prepare());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resumenTotalesNotasCredito;
    }

    /**
     * Matches fullerette, campaign and devuelto with no activa filter. A SQLException leaves the
     * freshly built empty object as the result.
     */
    public ResumenTotalesNotasCredito getResumenTotalesNotasCredito(int numeroFullerette, int campanaVenta, String devuelto){
        ResumenTotalesNotasCredito resumenTotalesNotasCredito = new ResumenTotalesNotasCredito();

        try {
            resumenTotalesNotasCredito = getResumenTotalesNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenTotalesNotasCreditoDao().queryBuilder().where().eq("numeroFullerette", numeroFullerette).and().eq("campanaVenta", campanaVenta).and().eq("devuelto", devuelto).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resumenTotalesNotasCredito;
    }

    /**
     * With verdaderas true, every row of the fullerette is returned, active or not
     * (updateEliminadoLocal relies on this). With false, only inactive rows are returned. An error
     * leaves the list empty.
     */
    public List<ResumenTotalesNotasCredito> getResumenTotalesNotasCredito(int numeroFullerette,boolean verdaderas) throws NullPointerException {
        List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito = new ArrayList<ResumenTotalesNotasCredito>();
        try {
            if(verdaderas){
                QueryBuilder<ResumenTotalesNotasCredito,Long> queryBuilder = getResumenTotalesNotasCreditoDao().queryBuilder();
                queryBuilder.where().eq("numeroFullerette", numeroFullerette);
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(queryBuilder.prepare());
            }else{
                QueryBuilder<ResumenTotalesNotasCredito,Long> queryBuilder = getResumenTotalesNotasCreditoDao().queryBuilder();
                queryBuilder.where().eq("numeroFullerette", numeroFullerette).and().eq("activa",false);
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(queryBuilder.prepare());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resumenTotalesNotasCredito;
    }

    /**
     * Unlike the method above, the activa filter follows the flag both ways, so true returns only
     * active rows.
     */
    public List<ResumenTotalesNotasCredito> getResumenTotalesNotasCreditoActivas(int numeroFullerette,boolean activas) throws NullPointerException {
        List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito = new ArrayList<ResumenTotalesNotasCredito>();
        try {
                QueryBuilder<ResumenTotalesNotasCredito,Long> queryBuilder = getResumenTotalesNotasCreditoDao().queryBuilder();
                queryBuilder.where().eq("numeroFullerette", numeroFullerette).and().eq("activa",activas);
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resumenTotalesNotasCredito;
    }

    /**
     * Every row stored for the user, with no ordering and no filter on state.
     */
    public List<ResumenTotalesNotasCredito> getAllResumenTotalesNotasCredito(String uid) throws NullPointerException{
        List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito = new ArrayList<ResumenTotalesNotasCredito>();
        try {
            QueryBuilder<ResumenTotalesNotasCredito, Long> qb = getResumenTotalesNotasCreditoDao().queryBuilder();
            Where<ResumenTotalesNotasCredito, Long> where = qb.where();
            where.eq("user",uid);
            resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(qb.prepare());
        } catch (SQLException e) {e.printStackTrace();}
        return resumenTotalesNotasCredito;
    }


    /**
     * Restricted to the user's rows already marked sincronizado.
     */
    public List<ResumenTotalesNotasCredito> getAllResumenTotalesNotasCreditoOPI(String uid) throws NullPointerException {
        List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito = new ArrayList<ResumenTotalesNotasCredito>();
        try {
            QueryBuilder<ResumenTotalesNotasCredito, Long> qb = getResumenTotalesNotasCreditoDao().queryBuilder();
            Where<ResumenTotalesNotasCredito, Long> where = qb.where();
            where.eq("user", uid).and().eq("sincronizado", true);
            resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(qb.prepare());
        } catch (SQLException e) {e.printStackTrace();}
        return resumenTotalesNotasCredito;

    }

    /** Orders by the given column; "nombreCompleto", which the table lacks, is the fullerette's name. */
    private static void ordena(QueryBuilder<ResumenTotalesNotasCredito, Long> queryBuilder, String colIndex, boolean order) {
        // The subquery joins on this table's numeroFullerette column. In SQLite, || yields NULL
        // when any name part is NULL, so such rows sort as NULL. Any other colIndex goes straight
        // to orderBy as a column name; order true means ascending.
        if (colIndex.equalsIgnoreCase("nombreCompleto")) {
            queryBuilder.orderByRaw("(select f.nombre || ' ' || f.apaterno || ' ' || f.amaterno from fullerette f"
                    + " where f.numero_fullerette = numeroFullerette) " + (order ? "asc" : "desc"));
        } else {
            queryBuilder.orderBy(colIndex, order);
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave the query and the in-memory merge.
     * A null sector selects all of the user's rows; otherwise only fullerettes of that sector are
     * included.
     */
    public synchronized List<ResumenTotalesNotasCredito> getLista(String uid, String sector,String colIndex, boolean order) throws NullPointerException{
        List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito = new ArrayList<ResumenTotalesNotasCredito>();

        try {

            if (sector == null) {
                QueryBuilder<ResumenTotalesNotasCredito,Long> queryBuilder = getResumenTotalesNotasCreditoDao().queryBuilder();
                queryBuilder.where().eq("user",uid);

                ordena(queryBuilder, colIndex, order);
                // Prints the generated SQL to standard output before running it.
                System.out.println("**** "+queryBuilder.prepareStatementString());
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(queryBuilder.prepare());
                // Combina en una sola entrada "C/S" las notas de la misma fullerette, sumando sus totales
                int size = resumenTotalesNotasCredito.size();
                // Pairwise merge of the ordered rows. Example: fullerette 7 "C" total 100,
                // fullerette 9 "S" 40, fullerette 7 "S" 25. At i=0, j=2 matches, so entry 0
                // becomes "C/S" with total 125 and the third row is dropped, leaving two entries.
                // The merged entry keeps the position of its first occurrence.
                for (int i = 0; i < size; i++) {
                    for (int j = i + 1; j < size; j++ ) {

                        if (resumenTotalesNotasCredito.get(i).getNumeroFullerette() == resumenTotalesNotasCredito.get(j).getNumeroFullerette()) {
                            // The merged values change only the loaded objects; nothing is written
                            // back to the database.
                            resumenTotalesNotasCredito.get(i).setDevuelto("C/S");
                            resumenTotalesNotasCredito.get(i).setTotal(resumenTotalesNotasCredito.get(i).getTotal() + resumenTotalesNotasCredito.get(j).getTotal());

                            // The post-decrement, together with the size decrement, re-examines
                            // the element that shifted into index j after the removal.
                            resumenTotalesNotasCredito.remove(j--);
                            size--;
                        }
                    }
                }
            } else {
                // Asks FullerettesDao for the fullerette numbers of this user and sector, then
                // limits the query to them with IN.
                FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
                QueryBuilder<ResumenTotalesNotasCredito,Long> queryBuilder = getResumenTotalesNotasCreditoDao().queryBuilder();
                queryBuilder.where().eq("user",uid).and().in("numeroFullerette", fullerettesDao.getListaSectorFullerettes(uid,sector));


                ordena(queryBuilder, colIndex, order);
                resumenTotalesNotasCredito = getResumenTotalesNotasCreditoDao().query(queryBuilder.prepare());
                // Combina en una sola entrada "C/S" las notas de la misma fullerette, sumando sus totales
                int size = resumenTotalesNotasCredito.size();
                // Same merge as in the null-sector branch: one "C/S" entry per fullerette, with
                // totals summed.
                for (int i = 0; i < size; i++) {
                    for (int j = i + 1; j < size; j++ ) {

                        if (resumenTotalesNotasCredito.get(i).getNumeroFullerette() == resumenTotalesNotasCredito.get(j).getNumeroFullerette()) {
                            resumenTotalesNotasCredito.get(i).setDevuelto("C/S");
                            resumenTotalesNotasCredito.get(i).setTotal(resumenTotalesNotasCredito.get(i).getTotal() + resumenTotalesNotasCredito.get(j).getTotal());

                            resumenTotalesNotasCredito.remove(j--);
                            size--;
                        }
                    }
                }
            }



        } catch (SQLException e) {e.printStackTrace();}
        return resumenTotalesNotasCredito;
    }

    /**
     * Returns false when no row matched, so a user with nothing stored reports false just as a SQL
     * error does.
     */
    public boolean deleteAll(String uid)
    {
        boolean deleted = true;
        try {

            DeleteBuilder<ResumenTotalesNotasCredito, Long> db = getResumenTotalesNotasCreditoDao().deleteBuilder();
            db.where().eq("user",uid);
            System.out.println(db.prepareStatementString());
            if(getResumenTotalesNotasCreditoRuntimeExceptionDao().delete(db.prepare()) < 1)
            {
                deleted = false;
            }

        } catch (SQLException e) {System.err.println("Error borrando registros "+e.getLocalizedMessage()); deleted = false;}
        return deleted;
    }

    /**
     * Stamps every incoming row as active, unmodified, real and owned by the user, with
     * sincronizado taken from sincr. A null list does nothing and returns true.
     */
    public synchronized boolean saveList(List<ResumenTotalesNotasCredito> resumenTotalesNotasCredito, String user, boolean deleteLocalRecords, boolean sincr) {
        boolean err = false;
        if(resumenTotalesNotasCredito != null)
        {
            if(deleteLocalRecords)
            {
                // The result of deleteAll is not checked, so an empty previous set does not stop
                // the load.
                deleteAll(user);
            }
            for(ResumenTotalesNotasCredito rta : resumenTotalesNotasCredito)
            {
                try
                {
                    rta.setSincronizado(sincr);
                    rta.setActiva(true);
                    rta.setModificado(false);
                    rta.setReal(true);
                    rta.setUser(user);

                    if(deleteLocalRecords) {
                        // After the wipe the user has no rows left to collide with, so a plain
                        // insert without the duplicate lookup is used.
                        insert(rta,-1);
                    }
                    else {
                        // Without the wipe, an incoming row replaces the stored one with the same
                        // user, notaCreditoId and devuelto.
                        insertOrUpdate(rta,user);
                    }
                }
                catch(Exception e){e.printStackTrace(); err = true;}
            }
        }
        // Only thrown exceptions set err. A false return from insert does not, so such a row still
        // counts as success.
        return err ? false : true;
    }

    /**
     * Deletes a record that has not been synchronized yet; a synchronized record is deactivated
     * instead, or removed while reactivating its counterpart when the fullerette has more than one note.
     */
    public boolean updateEliminadoLocal(long resumenTotalesNotasCredito_ID, boolean marca, TransaccionesPendientes transaccion){
        try{

                // A missing id gives null here. That skips the unsynchronized branch, and the null
                // dereference in the other branch ends in the outer catch with false.
                ResumenTotalesNotasCredito resumenTotalesNotasCredito = getResumenTotalesNotasCredito(resumenTotalesNotasCredito_ID);
                ResumenArticuloNotasCreditoDao resumenArticuloNotasCreditoDao = new ResumenArticuloNotasCreditoDao(SessionBean.getInstance().getApplicationContext());
                /*
                    Verifica si la nota no se ha sincronizado
                 */
                if (resumenTotalesNotasCredito != null && !resumenTotalesNotasCredito.isSincronizado()) {
                    // The server never received this note, so the row is deleted outright instead
                    // of being deactivated.
                    DeleteBuilder<ResumenTotalesNotasCredito, Long> db = getResumenTotalesNotasCreditoDao().deleteBuilder();
                    db.where().eq("_id", resumenTotalesNotasCredito_ID);
                    System.out.println(db.prepareStatementString());
                    getResumenTotalesNotasCreditoDao().delete(db.prepare());
                    /*
                        Luego verifica que la transaccion no sea null
                     */
                    if (transaccion != null) {
                        Gson gson = new Gson();
                        //Obtiene la nota
                        GuardarNotaDeCreditoOV notaToDrop = gson.fromJson(transaccion.getPeticion(), GuardarNotaDeCreditoOV.class);
                        // The pending transaction's request JSON is parsed back into the note, and
                        // its article details are split by kind.
                        List<DetalleNotaCredito> articulos = notaToDrop.getDetalles();
                        List<DetalleNotaCredito> nuevaLis = new ArrayList<DetalleNotaCredito>();
                        // With no details in the request, the transaction is left untouched.
                        if (articulos != null) {
                            /*
                                Y recorre todos sus articulos para quitar los del tipo de nota que se desea eliminar
                             */
                            for (DetalleNotaCredito articulo : articulos) {
                                /*
                                   Por tipo de nota (C o S) actualiza los articulos
                                 */
                                if (resumenTotalesNotasCredito.getDevuelto().equalsIgnoreCase("C")) {
                                    // For a "C" note, articles flagged 1 belong to it. They are
                                    // dropped from the request and their cantidad_devueltos_c is
                                    // reset to 0, while others are kept. Example: flags 1, 0, 1
                                    // leave one article, the one flagged 0.
                                    if (articulo.getDevuelto() != new Short("1").shortValue()) {
                                        nuevaLis.add(articulo);
                                    }else{
                                        //Debe rebajar un articulo de la lista con devueltos Con
                                        resumenArticuloNotasCreditoDao.updateCantidad(SessionBean.getInstance().getUid(), notaToDrop.getNota().getNumeroFullerette(), notaToDrop.getNota().getAnoFiscal(), notaToDrop.getNota().getCampanaVenta(), articulo.getClaveArticulo(), "cantidad_devueltos_c", 0);
                                    }
                                } else {
                                    // Any devuelto other than "C" is handled the reverse way:
                                    // articles flagged 1 are kept, and the rest are dropped with
                                    // cantidad_devueltos_s reset to 0.
                                    if (articulo.getDevuelto() == new Short("1").shortValue()) {
                                        nuevaLis.add(articulo);
                                    }else{
                                        //Debe rebajar un articulo de la lista con devueltos Sin
                                        resumenArticuloNotasCreditoDao.updateCantidad(SessionBean.getInstance().getUid(), notaToDrop.getNota().getNumeroFullerette(), notaToDrop.getNota().getAnoFiscal(), notaToDrop.getNota().getCampanaVenta(), articulo.getClaveArticulo(), "cantidad_devueltos_s", 0);
                                    }
                                }
                            }
                            /*
                                Y finalmente actualiza el json de la transaccion pendiente con los articulos restantes
                             */

                            TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
                            // Once no articles remain, the whole pending transaction is deleted.
                            // Otherwise its request is rewritten with the remaining details and
                            // saved again under the session uid.
                            if (nuevaLis.isEmpty()) {
                                //Si no quedan articulos se debe borrar la transaccion
                                transaccionesPendientesDao.delete(transaccion);
                            } else {
                                notaToDrop.setDetalles(nuevaLis);
                                System.out.println("el nuevo json a guardar de la nota es " + gson.toJson(notaToDrop));
                                transaccion.setPeticion(gson.toJson(notaToDrop));
                                transaccionesPendientesDao.insert(transaccion, SessionBean.getInstance().getUid());
                            }
                        }
                    }
                    // Returns true once the row delete has run, whatever the transaction handling
                    // did.
                    return true;
                /*
                    En caso de que la nota ya haya sido sincronizada
                 */
                } else {
                    // The note was already synchronized. If the fullerette has a note of the other
                    // kind, that one is reactivated and this one deleted; otherwise this one is
                    // only deactivated.
                    boolean onNextStep = false;
                    boolean hayMasDeUno = false;
                    //Esta es la segunda, la primera es resumenTotalesNotasCredito
                    ResumenTotalesNotasCredito otra = null;
                    // Includes this note itself and inactive rows, because the true flag skips the
                    // activa filter.
                    List<ResumenTotalesNotasCredito> uds = getResumenTotalesNotasCredito(resumenTotalesNotasCredito.getNumeroFullerette(), true);
                    /*
                       Primero verifica si tiene mas de una nota y busca la de otro tipo
                    */
                    if(uds.size() > 1)
                    {
                        // More than one row means the fullerette has other notes. Among them, the
                        // last row whose devuelto differs becomes otra, and TextUtils.equals
                        // tolerates null kinds. If every row shares this kind, otra stays null.
                        hayMasDeUno = true;
                        for(ResumenTotalesNotasCredito ud : uds)
                        {
                            if(!TextUtils.equals(ud.getDevuelto(), resumenTotalesNotasCredito.getDevuelto()))
                            {
                                otra = ud;
                            }
                        }
                    }

                    /*
                        Luego reinicia las cantidades devueltas de los articulos asociados a la nota
                     */
                    List<ResumenArticuloNotasCredito> resumenArticuloNotasCreditoList = resumenArticuloNotasCreditoDao.getResumenArticuloNotasCreditoConDev(String.valueOf(resumenTotalesNotasCredito.getNumeroFullerette()), resumenTotalesNotasCredito.getCampanaVenta(), 0);
                    // Returned-article counts for this fullerette and campaign are cleared for the
                    // deleted kind only, and only where the count is at least 1.
                    if(resumenArticuloNotasCreditoList != null && !resumenArticuloNotasCreditoList.isEmpty())
                    {
                        for(ResumenArticuloNotasCredito articulo : resumenArticuloNotasCreditoList)
                        {
                            if(resumenTotalesNotasCredito.getDevuelto().equalsIgnoreCase("C"))
                            {
                                if(articulo.getCantidad_devueltos_c() >= 1)
                                {
                                    resumenArticuloNotasCreditoDao.updateCantidad(SessionBean.getInstance().getUid(), articulo.getNumeroFullerette(), articulo.getAno_fiscal(), articulo.getCampana(), articulo.getClaveArticulo(), "cantidad_devueltos_c", 0);
                                }
                            }
                            else
                            {
                                if(articulo.getCantidad_devueltos_s() >= 1)
                                {
                                    resumenArticuloNotasCreditoDao.updateCantidad(SessionBean.getInstance().getUid(), articulo.getNumeroFullerette(), articulo.getAno_fiscal(), articulo.getCampana(), articulo.getClaveArticulo(), "cantidad_devueltos_s", 0);
                                }
                            }
                        }
                    }

                    /*
                        Si tiene dos notas lo que hace es reactivar la otra y borrar la que se quiere marcar como eliminada
                     */
                    if(hayMasDeUno)
                    {
                        /*
                            Reactiva la otra
                         */
                        if(otra != null)
                        {
                            // The counterpart is marked active and unsynchronized, with modificado
                            // set to marca. The update count is not checked.
                            UpdateBuilder<ResumenTotalesNotasCredito, Long> ub = getResumenTotalesNotasCreditoDao().updateBuilder();
                            ub.updateColumnValue("modificado", marca);
                            ub.updateColumnValue("sincronizado", false);
                            ub.updateColumnValue("activa", true);
                            ub.where().eq("_id", otra.get_id());
                            System.out.println(ub.prepareStatementString());
                            getResumenTotalesNotasCreditoDao().update(ub.prepare());
                        }
                        /*
                            Y borra la que se quiere eliminar
                         */
                        DeleteBuilder<ResumenTotalesNotasCredito, Long> db = getResumenTotalesNotasCreditoDao().deleteBuilder();
                        db.where().eq("_id", resumenTotalesNotasCredito_ID);
                        System.out.println(db.prepareStatementString());
                        // Success depends only on whether the delete removed at least one row.
                        onNextStep = getResumenTotalesNotasCreditoDao().delete(db.prepare()) >= 1 ? true : false;
                    }
                    /*
                        Si solo tienen una la deja desactivada
                     */
                    else
                    {
                        // The only note is kept but set inactive and unsynchronized, so the query
                        // with verdaderas false still returns it afterwards.
                        UpdateBuilder<ResumenTotalesNotasCredito, Long> ub = getResumenTotalesNotasCreditoDao().updateBuilder();
                        ub.updateColumnValue("modificado", marca);
                        ub.updateColumnValue("sincronizado", false);
                        ub.updateColumnValue("activa", false);
                        ub.where().eq("_id", resumenTotalesNotasCredito_ID);
                        System.out.println(ub.prepareStatementString());
                        // Success means at least one row was updated.
                        onNextStep = getResumenTotalesNotasCreditoDao().update(ub.prepare()) >= 1 ? true : false;
                    }

                    return onNextStep;

                }

        } catch (Exception sqlExc) {sqlExc.printStackTrace();}
        // Any exception, including a JSON parse failure, ends here with false, even when the row
        // delete in the unsynchronized branch had already run.
        return false;
    }
}
