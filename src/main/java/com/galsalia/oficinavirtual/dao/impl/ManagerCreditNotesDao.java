/*
 * Stores ManagerCreditNoteArticle rows in the local ORMLite database, each tagged with a user
 * string, and reads, counts and sums them. Saving goes through insert, which hands each article to
 * insertOrUpdate. That method finds any stored row with the same user, numeroFullerette and
 * claveArticulo and reuses its id, so a repeated article replaces the old row. Queries filter by
 * user and zona, with an optional in-memory substring filter on numeroFullerette, while
 * getTotalCreditNotes and getTotalProductsToReturn run raw SUM queries over the user's rows. The
 * checked Dao is cached in a static field shared across instances and the RuntimeExceptionDao per
 * instance, both created on first use.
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
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerCreditNotesDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerCreditNotesDao.class.getSimpleName();
    /**
     * Static: created once by the first call to getInstanceManagerCreditNoteArticlesDao and then
     * reused by every instance of this class.
     */
    private static Dao<ManagerCreditNoteArticle, Long> managerCreditNotesDao;
    /**
     * Per-instance; this wrapper reports database errors as unchecked exceptions instead of
     * SQLException.
     */
    private RuntimeExceptionDao<ManagerCreditNoteArticle, Long> runtimeManagerCreditNotesDao;

    public ManagerCreditNotesDao(Context context) {
        super(context);
    }

    private Dao<ManagerCreditNoteArticle, Long> getInstanceManagerCreditNoteArticlesDao() throws SQLException {
        if (managerCreditNotesDao == null) {
            managerCreditNotesDao = getDao(ManagerCreditNoteArticle.class);
        }
        return managerCreditNotesDao;
    }

    private RuntimeExceptionDao<ManagerCreditNoteArticle, Long> getInstanceRuntimeManagerCreditNoteArticleDao() {
        if (runtimeManagerCreditNotesDao == null) {
            runtimeManagerCreditNotesDao = getRuntimeExceptionDao(ManagerCreditNoteArticle.class);
        }
        return runtimeManagerCreditNotesDao;
    }

    /**
     * Deletes all rows whose user column equals the argument and returns how many were removed, or
     * 0 when the delete throws SQLException.
     */
    public int deleteAllCreditNoteArticlesItems(String user) {
        int rowsAffected = 0;
        try {
            Dao<ManagerCreditNoteArticle, Long> managerCnArtsDao = getInstanceManagerCreditNoteArticlesDao();
            DeleteBuilder<ManagerCreditNoteArticle, Long> deleteBuilder = managerCnArtsDao.deleteBuilder();
            deleteBuilder.where().eq("user", user);
            rowsAffected = managerCnArtsDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            //NO-OP
        }
        return rowsAffected;
    }

    /**
     * Each article goes to insertOrUpdate in list order. The result is true once the loop ends
     * without SQLException, whatever each call returned, and also for an empty list. A
     * SQLException stops the loop and returns false, leaving earlier articles saved.
     */
    public boolean insert(ArrayList<ManagerCreditNoteArticle> creditNoteArticles, String user) {
        boolean success = false;
        try {
            int length = creditNoteArticles.size();
            for (int i = 0; i < length; i++) {
                success = insertOrUpdate(creditNoteArticles.get(i), user);
            }
            success = true;
        } catch (SQLException e) {
            //NO-OP
        }
        return success;
    }

    /**
     * Sums precioCuadernillo over the user's rows. With no rows SUM gives SQL NULL, which is
     * mapped to 0; rows priced 1.5 and 2.25 give 3.75. Returns 0 if the query throws SQLException.
     */
    public Double getTotalCreditNotes(String user) {
        double total = 0;
        try {
            QueryBuilder<ManagerCreditNoteArticle, Long> queryBuilder = getInstanceManagerCreditNoteArticlesDao().queryBuilder();

            queryBuilder.selectRaw("SUM(precioCuadernillo)");
            queryBuilder.where().eq("user", user);

            GenericRawResults<Double> rawResults =
                    getInstanceRuntimeManagerCreditNoteArticleDao().queryRaw(queryBuilder.prepareStatementString(),
                            new RawRowMapper<Double>() {
                                @Override
                                public Double mapRow(String[] columnNames, String[] resultColumns) {
                                    // Only column 0 exists because the select list is the single
                                    // SUM expression.
                                    double toRet = resultColumns[0] == null ? 0 : Double.parseDouble(resultColumns[0]);
                                    return toRet;
                                }
                            });

            total = rawResults.getFirstResult();

        } catch (SQLException e) {
            // NO-OP
        }

        return total;
    }

    /**
     * Counts every row for the user across all zones, since the query filters on user only.
     * Exceptions are not caught here and reach the caller.
     */
    public long countListOfCreditNotesByZone(String user) throws Exception {

        QueryBuilder<ManagerCreditNoteArticle, Long> queryBuilder = getInstanceManagerCreditNoteArticlesDao().queryBuilder();
        // Create our count query.
        queryBuilder.setCountOf(true);

        queryBuilder.where().eq("user", user);
        return getInstanceManagerCreditNoteArticlesDao().countOf(queryBuilder.prepare());
    }

    /**
     * Same pattern as getTotalCreditNotes but over cantidadDevuelta: returned quantities 3 and 4
     * give 7.0, and no rows or a failed query give 0.
     */
    public Double getTotalProductsToReturn(String user) {
        double total = 0;
        try {
            QueryBuilder<ManagerCreditNoteArticle, Long> queryBuilder = getInstanceManagerCreditNoteArticlesDao().queryBuilder();

            queryBuilder.selectRaw("SUM(cantidadDevuelta)");
            queryBuilder.where().eq("user", user);

            GenericRawResults<Double> rawResults =
                    getInstanceRuntimeManagerCreditNoteArticleDao().queryRaw(queryBuilder.prepareStatementString(),
                            new RawRowMapper<Double>() {
                                @Override
                                public Double mapRow(String[] columnNames, String[] resultColumns) {
                                    return resultColumns[0] == null ? 0 : Double.parseDouble(resultColumns[0]);
                                }
                            });

            total = rawResults.getFirstResult();

        } catch (SQLException e) {
            // NO-OP
        }
        return total;
    }

    /**
     * @param creditNoteArticle the article to insert or update
     * @param user              indicates the user that this data belong to
     * @return true if success insert false otherwise
     * @throws java.sql.SQLException
     */
    public boolean insertOrUpdate(ManagerCreditNoteArticle creditNoteArticle, String user) throws SQLException {

        // The lookup key is user, numeroFullerette and claveArticulo. It runs before setUser, so
        // the search uses the user argument rather than whatever the article already held.
        ManagerCreditNoteArticle previousStoredArticle = getInstanceRuntimeManagerCreditNoteArticleDao().queryForFirst(
                getInstanceRuntimeManagerCreditNoteArticleDao().queryBuilder().where().
                        eq("user", user).and().
                        eq("numeroFullerette", creditNoteArticle.getNumeroFullerette()).and().
                        eq("claveArticulo", creditNoteArticle.getClaveArticulo()).
                        prepare()
        );
        creditNoteArticle.setUser(user);
        if (previousStoredArticle != null) {
            // With the stored id set, createOrUpdate updates that row instead of inserting a
            // second one for the same key.
            creditNoteArticle.set_id(previousStoredArticle.get_id());
        }
        Dao.CreateOrUpdateStatus status = getInstanceManagerCreditNoteArticlesDao().createOrUpdate(creditNoteArticle);
        return (status.getNumLinesChanged() > 0);
    }

    /**
     * Updates the row with the article's id; true only when at least one row changed, false on
     * zero rows or a SQLException.
     */
    public boolean update(ManagerCreditNoteArticle article) {
        boolean success = false;
        try {
            int i = getInstanceManagerCreditNoteArticlesDao().update(article);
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
     * Deletes by the article's id; true when a row was removed, otherwise false, printing the
     * stack trace on SQLException.
     */
    public boolean delete(ManagerCreditNoteArticle article) {
        boolean success = false;
        try {
            int i = getInstanceManagerCreditNoteArticlesDao().delete(article);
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
     * Matches only on the article's id and the user, a narrower key than insertOrUpdate uses.
     * Returns null when nothing matches or any exception is thrown.
     */
    public ManagerCreditNoteArticle exist(ManagerCreditNoteArticle article, String user) {
        ManagerCreditNoteArticle item = null;
        try {
            QueryBuilder<ManagerCreditNoteArticle, Long> queryBuilder = getInstanceManagerCreditNoteArticlesDao().queryBuilder();
            queryBuilder.where().eq("_id", article.get_id()).and().
                    eq("user", user);
            item = getInstanceRuntimeManagerCreditNoteArticleDao().queryForFirst(queryBuilder.prepare());
        } catch (Exception throwable) {
            //NO-OP
        }

        return item;
    }

    /**
     * Filters by user and zona in SQL, then a non-empty numberFilter narrows the result in memory.
     * On SQLException the stack trace is printed and the empty list is returned.
     */
    public List<ManagerCreditNoteArticle> getCreditNoteArticles(String user, int zona, String numberFilter) {
        List<ManagerCreditNoteArticle> list = new ArrayList<ManagerCreditNoteArticle>();
        try {

            QueryBuilder<ManagerCreditNoteArticle, Long> queryBuilder = getInstanceManagerCreditNoteArticlesDao().queryBuilder();
            Where<ManagerCreditNoteArticle, Long> where = queryBuilder.where();

            where.eq("user", user).and().eq("zona", zona);

            list = getInstanceManagerCreditNoteArticlesDao().query(queryBuilder.prepare());

            if (!TextUtils.isEmpty(numberFilter)) {
                list = filterValuesByNumber(list, numberFilter);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps articles whose numeroFullerette, written in decimal, contains the filter text: "40"
     * keeps 140 and 4051 but drops 14. A null list yields an empty one.
     */
    private List<ManagerCreditNoteArticle> filterValuesByNumber(List<ManagerCreditNoteArticle> valuesToFilter, String numberFilter) {

        List<ManagerCreditNoteArticle> filteredList = new ArrayList<ManagerCreditNoteArticle>();

        if (valuesToFilter != null) {
            for (ManagerCreditNoteArticle creditNoteArticle : valuesToFilter) {
                if (Integer.toString(creditNoteArticle.getNumeroFullerette()).contains(numberFilter)) {
                    filteredList.add(creditNoteArticle);
                }
            }
        }
        return filteredList;
    }
}
