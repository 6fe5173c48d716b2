/*
 * Keeps per-user ResumenSaldoNotasCredito records in the app database through ORMLite, on top of
 * DatabaseHelper. The checked and runtime-exception DAOs are each built once and cached in static
 * fields, so every instance of this class shares them. insertOrUpdate finds an existing row by
 * user, numeroFullerette and campanaVenta and reuses its _id, so createOrUpdate overwrites that
 * row instead of adding a duplicate. saveList either clears a user's rows and inserts the list
 * fresh, or merges each item through insertOrUpdate. The read methods catch SQLException, print it
 * and return their default value.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ResumenSaldoNotasCredito;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ResumenSaldoNotasCreditoDao extends DatabaseHelper {

    /**
     * Created on the first call to its getter and then reused by every instance, since the field
     * is static.
     */
    private static Dao<ResumenSaldoNotasCredito, Long> resumenSaldoNotasCreditos;
    private static RuntimeExceptionDao<ResumenSaldoNotasCredito, Long> resumenSaldoNotasCreditoLongRuntimeExceptionDao;

    public ResumenSaldoNotasCreditoDao(Context context) {
        super(context);
    }

    public Dao<ResumenSaldoNotasCredito, Long> getResumenSaldoNotasCreditoDao() throws SQLException {
        if (resumenSaldoNotasCreditos == null) {
            resumenSaldoNotasCreditos = getDao(ResumenSaldoNotasCredito.class);
        }
        return resumenSaldoNotasCreditos;
    }

    public RuntimeExceptionDao<ResumenSaldoNotasCredito, Long> getResumenSaldoNotasCreditoRuntimeExceptionDao() throws SQLException {
        if (resumenSaldoNotasCreditoLongRuntimeExceptionDao == null) {
            resumenSaldoNotasCreditoLongRuntimeExceptionDao = getRuntimeExceptionDao(ResumenSaldoNotasCredito.class);
        }
        return resumenSaldoNotasCreditoLongRuntimeExceptionDao;
    }

    public long insertOrUpdate(ResumenSaldoNotasCredito resumenSaldoNotasCredito, String user) throws SQLException {

        // A row matches only when all three of user, numeroFullerette and campanaVenta are equal;
        // queryForFirst gives null when nothing matches.
        ResumenSaldoNotasCredito recordInsertar = getResumenSaldoNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenSaldoNotasCreditoRuntimeExceptionDao().queryBuilder()
                .where()
                .eq("user", user)
                .and()
                .eq("numeroFullerette", resumenSaldoNotasCredito.getNumeroFullerette())
                .and()
                .eq("campanaVenta", resumenSaldoNotasCredito.getCampanaVenta())
                .prepare());

        long _id = 0;
        // New row: passing -1 lets the database assign _id, which createOrUpdate writes back into
        // the object, and that id is then read back from the stored row.
        if (recordInsertar == null) {
            resumenSaldoNotasCredito.setUser(user);
            insert(resumenSaldoNotasCredito, -1);
            _id = getResumenSaldoNotasCredito(resumenSaldoNotasCredito.get_id()).get_id();
        } else {
            // Existing row: copying its _id onto the incoming object makes createOrUpdate update
            // that row instead of creating a second one.
            resumenSaldoNotasCredito.setUser(user);
            resumenSaldoNotasCredito.set_id(recordInsertar.get_id());
            insert(resumenSaldoNotasCredito, recordInsertar.get_id());
            _id = resumenSaldoNotasCredito.get_id();
        }
        return _id;
    }

    /**
     * Returns false instead of throwing when the database rejects the write, so callers must check
     * the result.
     */
    public boolean insert(ResumenSaldoNotasCredito resumenSaldoNotasCredito, long _id) {
        try {
            // -1 means "let the database assign the id"
            if (_id != -1) {
                resumenSaldoNotasCredito.set_id(_id);
            }
            Dao<ResumenSaldoNotasCredito, Long> mdao = getResumenSaldoNotasCreditoDao();

            // ORMLite inserts when the id is unset or not found in the table, and updates the
            // matching row otherwise.
            mdao.createOrUpdate(resumenSaldoNotasCredito);
            return true;

        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + resumenSaldoNotasCredito.get_id());
            return false;
        }
    }

    /**
     * Returns null when no row has this _id; the empty object created first is returned only if a
     * SQLException is thrown.
     */
    public ResumenSaldoNotasCredito getResumenSaldoNotasCredito(long _id) {

        ResumenSaldoNotasCredito cor = new ResumenSaldoNotasCredito();
        try {
            cor = getResumenSaldoNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenSaldoNotasCreditoDao().queryBuilder().where().eq("_id", _id).prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cor;
    }

    /**
     * Gives every row stored for the user, or an empty list if the query fails.
     */
    public List<ResumenSaldoNotasCredito> getResumenSaldoNotasCredito(String user) {
        List<ResumenSaldoNotasCredito> cor = new ArrayList<ResumenSaldoNotasCredito>();
        try {
            cor = getResumenSaldoNotasCreditoRuntimeExceptionDao().query(getResumenSaldoNotasCreditoDao().queryBuilder().where().eq("user", user).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cor;
    }

    public List<ResumenSaldoNotasCredito> getLista(String user, String sector, String orden, boolean asc) throws NullPointerException {

        List<ResumenSaldoNotasCredito> records = new ArrayList<ResumenSaldoNotasCredito>();
        try {
            QueryBuilder<ResumenSaldoNotasCredito, Long> queryBuilder = getResumenSaldoNotasCreditoDao().queryBuilder();
            queryBuilder.where().eq("user", user);

            // orden is used as a column name as given; for example orden "campanaVenta" with asc
            // true sorts by that column in ascending order.
            queryBuilder.orderBy(orden, asc);

            records = getResumenSaldoNotasCreditoDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return records;
    }
    
    /**
     * Matches on numeroFullerette alone, so rows of every user with that number are returned.
     */
    public List<ResumenSaldoNotasCredito> getResumenSaldoNotasCredito(int numeroFullerette) throws NullPointerException {

        List<ResumenSaldoNotasCredito> records = new ArrayList<ResumenSaldoNotasCredito>();
        try {
            QueryBuilder<ResumenSaldoNotasCredito, Long> queryBuilder = getResumenSaldoNotasCreditoDao().queryBuilder();
            queryBuilder.where().eq("numeroFullerette", numeroFullerette);

            records = getResumenSaldoNotasCreditoDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return records;
    }


    public boolean deleteAll(String user) {
        boolean retorno = true;
        try {
            DeleteBuilder<ResumenSaldoNotasCredito, Long> db = getResumenSaldoNotasCreditoDao().deleteBuilder();
            db.where().eq("user", user);

            System.out.println(db.prepareStatementString());

            // A count below 1 also gives false, so a user with no stored rows reports false even
            // though nothing failed.
            if (getResumenSaldoNotasCreditoRuntimeExceptionDao().delete(db.prepare()) < 1) {
                retorno = false;
            }

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            retorno = false;
        }

        return retorno;
    }

    /**
     * Synchronized on this instance, so two saves through the same object do not interleave their
     * delete and insert steps. A null list does nothing and returns true.
     */
    public synchronized boolean saveList(List<ResumenSaldoNotasCredito> _list, String user, boolean with_delete) {
        boolean retorno = true;

        if (_list != null) {
            // Rows are cleared only for a non-empty list, so saving an empty list with with_delete
            // keeps the old data; the result of deleteAll is not checked.
            if (with_delete && _list.size() >= 1) deleteAll(user);

            for (ResumenSaldoNotasCredito notaCredito : _list) {
                try {
                    notaCredito.setUser(user);
                    if (with_delete) {
                        // After the delete every item is a new row, so each is inserted with a
                        // database-assigned id.
                        if (!insert(notaCredito, -1)) retorno = false;
                    } else {
                        insertOrUpdate(notaCredito, user);
                    }
                } catch (Exception e) {
                    // One failed item marks the whole save false, but the loop still goes on to
                    // store the remaining items.
                    retorno = false;
                }
            }
        }
        return retorno;
    }


}
