/*
 * Stores and reads Stencil rows through ORMLite, where a row is identified in practice by its user
 * together with its zona. Every public method fetches a DAO through one of the two private lazy
 * getters and builds a query or delete filtered on the user column. Most methods catch
 * SQLException and fall back to false, 0, null or an empty list; insertOrUpdate is the one that
 * throws, and insert relies on that. The checked Dao is cached in a static field, while the
 * RuntimeExceptionDao is cached per instance. The sorted list method turns a filter code into a
 * column and a direction through the two switch helpers at the end.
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
import com.galsalia.oficinavirtual.dao.Stencil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerStencilDao extends DatabaseHelper{

    private static final String LOG_TAG = ManagerStencilDao.class.getSimpleName();
    /**
     * Static, so the Dao created by the first instance that asks for it is reused by every later
     * instance.
     */
    private static Dao<Stencil, Long> stencilDao;
    /**
     * Instance field, unlike stencilDao, so each ManagerStencilDao builds its own
     * RuntimeExceptionDao on first use.
     */
    private RuntimeExceptionDao<Stencil, Long> runtimeStencilDao;

    public ManagerStencilDao(Context context) {
        super(context);
    }

    /**Obtiene la instancia previo a ejecutar operaciones sobre la tabla
     * @return instancia {@link Dao}
     */
    private Dao<Stencil, Long> getInstanceStencilDao() throws SQLException{
        if (stencilDao == null){
            stencilDao = getDao(Stencil.class);
        }
        return stencilDao;
    }

    private RuntimeExceptionDao<Stencil, Long> getInstanceRuntimeStencilDao(){
        if (runtimeStencilDao == null){
            runtimeStencilDao = getRuntimeExceptionDao(Stencil.class);
        }
        return runtimeStencilDao;
    }

    /**
     * Returns the row count reported by the delete, which is 0 when nothing matched or when a
     * SQLException was swallowed.
     */
    public int deleteAllStencilItems(String user) {
        int delete = 0;
        try {
            Dao<Stencil, Long> dao = getInstanceStencilDao();
            DeleteBuilder<Stencil, Long> deleteBuilder = dao.deleteBuilder();
            Where<Stencil, Long> where = deleteBuilder.where();
            where.eq("user", user);
            delete = dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {}
        return delete;
    }

    /**
     * Insertar o actualizar una colección de renglones
     */
    public boolean insert(Stencil[] stencilItems, String user){
        boolean result = false;
        try{
            // Items are saved in array order. The first SQLException skips the remaining items and
            // makes the method return false, but items already written stay saved.
            for (int index = 0; index < stencilItems.length; index++){
                result = insertOrUpdate(stencilItems[index], user);
            }
            // The per-item result is overwritten here, so an item that changed no lines still ends
            // in true. An empty array also returns true.
            result = true;
        } catch (SQLException e) {}
        return result;
    }

    /**
     * Metodo para insertar o actualizar un stencil del usuario
     * @param response Stencil a insertar o actualizar
     * @return <b>true</b> si se inserto el valor, <b>false</b> en caso contrario
     */
    public boolean insertOrUpdate(Stencil response, String user) throws SQLException {

        // Finds the stored row for this user and zona. Only the first match is used if there are
        // several.
        final Stencil readItemDB = getInstanceRuntimeStencilDao().queryForFirst(getInstanceRuntimeStencilDao()
                .queryBuilder()
                .where()
                .eq("user", user)
                .and()
                .eq("zona", response.getZona())
                .prepare());

        // The caller's object is modified: its user is replaced by the argument before saving.
        response.setUser(user);
        // Copying the stored id makes createOrUpdate treat the object as that existing row instead
        // of a new one.
        if (readItemDB != null) {
            long id = readItemDB.getId();
            response.setId(id);
        }
        Dao.CreateOrUpdateStatus result = getInstanceStencilDao().createOrUpdate(response);
        return result.getNumLinesChanged() > 0;
    }

    public boolean update(Stencil response) {
        boolean result = false;
        try {
            // update matches by id; true only when at least one row was changed.
            if (getInstanceStencilDao().update(response) > 0) {
                result = true;
            }
        } catch (SQLException e) {}
        return result;
    }

    public boolean delete(Stencil response) {
        boolean result = false;
        try {
            if (getInstanceStencilDao().delete(response) > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches on the argument's id and the user and returns the stored row, not the argument. Any
     * exception, not just SQLException, yields null.
     */
    public Stencil exist(Stencil firstTimeOrder, String user) {
        Stencil listOrders = null;
        try {
            QueryBuilder<Stencil, Long> queryBuilder = getInstanceStencilDao().queryBuilder();
            queryBuilder.where()
                    .eq("_id", firstTimeOrder.getId())
                    .and()
                    .eq("user", user);
            listOrders = getInstanceRuntimeStencilDao().queryForFirst(queryBuilder.prepare());
        } catch (Exception e) {}
        return listOrders;
    }

    public List<Stencil> getStencilList(String user) {
        List<Stencil> getListEntryItems = new ArrayList<>();
        try {
            QueryBuilder<Stencil, Long> queryBuilder = getInstanceStencilDao().queryBuilder();
            queryBuilder.where().eq("user", user);
            getListEntryItems = getInstanceStencilDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return getListEntryItems;
    }
    
    /**
     * Returns the first row for this user and zona, or null when none exists or the query fails.
     */
    public Stencil getStencil(String user, int zone) {
        Stencil item = null;
        try {
            QueryBuilder<Stencil, Long> queryBuilder = getInstanceStencilDao().queryBuilder();
            queryBuilder.where().eq("user", user).and().eq("zona", zone);
            List<Stencil> listItem = getInstanceStencilDao().query(queryBuilder.prepare());
            item = listItem != null && !listItem.isEmpty() ? listItem.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * No where clause, so rows of every user are returned.
     */
    public List<Stencil> getStencilList() {
        List<Stencil> listStencil = new ArrayList<>();
        try {
            QueryBuilder<Stencil, Long> queryBuilder = getInstanceStencilDao().queryBuilder();
            listStencil = getInstanceStencilDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listStencil;
    }

    /**
     * miFiltro -1 leaves the query unordered. Codes 0 to 5 pick a column and direction. Any other
     * code throws IllegalStateException, which the SQLException catch does not stop.
     */
    public List<Stencil> getStencilList(String user, int miFiltro, String zone) {
        List<Stencil> listStencil = new ArrayList<>();
        try {
            QueryBuilder<Stencil, Long> query = getInstanceStencilDao().queryBuilder();
            query.where().eq("user", user);

            //Check to see is any filter is required
            String columnName = getFilterColumn(miFiltro);
            if (columnName != null) {
                boolean ascending = isFilterAscendant(miFiltro);
                query.orderBy(columnName, ascending);
            }

            listStencil = getInstanceRuntimeStencilDao().query(query.prepare());
            // The zone filter runs in memory after the query and matches on the decimal text of
            // zona. For example, zone "12" keeps rows with zona 12, 112 and 1203.
            if (!TextUtils.isEmpty(zone)) {
                List<Stencil> listStencilAux = new ArrayList<>();
                for (Stencil dataOrders : listStencil) {
                    if (Integer.toString(dataOrders.getZona()).contains(zone)) {
                        listStencilAux.add(dataOrders);
                    }
                }
                return listStencilAux;
            }
        } catch (SQLException e) {}
        return listStencil;
    }

    public Integer getTotalOfOrders(String user, int zone) {
        int resultValues = 0;
        try {
            QueryBuilder<Stencil, Long> queryRaw = getInstanceRuntimeStencilDao().queryBuilder();
            // Only one column is selected, so the mapper below reads index 0.
            queryRaw.selectRaw("ventaPorZona");
            queryRaw.where().eq("user", user).and().eq("zona", zone);
            GenericRawResults<Integer> rawResults = getInstanceRuntimeStencilDao().queryRaw(queryRaw.prepareStatementString(), new RawRowMapper<Integer>() {

                @Override
                public Integer mapRow(String[] columnNames, String[] resultColumns) {
                    // A null column value maps to 0.
                    return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                }
            });
            Integer firstResult = rawResults.getFirstResult();
            // With no matching row getFirstResult gives null, which becomes 0.
            resultValues = firstResult != null ? firstResult : 0;
        }catch (SQLException e) {}
        return resultValues;
    }

    public Integer getTotalOfOrdersGoal(String user, int zone) {
        int resultValues = 0;
        try {
            QueryBuilder<Stencil, Long> queryRaw = getInstanceRuntimeStencilDao().queryBuilder();
            // Same lookup as getTotalOfOrders, but reads ventaPorZonaMeta.
            queryRaw.selectRaw("ventaPorZonaMeta");
            queryRaw.where().eq("user", user).and().eq("zona", zone);
            GenericRawResults<Integer> rawResults = getInstanceRuntimeStencilDao().queryRaw(queryRaw.prepareStatementString(), new RawRowMapper<Integer>() {

                @Override
                public Integer mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                }
            });
            Integer firstResult = rawResults.getFirstResult();
            resultValues = firstResult != null ? firstResult : 0;
        }catch (SQLException e) {}
        return resultValues;
    }

    /**
     * Method to get the column used to sort the data
     */
    private String getFilterColumn(int miFiltro) {
        String nombreCampo;
        // Codes come in pairs per column: 0 and 1 give Zona, 2 and 3 give TotalFullerettes, 4 and
        // 5 give BajasEnPotencia. -1 means no sorting.
        switch (miFiltro) {
            case -1:
                nombreCampo = null;
                break;
            case 0:
            case 1:
                nombreCampo = "Zona";
                break;
            case 2:
            case 3:
                nombreCampo = "TotalFullerettes";
                break;
            case 4:
            case 5:
                nombreCampo = "BajasEnPotencia";
                break;
            default:
                throw new IllegalStateException("Invalid filter argument: " + miFiltro);
        }
        return nombreCampo;
    }

    /**
     * Method to get the sort order value (ascendant or descend)
     */
    private boolean isFilterAscendant(int miFiltro) {
        boolean valor;
        // Even codes sort ascending and odd codes descending. For example, code 3 gives
        // TotalFullerettes descending. -1 returns false, but the caller never uses it because its
        // column is null.
        switch (miFiltro) {
            case -1:
            case 1:
            case 3:
            case 5:
                valor = false;
                break;
            case 0:
            case 2:
            case 4:
                valor = true;
                break;
            default:
                throw new IllegalStateException("Invalid filter argument: " + miFiltro);
        }
        return valor;
    }
}
