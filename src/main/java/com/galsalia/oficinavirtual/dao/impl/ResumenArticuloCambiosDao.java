/*
 * Keeps per-article change summaries in an ORMLite table via DatabaseHelper, keyed by user,
 * fullerette, campaign, fiscal year and article key. insertOrUpdate finds an existing row by that
 * key and reuses its id, so createOrUpdate updates it instead of adding a duplicate. saveList can
 * first clear one fullerette, campaign and year and then writes every item. Reads return rows with
 * a quantity of at least 1 and fill their description from ArticulosCampanasDao, and single rows
 * can be looked up or have their quantity changed in place. Both DAO objects are cached in static
 * fields shared by all instances.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ResumenArticuloCambios;

import java.sql.SQLException;
import java.util.List;

/**
 * Acceso a base de datos de ResumenArticuloCambios
 */

public class ResumenArticuloCambiosDao extends DatabaseHelper {

    /**
     * Static, so the first getter call fills it and every instance reuses it afterwards.
     */
    private static Dao<ResumenArticuloCambios, Long> resumenArticuloCambiosLongDao;
    private static RuntimeExceptionDao<ResumenArticuloCambios, Long> resumenArticuloCambiosLongRuntimeExceptionDao;

    public ResumenArticuloCambiosDao(Context context) {
        super(context);
    }

    public Dao<ResumenArticuloCambios, Long> getResumenArticuloCambiosDao() throws SQLException {
        if (resumenArticuloCambiosLongDao == null) {
            resumenArticuloCambiosLongDao = getDao(ResumenArticuloCambios.class);
        }
        return resumenArticuloCambiosLongDao;
    }

    public RuntimeExceptionDao<ResumenArticuloCambios, Long> getResumenArticuloCambiosRuntimeExceptionDao() throws SQLException {
        if (resumenArticuloCambiosLongRuntimeExceptionDao == null) {
            resumenArticuloCambiosLongRuntimeExceptionDao = getRuntimeExceptionDao(ResumenArticuloCambios.class);
        }
        return resumenArticuloCambiosLongRuntimeExceptionDao;
    }

    /**
     * Copies fullerette, campaign and fiscal year onto the object, then looks for a row with the
     * same user, those three values and the article key.
     */
    public long insertOrUpdate(ResumenArticuloCambios resumenArticuloCambios, String user, int fullerette, int campana, int anofiscal) throws SQLException {
        QueryBuilder<ResumenArticuloCambios, Long> queryBuilder = getResumenArticuloCambiosDao().queryBuilder();

        queryBuilder.where()
                .eq("user", user)
                .and()
                .eq("numeroFullerette", fullerette)
                .and()
                .eq("campana", campana)
                .and()
                .eq("ano_fiscal", anofiscal)
                .and()
                .eq("claveArticulo", resumenArticuloCambios.getClaveArticulo());

        resumenArticuloCambios.setNumeroFullerette(fullerette);
        resumenArticuloCambios.setCampana(campana);
        resumenArticuloCambios.setAno_fiscal(anofiscal);

        // With no match, the object is written with its own id and the stored id is read back.
        // With a match, the object takes over that row's id, so createOrUpdate overwrites the row
        // instead of adding a second one.
        ResumenArticuloCambios item = getResumenArticuloCambiosRuntimeExceptionDao().queryForFirst(queryBuilder.prepare());
        long idInserted = 0;
        if (item == null) {
            insert(resumenArticuloCambios, -1);
            idInserted = getResumenArticuloCambios(resumenArticuloCambios.get_id()).get_id();
        } else {
            resumenArticuloCambios.set_id(item.get_id());
            insert(resumenArticuloCambios, item.get_id());
            idInserted = resumenArticuloCambios.get_id();
        }
        return idInserted;
    }

    /**
     * -1 keeps the object's id; createOrUpdate then inserts or updates by that id. A SQLException
     * is printed and reported as false.
     */
    public boolean insert(ResumenArticuloCambios resumenArticuloCambios, long id) {
        boolean inserted = false;
        try {
            if (id != -1) resumenArticuloCambios.set_id(id);
            Dao<ResumenArticuloCambios, Long> mdao = getResumenArticuloCambiosDao();
            mdao.createOrUpdate(resumenArticuloCambios);
            inserted = true;
        } catch (java.sql.SQLException e) {
            System.err.println("No se pudo insertar el record " + resumenArticuloCambios.get_id());
            inserted = false;
        }
        return inserted;
    }

    /**
     * Returns the empty object on SQLException and null when no row has the id.
     */
    public ResumenArticuloCambios getResumenArticuloCambios(long id) {
        ResumenArticuloCambios cor = new ResumenArticuloCambios();

        try {
            cor = getResumenArticuloCambiosRuntimeExceptionDao().queryForFirst(getResumenArticuloCambiosDao().queryBuilder().where().eq("_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cor;
    }


    /**
     * Returns the rows of one fullerette, campaign and fiscal year, for any user, whose cantidad
     * is at least 1, ordered by article key. Each row's description is filled from the matching
     * ArticulosCampanas of the same campaign and year when one exists, and rows without one keep
     * their stored description. The result is null on SQLException.
     */
    public List<ResumenArticuloCambios> getResumenArticuloCambios(String fullerette, int campana, int anofiscal) throws NullPointerException {
        List<ResumenArticuloCambios> list = null;
        try {
            QueryBuilder<ResumenArticuloCambios, Long> queryBuilder = getResumenArticuloCambiosDao().queryBuilder();
            queryBuilder.where()
                    .eq("numeroFullerette", fullerette)
                    .and()
                    .eq("campana", campana)
                    .and()
                    .eq("ano_fiscal", anofiscal)
                    .and()
                    .ge("cantidad", 1);
            queryBuilder.orderBy("claveArticulo", true);


            ArticulosCampanasDao articulosCampanasDao = new ArticulosCampanasDao(SessionBean.getInstance().getContext());

            list = getResumenArticuloCambiosDao().query(queryBuilder.prepare());
            for (ResumenArticuloCambios r : list){
                System.out.println("buscancasca --Z " + r);
                ArticulosCampanas ac =  articulosCampanasDao.getArticuloCampana(r.getClaveArticulo(), campana, anofiscal);
                if (ac != null){
                    r.setDescripcion(ac.getDescripcion());
                }
            }

        } catch (SQLException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns false on error and also when the user had no rows.
     */
    public boolean deleteAll(String user) {

        boolean success = true;
        try {
            DeleteBuilder<ResumenArticuloCambios, Long> deleteBuilder = getResumenArticuloCambiosDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            int rowsDeleted = getResumenArticuloCambiosRuntimeExceptionDao().delete(deleteBuilder.prepare());
            if (rowsDeleted < 1) {
                success = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            success = false;
        }
        return success;
    }

    /**
     * Clears one fullerette, campaign and fiscal year for every user; returns false when nothing
     * matched or on error.
     */
    public boolean deleteAll(int fullerette, int campana, int anofiscal) {

        boolean success = true;
        try {
            DeleteBuilder<ResumenArticuloCambios, Long> deleteBuilder = getResumenArticuloCambiosDao().deleteBuilder();
            deleteBuilder.where()
                    .eq("numeroFullerette", fullerette)
                    .and()
                    .eq("campana", campana)
                    .and()
                    .eq("ano_fiscal", anofiscal);

            int rowsDeleted = getResumenArticuloCambiosRuntimeExceptionDao().delete(deleteBuilder.prepare());
            if (rowsDeleted < 1) {
                success = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            success = false;
        }
        return success;
    }

    /**
     * The delete uses the key of the first element only, so it clears the group that element
     * belongs to before the items are written. Each item gets the user and goes straight to insert
     * with its own id, without the key lookup that insertOrUpdate does. An exception from one item
     * makes the result false and the loop goes on; a null list returns true.
     */
    public synchronized boolean saveList(List<ResumenArticuloCambios> list, String user, boolean delete) {
        boolean isErr = false;

        if (list != null) {

            if (delete && list.size() >= 1) {
                deleteAll(list.get(0).getNumeroFullerette(), list.get(0).getCampana(), list.get(0).getAno_fiscal());
            }


            for (ResumenArticuloCambios li : list) {
                try {
                    li.setUser(user);
                    insert(li, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    isErr = true;
                }
            }

        }
        return !isErr;
    }

    /**
     * Sets cantidad on every row that matches user, fullerette, campaign and article key, for
     * every fiscal year, and prints the statement text first. Returns false when no row changed or
     * any exception was caught.
     */
    public boolean modificaCantidadArticulosLocalmente(String user, int numeroFullerette, int campana, String claveArticulo, int cantidadFinal){
        boolean success = true;
        try {
            UpdateBuilder<ResumenArticuloCambios, Long> ub = getResumenArticuloCambiosDao().updateBuilder();
            ub.updateColumnValue("cantidad", cantidadFinal);
            ub.where()
                    .eq("user", user)
                    .and()
                    .eq("numeroFullerette", numeroFullerette)
                    .and()
                    .eq("campana", campana)
                    .and()
                    .eq("claveArticulo", claveArticulo);

            System.out.println(ub.prepareStatementString());


            int rowsUpdated = getResumenArticuloCambiosDao().update(ub.prepare());
            if (rowsUpdated < 1) {
                success = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns the first row that matches user, fullerette, campaign and article key, with no
     * fiscal year filter, or null when none matches or an exception is caught.
     */
    public ResumenArticuloCambios findItem( String user, int numeroFullerette, int campana, String claveArticulo){
        ResumenArticuloCambios item = null;
        try{
            QueryBuilder<ResumenArticuloCambios, Long> ub = getResumenArticuloCambiosDao().queryBuilder();
            ub.where()
                    .eq("user", user)
                    .and()
                    .eq("numeroFullerette", numeroFullerette)
                    .and()
                    .eq("campana", campana)
                    .and()
                    .eq("claveArticulo", claveArticulo);

            item = getResumenArticuloCambiosDao().queryForFirst(ub.prepare());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
