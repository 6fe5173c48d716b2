/*
 * Saves and reads ManagerZona rows through ORMLite, matching an existing row by its zona column
 * alone, without the user. insertOrUpdate looks up that row and then calls insert, which sets _id
 * when one is given and calls createOrUpdate. For a new row it reads the record back by _id to get
 * the id it returns. Both DAOs are cached in static fields shared by all instances. SQLExceptions
 * are swallowed, giving -1, false, a default object or an empty list.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ManagerZona;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerZonaDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerZonaDao.class.getSimpleName();
    private static Dao<ManagerZona, Long> ManagerZonaLongDao;
    private static RuntimeExceptionDao<ManagerZona, Long> ManagerZonaLongRuntimeExceptionDao;

    public ManagerZonaDao(Context context) {
        super(context);
    }

    /* Returns the Database Access Object (DAO) for our ManagerZona class.
     * It will create it or just give the cached value
     */
    public Dao<ManagerZona, Long> getManagerZonaDao() throws SQLException {
        if (ManagerZonaLongDao == null) {
            ManagerZonaLongDao = getDao(ManagerZona.class);
        }
        return ManagerZonaLongDao;
    }

    /*
     * You can also use the RuntimeExceptionDao class to use unchecked exceptions instead of SQLExceptions
     */
    public RuntimeExceptionDao<ManagerZona, Long> getManagerZonaRuntimeExceptionDao() throws SQLException {
        if (ManagerZonaLongRuntimeExceptionDao == null) {
            ManagerZonaLongRuntimeExceptionDao = getRuntimeExceptionDao(ManagerZona.class);
        }
        return ManagerZonaLongRuntimeExceptionDao;
    }

    public long insertOrUpdate(ManagerZona managerZona) {
        long id = -1;
        try{
            ManagerZona readDBManagerZona = null;
            // The lookup uses zona only, so rows of different users with the same zona are treated
            // as the same record.
            readDBManagerZona = getManagerZonaRuntimeExceptionDao().queryForFirst( getManagerZonaRuntimeExceptionDao().queryBuilder().where()
                    .eq( "zona", managerZona.getZona() ).prepare() );
            if (readDBManagerZona == null) { //insert
                if (insert(managerZona, -1)) {
                    // The id is read back only when insert reports success. Otherwise the method
                    // returns -1.
                    id = getManagerZona(managerZona.get_id()).get_id();
                }
            } else {//update
                // Copying the stored _id makes createOrUpdate update that row rather than add a
                // second one for the same zona.
                managerZona.set_id(readDBManagerZona.get_id());
                insert(managerZona, readDBManagerZona.get_id());
                id = managerZona.get_id();
            }
        } catch (SQLException e) {}
        return id;
    }

    public boolean insert(ManagerZona managerZona, long _id) {
        boolean regresar = false;
        try {
            // -1 is the marker for keeping whatever _id the object already carries.
            if (_id != -1) {
                managerZona.set_id(_id);
            }
            //get the DAO for our ManagerZona
            Dao<ManagerZona, Long> mdao = getManagerZonaDao();
            mdao.createOrUpdate(managerZona);
            regresar = true;
        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + managerZona.get_id());
        }
        return regresar;
    }

    /**
     * This is a method which gets a single ManagerZona object via lookup based on id
     *
     * @param id
     * @return null if none was found
     */
    public ManagerZona getManagerZona(long id) {
        // This default object is returned only when a SQLException occurs. A query that finds
        // nothing returns null.
        ManagerZona cor = new ManagerZona();
        try {
            cor = getManagerZonaRuntimeExceptionDao().queryForFirst( getManagerZonaDao().queryBuilder().where()
                    .eq("_id", id)
                    .prepare());
        } catch (SQLException e) {e.printStackTrace();}
        return cor;
    }

    /**
     * Returns true whenever the delete statement runs, even if no rows matched the user.
     */
    public boolean deleteUser(String user) {
        boolean result = false;
        try {
            DeleteBuilder<ManagerZona, Long> deleteBuilder = getManagerZonaDao().deleteBuilder();
            Where<ManagerZona, Long> where = deleteBuilder.where();
            where.eq("user", user);
            getManagerZonaDao().delete(deleteBuilder.prepare());
            result = true;
        } catch (SQLException e) {}
        return result;
    }

    public List<ManagerZona> getLista(String user) {
        List<ManagerZona> listItems = new ArrayList<>();
        try {
            // Any exception, not only SQLException, leaves the empty list as the result.
            listItems = getManagerZonaDao().query(getManagerZonaDao().queryBuilder().where()
                    .eq("user", user).prepare());
        } catch (Exception e){e.printStackTrace();}

        return listItems;
    }
}
