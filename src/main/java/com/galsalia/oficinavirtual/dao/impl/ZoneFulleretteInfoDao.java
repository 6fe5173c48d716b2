/*
 * Stores one ZoneFulleretteInfo row per zone and user through ORMLite and keeps it in step with
 * incoming data. insertOrUpdate looks up the row matching a zone and user. If there is none, it
 * stamps the user on the object, creates the row and reads its id back through getZoneInfo, which
 * filters by the session's uid. If a row is found, it copies the new count onto that row and
 * writes it under the row's own id. saveList feeds an array through insertOrUpdate, and deleteAll
 * clears one user's rows. Both ORMLite DAO handles live in static fields, so every instance shares
 * them once the first is fetched.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ZoneFulleretteInfo;

import java.sql.SQLException;

/**
 * getDao and getRuntimeExceptionDao are called unqualified and are not defined here, so they come
 * through DatabaseHelper.
 */
public class ZoneFulleretteInfoDao extends DatabaseHelper {
    /**
     * Static, so the handle fetched by the first instance is returned by every later instance as
     * well.
     */
    private static Dao<ZoneFulleretteInfo, Long> zoneFulleretteInfoDao;
    /**
     * Also static and filled on first use; its methods report database errors as unchecked
     * RuntimeException instead of SQLException.
     */
    private static RuntimeExceptionDao<ZoneFulleretteInfo, Long> zoneFulleretteInfoRuntimeExceptionDao;
    private static final String LOG_TAG = ZoneFulleretteInfo.class.getSimpleName();


    public ZoneFulleretteInfoDao(Context context) {
        super(context);
    }

    /**
     * Calls getDao only while the cached field is null, then returns the cached handle; a
     * SQLException from getDao leaves the field null, so the next call tries again.
     */
    public Dao<ZoneFulleretteInfo, Long> getZoneFullereteInfoDao() throws SQLException {
        if (zoneFulleretteInfoDao == null) {
            zoneFulleretteInfoDao = getDao(ZoneFulleretteInfo.class);
        }
        return zoneFulleretteInfoDao;
    }

    /**
     * Same lazy caching as the checked DAO; only the first successful fetch is stored.
     */
    public RuntimeExceptionDao<ZoneFulleretteInfo, Long> getZoneFulleretteInfoRuntimeExceptionDao() throws SQLException {
        if (zoneFulleretteInfoRuntimeExceptionDao == null) {
            zoneFulleretteInfoRuntimeExceptionDao = getRuntimeExceptionDao(ZoneFulleretteInfo.class);
        }
        return zoneFulleretteInfoRuntimeExceptionDao;
    }

    /**
     * Returns the id of the row for this zone and user, inserting or updating as needed. For
     * example, with zone 5 and user "u1" and no stored row, the object is created and its id is
     * read back. If row 12 already holds zone 5 for "u1", that row's count is overwritten and 12
     * is returned.
     */
    public long insertOrUpdate(ZoneFulleretteInfo zoneFulleretteInfo, String user) throws SQLException {
        ZoneFulleretteInfo targetZoneFulleretteInfo = getZoneFulleretteInfoRuntimeExceptionDao().queryForFirst(
                getZoneFulleretteInfoRuntimeExceptionDao().queryBuilder().where().eq("zone",
                        zoneFulleretteInfo.getZone()).and().eq("user", user).prepare());

        long zoneInfoId;
        if (targetZoneFulleretteInfo == null) {
            zoneFulleretteInfo.setUser(user);
            // Passing -1 tells insert not to touch _id, so createOrUpdate works from whatever id
            // the incoming object already carries.
            insert(zoneFulleretteInfo, -1);
            zoneInfoId = getZoneInfo(zoneFulleretteInfo.getZone()).get_id();
        } else {
            // Only zone and fullerette count are copied; every other column of the stored row
            // keeps its value.
            targetZoneFulleretteInfo.setZone(zoneFulleretteInfo.getZone());
            targetZoneFulleretteInfo.setFulleretteCount(zoneFulleretteInfo.getFulleretteCount());
            // Reusing the stored id makes createOrUpdate update the matched row rather than add a
            // second one for the same zone and user.
            insert(targetZoneFulleretteInfo, targetZoneFulleretteInfo.get_id());
            zoneInfoId = targetZoneFulleretteInfo.get_id();
        }

        return zoneInfoId;
    }

    /**
     * Filters by zone and the SessionBean uid, not by a user argument. ORMLite's queryForFirst
     * returns null when nothing matches, so the result is null on no match. The blank object from
     * the first line survives only when a SQLException is thrown.
     */
    public ZoneFulleretteInfo getZoneInfo(int zone) {
        ZoneFulleretteInfo zoneFulleretteInfo = new ZoneFulleretteInfo();
        try {
            SessionBean sessionBean = SessionBean.getInstance();
            // The query is built from the checked DAO and run through the runtime DAO; both are
            // for the same class, so the prepared query fits either.
            zoneFulleretteInfo = getZoneFulleretteInfoRuntimeExceptionDao().queryForFirst(
                    getZoneFullereteInfoDao().queryBuilder().where().eq("zone", zone).and().eq("user", sessionBean.getUid()).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zoneFulleretteInfo;
    }

    /**
     * Returns true when createOrUpdate succeeds and false on SQLException. An id of -1 leaves the
     * object's _id unchanged; any other value overwrites it first.
     */
    public boolean insert(ZoneFulleretteInfo zoneFulleretteInfo, long id){
        try {
            if (id != -1) {
                zoneFulleretteInfo.set_id(id);
            }

            Dao<ZoneFulleretteInfo, Long> operationDao = getZoneFullereteInfoDao();
            operationDao.createOrUpdate(zoneFulleretteInfo);

            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * A null array returns true with nothing saved. A SQLException on one element marks failure
     * but the loop carries on. With three elements where the second fails, the first and third are
     * still saved and false is returned. Only SQLException is caught, so a RuntimeException from
     * the runtime DAO ends the loop and leaves this method.
     */
    public boolean saveList(ZoneFulleretteInfo[] zoneFulleretteInfoList, String user) {
        boolean hasErrors = false;

        if (zoneFulleretteInfoList != null) {
            for (ZoneFulleretteInfo zoneFulleretteInfo : zoneFulleretteInfoList) {
                try {
                    insertOrUpdate(zoneFulleretteInfo, user);
                } catch (SQLException e) {
                    hasErrors = true;
                }
            }
        }

        return !hasErrors;
    }

    /**
     * Deletes every row whose user column equals the argument. It returns true once the delete has
     * run, and false if building the statement throws SQLException.
     */
    public boolean deleteAll(String user){
        try {
            DeleteBuilder<ZoneFulleretteInfo, Long> db = getZoneFulleretteInfoRuntimeExceptionDao().deleteBuilder();
            db.where().eq("user",user);
            // Prints the generated DELETE SQL to standard output before it runs.
            System.out.println(db.prepareStatementString());
            // The number of deleted rows returned by delete is not used; zero matches still yields
            // true.
            getZoneFulleretteInfoRuntimeExceptionDao().delete(db.prepare());
            return true;
        } catch (SQLException e) {
        }

        return false;
    }
}
