package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;

import java.sql.SQLException;

/**
 * DAO for ManagerDashboard rows. Both ORMLite DAOs are cached in static fields, so every instance
 * of this class shares the ones created by the first caller.
 */
public class ManagerDashboardDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerDashboardDao.class.getSimpleName();
    private static Dao<ManagerDashboard, Long> ManagerDashboardLongDao;
    private static RuntimeExceptionDao<ManagerDashboard, Long> ManagerDashboardLongRuntimeExceptionDao;

    public ManagerDashboardDao(Context context) {
        super(context);
    }

    /* Returns the Database Access Object (DAO) for our ManagerDashboard class.
     * It will create it or just give the cached value
     */
    public Dao<ManagerDashboard, Long> getManagerDashboardDao() throws SQLException {
        if (ManagerDashboardLongDao == null) {
            ManagerDashboardLongDao = getDao(ManagerDashboard.class);
        }
        return ManagerDashboardLongDao;
    }

    /*
     * You can also use the RuntimeExceptionDao class to use unchecked exceptions instead of SQLExceptions
     */
    public RuntimeExceptionDao<ManagerDashboard, Long> getManagerDashboardRuntimeExceptionDao() throws SQLException {
        if (ManagerDashboardLongRuntimeExceptionDao == null) {
            ManagerDashboardLongRuntimeExceptionDao = getRuntimeExceptionDao(ManagerDashboard.class);
        }
        return ManagerDashboardLongRuntimeExceptionDao;
    }

    /**
     * Looks for an existing row matching user, name and id together. It returns that row's _id, or
     * -1 when the lookup throws SQLException.
     */
    public long insertOrUpdate(ManagerDashboard managerDashboard) {
        long id = -1;
        try {
            ManagerDashboard readDBManagerDashboard = null;
            readDBManagerDashboard = getManagerDashboardRuntimeExceptionDao().queryForFirst(
                    getManagerDashboardRuntimeExceptionDao().queryBuilder().where()
                            .eq("user", managerDashboard.getUser())
                            .and().eq("name", managerDashboard.getName())
                            .and().eq("id", managerDashboard.getId())
                            .prepare());
            if (readDBManagerDashboard == null) { //insert
                // No match was found, so -1 leaves whatever _id the entity already carries before
                // createOrUpdate.
                insert(managerDashboard, -1);
                // Reads the stored row back by the _id the entity holds after createOrUpdate, and
                // returns that key.
                id = getManagerDashboard(managerDashboard.get_id()).get_id();
            } else { //update
                // Copying the stored _id makes createOrUpdate overwrite the matched row instead of
                // adding a second one.
                managerDashboard.set_id(readDBManagerDashboard.get_id());
                insert(managerDashboard, readDBManagerDashboard.get_id());
                id = managerDashboard.get_id();
            }
        } catch (SQLException e){}
        return id;
    }

    /**
     * Method which inserts a new or updates an existing ManagerDashboard
     *
     * @param managerDashboard - entity to be inserted or updated
     * @return boolean stating if the insert was successful or not
     */
    public boolean insert(ManagerDashboard managerDashboard, long _id) {
        boolean regresar = false;
        try {
            if (_id != -1) {
                managerDashboard.set_id(_id);
            }
            //get the DAO for our ManagerDashboard
            Dao<ManagerDashboard, Long> mdao = getManagerDashboardDao();
            mdao.createOrUpdate(managerDashboard);
            regresar = true;
        } catch (SQLException e) {
            // Just print out the error
            System.err.println("No se pudo insertar el record " + managerDashboard.get_id());
        }
        return regresar;
    }

    /**
     * This is a method which gets a single ManagerDashboard object via lookup based on id
     *
     * @param id
     * @return null if none was found
     */
    public ManagerDashboard getManagerDashboard(long id) {
        // The query result replaces this placeholder, so a missing row yields null. The empty
        // entity is returned only if building the query throws.
        ManagerDashboard cor = new ManagerDashboard();
        try {
            cor = getManagerDashboardRuntimeExceptionDao().queryForFirst(
                    getManagerDashboardDao().queryBuilder().where()
                            .eq("_id", id)
                            .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cor;
    }

    /**
     * This is a method which gets a single ManagerDashboard object via lookup based on the combination
     * user, name and id
     *
     * @param user        - user to be looked up
     * @param name        - name to be looked up
     * @param id          - id to be looked up
     * @return null if none was found
     */
    public ManagerDashboard getManagerDashboard(String user, String name, int id) {
        ManagerDashboard resultado = new ManagerDashboard();
        try {
            resultado = getManagerDashboardRuntimeExceptionDao().queryForFirst(
                    getManagerDashboardDao().queryBuilder().where().eq("user", user)
                            .and().eq("name", name)
                            .and().eq("id", id).prepare());
        } catch (SQLException e) {e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Removes every row of the user. Returns true once the delete ran, even when no row matched.
     */
    public boolean deleteUser( String user ) {
        boolean result = false;
        try {
            DeleteBuilder<ManagerDashboard, Long> deleteBuilder = getManagerDashboardDao().deleteBuilder();
            Where<ManagerDashboard, Long> where = deleteBuilder.where();
            where.eq("user", user);
            getManagerDashboardDao().delete(deleteBuilder.prepare());
            result = true;
        } catch (SQLException e) {}
        return result;
    }

}
