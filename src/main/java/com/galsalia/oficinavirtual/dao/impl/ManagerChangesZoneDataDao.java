/*
 * Stores and reads per-user ManagerChangesZoneData rows: it deletes all rows for a user, upserts
 * rows matched on user and zone, lists a user's rows with an optional sort and a zone-number
 * substring filter, and sums the devuelto and solicitado columns. Two ORMLite handles are used
 * side by side: a checked Dao cached in a static field and shared by all instances, and a
 * RuntimeExceptionDao cached per instance. Apart from insertOrUpdate, the public methods catch
 * SQLException and return a default value (0, false or null) instead.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerChangesZoneDataDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerChangesZoneDataDao.class.getSimpleName();
    /**
     * Static, so the first instance to need it creates it through getDao and every later instance
     * reuses that one object.
     */
    private static Dao<ManagerChangesZoneData, Long> sManagerChangesZoneDataDao;
    /**
     * Per-instance handle that wraps SQLException in a runtime exception; created lazily on first
     * use.
     */
    private RuntimeExceptionDao<ManagerChangesZoneData, Long> mRuntimeChangesZoneDataDao;

    public ManagerChangesZoneDataDao(Context context) {
        super(context);
    }

    private Dao<ManagerChangesZoneData, Long> getInstanceManagerChangesZoneDataDAO() throws SQLException {
        if (sManagerChangesZoneDataDao == null) {
            sManagerChangesZoneDataDao = getDao(ManagerChangesZoneData.class);
        }
        return sManagerChangesZoneDataDao;
    }

    private RuntimeExceptionDao<ManagerChangesZoneData, Long> getInstanceRuntimeManagerChangesZoneDataDao() {
        if (mRuntimeChangesZoneDataDao == null) {
            mRuntimeChangesZoneDataDao = getRuntimeExceptionDao(ManagerChangesZoneData.class);
        }
        return mRuntimeChangesZoneDataDao;
    }

    /**
     * Returns 0 both when nothing matches the user and when the delete fails with SQLException.
     */
    public int deleteAllZoneChangesData(String user) {
        int rowsAffected = 0;
        try {
            Dao<ManagerChangesZoneData, Long> changesZoneDataDao = getInstanceManagerChangesZoneDataDAO();
            DeleteBuilder<ManagerChangesZoneData, Long> deleteBuilder = changesZoneDataDao.deleteBuilder();
            deleteBuilder.where().eq("user", user);
            rowsAffected = changesZoneDataDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            //NO-OP
        }
        return rowsAffected;
    }

    /**
     * Matches an existing row on the pair (user, zona) and copies its id onto the incoming object,
     * so createOrUpdate updates that row rather than inserting a second one for the same zone. The
     * caller's object is changed in place: its user is set, and its id is set when a match exists.
     * If several rows match, queryForFirst takes the first.
     */
    public boolean insertOrUpdate(ManagerChangesZoneData zoneManagerChangesData, String user) throws SQLException {
        ManagerChangesZoneData previousZoneDataChanges = getInstanceRuntimeManagerChangesZoneDataDao().queryForFirst(
                getInstanceRuntimeManagerChangesZoneDataDao().queryBuilder().where().
                        eq("user", user).and().
                        eq("zona", zoneManagerChangesData.getZona()).
                        prepare()
        );
        zoneManagerChangesData.setUser(user);
        if (previousZoneDataChanges != null) {
            zoneManagerChangesData.set_id(previousZoneDataChanges.get_id());
        }
        Dao.CreateOrUpdateStatus status = getInstanceRuntimeManagerChangesZoneDataDao().createOrUpdate(zoneManagerChangesData);
        // True when the create or update touched at least one row.
        return (status.getNumLinesChanged() > 0);
    }

    /**
     * The per-element results are overwritten and then replaced by true, so success only means no
     * SQLException was raised. If one is raised partway, the method returns false, but the
     * elements written before it stay in the database.
     */
    public boolean insert(ManagerChangesZoneData[] arrayChanges, String user) {
        boolean success = false;
        try {
            int length = arrayChanges.length;
            for (int i = 0; i < length; i++) {
                success = insertOrUpdate(arrayChanges[i], user);
            }
            success = true;
        } catch (SQLException e) {
            //NO-OP
        }
        return success;
    }

    /**
     * filterArgument must be -1 to 5; other values make getFilterColumn throw
     * IllegalStateException, which the SQLException catch does not handle. Example: 3 sorts by
     * devuelto descending. Returns null if the query fails.
     */
    public List<ManagerChangesZoneData> getListOfChangesByZone(String user, int filterArgument, String zoneFilter) {
        List<ManagerChangesZoneData> list = null;

        try {
            QueryBuilder<ManagerChangesZoneData, Long> queryBuilder = getInstanceRuntimeManagerChangesZoneDataDao().queryBuilder();

            queryBuilder.where().eq("user", user);

            String filterColumn = getFilterColumn(filterArgument);
            // With -1 no orderBy is added, so isFilterAscendant is never reached for that code.
            if (filterColumn != null) { // Null means not sorted, natural or coded order
                queryBuilder.orderBy(filterColumn, isFilterAscendant(filterArgument));
            }

            list = getInstanceManagerChangesZoneDataDAO().query(queryBuilder.prepare());
            // A null or empty zoneFilter skips filtering; otherwise the zone filter runs in memory
            // after the query, not in SQL.
            if (!TextUtils.isEmpty(zoneFilter)) {
                list = filterValuesByNumber(list, zoneFilter);
            }
        } catch (SQLException e) {
            //NO-OP
        }
        return list;
    }

    /**
     * SUM over no rows yields SQL NULL, which the row mapper turns into 0; e.g. two rows with
     * devuelto 2 and 5 give "7", parsed to 7.
     */
    public int getTotalOfProductsReturned(String user) {
        int totalNumberOfProductsReturned = 0;

        try {
            QueryBuilder<ManagerChangesZoneData, Long> queryBuilder = getInstanceManagerChangesZoneDataDAO().queryBuilder();

            // Replaces the default column list, so the query returns one row with one column
            // holding the sum.
            queryBuilder.selectRaw("SUM(devuelto)");
            queryBuilder.where().eq("user", user);

            GenericRawResults<Integer> rawResults =
                    getInstanceRuntimeManagerChangesZoneDataDao().queryRaw(queryBuilder.prepareStatementString(),
                            new RawRowMapper<Integer>() {
                                @Override
                                public Integer mapRow(String[] columnNames, String[] resultColumns) {

                                    return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                                }
                            });

            // An aggregate without GROUP BY returns exactly one row, so the first result is the
            // whole total.
            totalNumberOfProductsReturned = rawResults.getFirstResult();

        } catch (SQLException e) {
            // NO-OP
        }
        return totalNumberOfProductsReturned;
    }

    /**
     * Same approach as getTotalOfProductsReturned, but sums solicitado; a user with no rows gets
     * 0.
     */
    public int getTotalOfProductsToReturn(String user) {
        int totalNumberOfProductsToReturn = 0;

        try {
            QueryBuilder<ManagerChangesZoneData, Long> queryBuilder = getInstanceManagerChangesZoneDataDAO().queryBuilder();

            queryBuilder.selectRaw("SUM(solicitado)");
            queryBuilder.where().eq("user", user);

            GenericRawResults<Integer> rawResults =
                    getInstanceRuntimeManagerChangesZoneDataDao().queryRaw(queryBuilder.prepareStatementString(),
                            new RawRowMapper<Integer>() {
                                @Override
                                public Integer mapRow(String[] columnNames, String[] resultColumns) {

                                    return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                                }
                            });

            totalNumberOfProductsToReturn = rawResults.getFirstResult();

        } catch (SQLException e) {
            // NO-OP
        }
        return totalNumberOfProductsToReturn;
    }

    /**
     * Keeps rows whose zona, written in decimal, contains numberFilter anywhere: zona 123 matches
     * "12" and "23" but not "4". A null input list gives an empty list, not null.
     */
    private List<ManagerChangesZoneData> filterValuesByNumber(List<ManagerChangesZoneData> valuesToFilter, String numberFilter) {

        List<ManagerChangesZoneData> filteredList = new ArrayList<ManagerChangesZoneData>();

        if (valuesToFilter != null) {
            for (ManagerChangesZoneData zoneData : valuesToFilter) {
                if (Integer.toString(zoneData.getZona()).contains(numberFilter)) {
                    filteredList.add(zoneData);
                }
            }
        }
        return filteredList;
    }

    // -1 means unsorted; each pair of codes sorts the same column
    private static String getFilterColumn(int sortOrderCode) {
        String filterColumn;
        // Codes outside -1 to 5 reach the default branch and throw.
        switch (sortOrderCode) {
            case -1:
                filterColumn = null;
                break;
            case 0:
            case 1:
                filterColumn = "zona";
                break;
            case 2:
            case 3:
                filterColumn = "devuelto";
                break;
            case 4:
            case 5:
                filterColumn = "solicitado";
                break;
            default:
                throw new IllegalStateException("Invalid filter argument: " + sortOrderCode);
        }
        return filterColumn;
    }

    // Even codes sort ascending, odd codes and -1 descending
    private static boolean isFilterAscendant(int sortOrderCode) {
        boolean ascendingFilter;
        // Codes outside -1 to 5 throw here too, although getFilterColumn has already rejected them
        // before this is called.
        switch (sortOrderCode) {
            case -1:
            case 1:
            case 3:
            case 5:
                ascendingFilter = false;
                break;
            case 0:
            case 2:
            case 4:
                ascendingFilter = true;
                break;
            default:
                throw new IllegalStateException("Invalid filter argument: " + sortOrderCode);
        }
        return ascendingFilter;
    }
}
