/*
 * Stores ManagerChangeItem rows in the local ORMLite database, scoped by a user string, and reads
 * them back. Writes go through insert, which calls insertOrUpdate once per item. insertOrUpdate
 * first looks for a stored row with the same user, requestedArticleCode and numeroFullerette and
 * reuses its id, so the row is updated rather than duplicated. Reads filter by user and zona, with
 * an optional in-memory substring filter on numeroFullerette, and getTotalOfChanges sums cantidad
 * with a raw SQL query. Both DAO accessors are created on first use: the checked Dao is kept in a
 * static field shared by every instance, the RuntimeExceptionDao per instance.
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
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerChangesDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerChangesDao.class.getSimpleName();
    /**
     * Static, so the first instance that calls getInstanceManagerChangesDao creates it and every
     * later instance reuses it.
     */
    private static Dao<ManagerChangeItem, Long> managerChangesDao;
    /**
     * Per-instance; this wrapper reports database errors as unchecked exceptions rather than
     * SQLException.
     */
    private RuntimeExceptionDao<ManagerChangeItem, Long> runtimeManagerChangesDao;

    public ManagerChangesDao(Context context) {
        super(context);
    }

    private Dao<ManagerChangeItem, Long> getInstanceManagerChangesDao() throws SQLException {
        if (managerChangesDao == null) {
            managerChangesDao = getDao(ManagerChangeItem.class);
        }
        return managerChangesDao;
    }

    private RuntimeExceptionDao<ManagerChangeItem, Long> getInstanceRuntimeManagerChangesDao() {
        if (runtimeManagerChangesDao == null) {
            runtimeManagerChangesDao = getRuntimeExceptionDao(ManagerChangeItem.class);
        }
        return runtimeManagerChangesDao;
    }

    /**
     * Removes every row whose user column equals the argument and returns the number deleted, or 0
     * if the delete throws SQLException.
     */
    public int deleteAllChangesItems(String user) {
        int rowsAffected = 0;
        try {
            Dao<ManagerChangeItem, Long> changesDao = getInstanceManagerChangesDao();
            DeleteBuilder<ManagerChangeItem, Long> deleteBuilder = changesDao.deleteBuilder();
            deleteBuilder.where().eq("user", user);
            rowsAffected = changesDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            //NO-OP
        }
        return rowsAffected;
    }

    /**
     * Passes each item to insertOrUpdate in array order. The value returned is true whenever the
     * loop ends without a SQLException, including for an empty array. If one is thrown the result
     * is false, and items saved before the failure stay saved.
     */
    public boolean insert(ManagerChangeItem[] changeItems, String user) {
        boolean success = false;
        try {

            int length = changeItems.length;
            for (int i = 0; i < length; i++) {
                boolean insertSuccessful = insertOrUpdate(changeItems[i], user);
                if (success && insertSuccessful) {
                    success = true;
                } else {
                    success = false;
                }
            }
            success = true;
        } catch (SQLException e) {
            //NO-OP
        }
        return success;
    }

    /**
     * Upserts one item keyed by user plus requestedArticleCode plus numeroFullerette, so sending
     * the same article again replaces the stored row. Returns true when createOrUpdate reports at
     * least one changed line.
     */
    public boolean insertOrUpdate(ManagerChangeItem changeItem, String user) throws SQLException {
        ManagerChangeItem previousChanges = getInstanceRuntimeManagerChangesDao().queryForFirst(
                getInstanceRuntimeManagerChangesDao().queryBuilder().where().
                        eq("user", user).and().
                        eq("requestedArticleCode", changeItem.getRequestedArticleCode()).and().
                        eq("numeroFullerette", changeItem.getNumeroFullerette()).
                        prepare()
        );
        // The user is set before saving so the row falls under the same user scope that this
        // lookup and the other queries filter on.
        changeItem.setUser(user);
        if (previousChanges != null) {
            // Copying the stored id makes createOrUpdate find the existing row and update it
            // instead of inserting a second row for the same key.
            changeItem.set_id(previousChanges.get_id());
        }
        Dao.CreateOrUpdateStatus status = getInstanceManagerChangesDao().createOrUpdate(changeItem);
        return status.getNumLinesChanged() > 0;
    }

    /**
     * Updates the row with the item's id; true only when at least one row changed, false on zero
     * rows or a SQLException.
     */
    public boolean update(ManagerChangeItem zoneData) {
        boolean success = false;
        try {
            int i = getInstanceManagerChangesDao().update(zoneData);
            if (i > 0) {
                success = true;
            } else {
                success = false;
            }

        } catch (SQLException throwable) {
            //NO-OP
        }
        return success;
    }

    /**
     * Deletes by the item's id; true when a row was removed, otherwise false, printing the stack
     * trace on SQLException.
     */
    public boolean delete(ManagerChangeItem zoneData) {
        boolean success = false;
        try {
            int i = getInstanceManagerChangesDao().delete(zoneData);
            if (i > 0) {
                success = true;
            } else {
                success = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the stored row matching the item's id, the user, requestedArticleCode and
     * numeroFullerette together, or null when none matches or any exception is thrown.
     */
    public ManagerChangeItem exist(ManagerChangeItem changeItem, String user) {

        ManagerChangeItem item = null;
        try {
            QueryBuilder<ManagerChangeItem, Long> queryBuilder = getInstanceManagerChangesDao().queryBuilder();
            queryBuilder.where().eq("_id", changeItem.get_id()).and().
                    eq("user", user).and().
                    eq("requestedArticleCode", changeItem.getRequestedArticleCode()).and().
                    eq("numeroFullerette", changeItem.getNumeroFullerette());

            item = getInstanceRuntimeManagerChangesDao().queryForFirst(queryBuilder.prepare());
        } catch (Exception throwable) {
            //NO-OP
        }
        return item;

    }

    /**
     * Queries the rows for the given zona and user. A null or empty numberFilter returns them all;
     * otherwise only those whose numeroFullerette contains the filter text are kept. On
     * SQLException the empty list is returned.
     */
    public List<ManagerChangeItem> getChangeItems(String user, int zona, String numberFilter) {
        List<ManagerChangeItem> list = new ArrayList<ManagerChangeItem>();

        try {
            QueryBuilder<ManagerChangeItem, Long> queryBuilder = getInstanceManagerChangesDao().queryBuilder();
            Where<ManagerChangeItem, Long> where = queryBuilder.where();

            where.eq("zona", zona).and().eq("user", user);
            list = getInstanceManagerChangesDao().query(queryBuilder.prepare());

            if (!TextUtils.isEmpty(numberFilter)) {
                list = filterValuesByNumber(list, numberFilter);
            }
        } catch (SQLException e) {
            //NO-OP
        }
        return list;

    }

    /**
     * SUM over no rows yields SQL NULL, which the row mapper turns into 0. For example, rows with
     * cantidad 2 and 5 for the user give "7", parsed to 7. Returns 0 if the query throws
     * SQLException.
     */
    public Integer getTotalOfChanges(String user) {
        int total = 0;
        try {
            QueryBuilder<ManagerChangeItem, Long> queryBuilder = getInstanceManagerChangesDao().queryBuilder();

            queryBuilder.selectRaw("SUM(cantidad)");
            queryBuilder.where().eq("user", user);

            GenericRawResults<Integer> rawResults =
                    getInstanceRuntimeManagerChangesDao().queryRaw(queryBuilder.prepareStatementString(),
                            new RawRowMapper<Integer>() {
                                @Override
                                public Integer mapRow(String[] columnNames, String[] resultColumns) {
                                    // Only column 0 is read because the select list holds just the
                                    // SUM expression.
                                    return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                                }
                            });

            total = rawResults.getFirstResult();
        } catch (SQLException e) {
            // NO-OP
        }
        return total;
    }

    /**
     * Substring match on the decimal text of numeroFullerette: filter "12" keeps 312 and 1200 but
     * drops 21. A null input list gives an empty list.
     */
    private static List<ManagerChangeItem> filterValuesByNumber(List<ManagerChangeItem> valuesToFilter, String numberFilter) {

        List<ManagerChangeItem> filteredList = new ArrayList<ManagerChangeItem>();

        if (valuesToFilter != null) {
            for (ManagerChangeItem changeItem : valuesToFilter) {
                if (Integer.toString(changeItem.getNumeroFullerette()).contains(numberFilter)) {
                    filteredList.add(changeItem);
                }
            }
        }
        return filteredList;
    }
}
