/*
 * Stores and looks up PostalCode rows through ORMLite, using the database connection of the
 * inherited helper. The two DAOs are created lazily and cached in static fields, so the first
 * instance to ask for one supplies it to every later instance. Writes go through createOrUpdate,
 * so an object whose id already exists replaces that row instead of adding another. The insert,
 * query and delete methods catch database errors and report them as false or null instead of
 * throwing.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.PostalCode;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class PostalCodesDao extends DatabaseHelper {

    private static final String LOG_TAG = PostalCodesDao.class.getSimpleName();

    public PostalCodesDao(Context context) {
        super(context);
    }

    /**
     * Static and never cleared, so these outlive any single PostalCodesDao and are shared across
     * instances.
     */
    private static Dao<PostalCode, Long> PostalCodeLongDao;
    private static RuntimeExceptionDao<PostalCode, Long> PostalCodeLongRuntimeExceptionDao;

    public Dao<PostalCode, Long> getPostalCodesDao() throws SQLException {
        if (PostalCodeLongDao == null) {
            PostalCodeLongDao = (Dao<PostalCode, Long>) getDao(PostalCode.class);
        }
        return PostalCodeLongDao;
    }

    public RuntimeExceptionDao<PostalCode, Long> getPostalCodeRuntimeExceptionDao()
            throws SQLException {
        if (PostalCodeLongRuntimeExceptionDao == null) {
            PostalCodeLongRuntimeExceptionDao = (RuntimeExceptionDao<PostalCode, Long>) getRuntimeExceptionDao(PostalCode.class);
        }
        return PostalCodeLongRuntimeExceptionDao;
    }

    public boolean bulkInsert(final List<PostalCode> postalCodes) {
        boolean wasInsertSuccessful = false;
        try {
            // Runs every createOrUpdate inside one callBatchTasks call; an exception from any
            // element ends the loop and the method returns false.
            getPostalCodesDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (PostalCode postalCode : postalCodes) {
                        getPostalCodesDao().createOrUpdate(postalCode);
                    }
                    return null;
                }
            });
            // Reached only when the whole list was processed without an exception, so an empty
            // list returns true.
            wasInsertSuccessful = true;
        } catch (SQLException ex) {
            wasInsertSuccessful = false;
        } catch (Exception ex) {
            wasInsertSuccessful = false;
        }
        return wasInsertSuccessful;
    }

    @Override
    public AndroidConnectionSource getConnectionSource() {
        return this.connectionSource;
    }

    public boolean insert(PostalCode postalCode, long id) {
        boolean result = false;
        try {
            // -1 means keep the id already on the object; for example, insert(pc, 5) sets _id to
            // 5, then overwrites row 5 if it exists or creates it if not.
            if (id != -1L)
                postalCode.set_id(id);
            Dao<PostalCode, Long> dao = getPostalCodesDao();
            dao.createOrUpdate(postalCode);
            result = true;
        } catch (SQLException ex) {

            result = false;
        }
        return result;
    }

    public PostalCode getPostalCode(String postalCode) {

        PostalCode cor = null;
        try {
            // The query is built on the checked DAO, so a build failure is caught and null is
            // returned; null is also returned when no row has this code.
            cor = getPostalCodeRuntimeExceptionDao().queryForFirst(
                    this.getPostalCodesDao().queryBuilder()
                            .where().eq("code", postalCode)
                            .prepare()
            );
        } catch (SQLException ex) {

        }

        return cor;
    }

    public List<PostalCode> getPostalCodes(String postalCode) {

        List<PostalCode> cor = null;
        try {
            // Returns every row whose code matches; null means building or running the query threw
            // SQLException.
            cor = getPostalCodeRuntimeExceptionDao().query(
                    this.getPostalCodesDao().queryBuilder()
                            .where().eq("code", postalCode)
                            .prepare()
            );
        } catch (SQLException ex) {

        }

        return cor;
    }

    public boolean deleteAll() {
        boolean result = false;
        try {
            // The builder gets no where clause, so the prepared delete removes every PostalCode
            // row.
            DeleteBuilder<PostalCode, Long> deleteBuilder = getPostalCodesDao().deleteBuilder();
            getPostalCodesDao().delete(deleteBuilder.prepare());
            result = true;
        } catch (SQLException e) {
            result = false;
        }
        return result;
    }
}
