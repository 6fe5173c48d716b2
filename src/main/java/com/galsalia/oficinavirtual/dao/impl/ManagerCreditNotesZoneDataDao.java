/*
 * Stores and reads per-user credit-note zone rows through ORMLite, keeping at most one row per
 * user and zone by reusing an existing row's id on save. Reads filter by user, can be sorted by
 * one of three columns chosen by a numeric filter code, and can be narrowed by a zone text match.
 * Two sum queries total the returned quantity and the zone amount for a user. Most methods swallow
 * SQLException and return 0, false or null instead.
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
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManagerCreditNotesZoneDataDao extends DatabaseHelper {

    private static final String LOG_TAG = ManagerCreditNotesZoneDataDao.class.getSimpleName();
    /**
     * Static, so the first instance that calls getDao fills it and every later instance of this
     * class reuses the same checked DAO.
     */
    private static Dao<ManagerCreditNotesZoneData, Long> sManagerNotesZoneDataDao;
    /**
     * Per-instance and lazily created; it throws unchecked exceptions where the checked DAO would
     * throw SQLException.
     */
    private RuntimeExceptionDao<ManagerCreditNotesZoneData, Long> mRuntimeNotesZoneDataDao;

    public ManagerCreditNotesZoneDataDao(Context context) {
        super(context);
    }

    /**
     * Método para obtener la instancia única de ManagerCreditZoneDataDao
     */
    private Dao<ManagerCreditNotesZoneData, Long> getInstanceManagerCreditZoneDataDAO() throws SQLException {
        if (sManagerNotesZoneDataDao == null){
            sManagerNotesZoneDataDao = getDao(ManagerCreditNotesZoneData.class);
        }
        return sManagerNotesZoneDataDao;
    }

    /**
     * Método para obtener la instancia única de RuntimeExceptionDao
     */
    private RuntimeExceptionDao<ManagerCreditNotesZoneData, Long> getInstanceRuntimeManagerCreditZoneDataDao(){
        if (mRuntimeNotesZoneDataDao == null){
            mRuntimeNotesZoneDataDao = getRuntimeExceptionDao(ManagerCreditNotesZoneData.class);
        }
        return mRuntimeNotesZoneDataDao;
    }

    /**
     * Método para eliminar todos los datos de zonas de notas de crédito del usuario
     */
    public int deleteAllCreditNotesZoneData(String user) {
        int delete = 0;
        try {
            Dao<ManagerCreditNotesZoneData, Long> dao = getInstanceManagerCreditZoneDataDAO();
            DeleteBuilder<ManagerCreditNotesZoneData, Long> deleteBuilder = dao.deleteBuilder();
            Where<ManagerCreditNotesZoneData, Long> where = deleteBuilder.where();
            where.eq("user", user);
            delete = dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {}
        return delete;
    }

    /**
     *  Método para insertar o actualizar los datos de una tabla
     */
    public boolean insertOrUpdate(ManagerCreditNotesZoneData zoneCreditNoteData, String user) throws SQLException {
        // Looks for an existing row with the same user and zone so that saving this item replaces
        // it instead of adding a duplicate.
        final ManagerCreditNotesZoneData readItemDB = getInstanceRuntimeManagerCreditZoneDataDao().
                queryForFirst(getInstanceRuntimeManagerCreditZoneDataDao().
                        queryBuilder().
                        where().
                        eq("user", user).
                        and().
                        eq("zona", zoneCreditNoteData.getZona()).
                        prepare());

        // The user is stamped on the item before saving, so a caller need not set it.
        zoneCreditNoteData.setUser(user);
        if (readItemDB != null) {
            // Copying the found row's id makes createOrUpdate match that row and update it;
            // without a match the item is inserted as a new row.
            long id = readItemDB.get_id();
            zoneCreditNoteData.set_id(id);
        }
        Dao.CreateOrUpdateStatus result = getInstanceRuntimeManagerCreditZoneDataDao().createOrUpdate(zoneCreditNoteData);
        // True when the insert or update changed at least one row.
        return result.getNumLinesChanged() > 0;
    }

    /**
     * Método para insertar una colección de datos de una tabla
     *
     * @param notesZoneData Colección de datos de zona
     * @return <b>true</b> si se logró la inserción y <b>false</b> de lo contrario
     */
    public boolean insert(ManagerCreditNotesZoneData[] notesZoneData, String user){
        boolean result = false;
        try {
            // Items are saved one by one with no transaction, so items before a failure stay
            // written.
            for (int index = 0; index < notesZoneData.length; index++){
                result = insertOrUpdate(notesZoneData[index], user);
            }
            // The per-item results are overwritten here: the method returns true whenever the loop
            // ends without SQLException, including for an empty array.
            result = true;
        } catch (SQLException e){}
        return result;
    }

    /**
     * Método para obtener una lista de datos de Zonas desde la tabla
     */
    public List<ManagerCreditNotesZoneData> getListOfCreditNotesZoneData(String user, int miFiltro, String zone) {
        // Stays null if the query throws SQLException, so callers may receive null.
        List<ManagerCreditNotesZoneData> listManagerCreditNotesZoneData = null;
        try {

            QueryBuilder<ManagerCreditNotesZoneData, Long> queryBuilder = getInstanceManagerCreditZoneDataDAO().queryBuilder();
            queryBuilder.where().eq("user", user);

            //Check to see is any filter is required
            String columnName = getFilterColumn(miFiltro);
            if (columnName != null) {
                boolean ascending = isFilterAscendant(miFiltro);
                queryBuilder.orderBy(columnName, ascending);
            }

            listManagerCreditNotesZoneData = getInstanceManagerCreditZoneDataDAO().query(queryBuilder.prepare());
            // A null or empty zone skips the filter and returns the whole sorted list.
            if (!TextUtils.isEmpty(zone) && listManagerCreditNotesZoneData != null) {
                List<ManagerCreditNotesZoneData> listDataAux = new ArrayList<>();
                for (ManagerCreditNotesZoneData dataNotes : listManagerCreditNotesZoneData) {
                    // Matches on the decimal text of the zone number, so zone "12" keeps zones 12,
                    // 112 and 1203, in their sorted order.
                    if (Integer.toString(dataNotes.getZona()).contains(zone)) {
                        listDataAux.add(dataNotes);
                    }
                }
                return listDataAux;
            }
        } catch (SQLException e) {}
        return listManagerCreditNotesZoneData;
    }

    /**
     * Método para obtener el total de productos a devolver en las notas de credito
     */
    public int getTotalProductsToReturn(String user) {
        int resultValues = 0;
        try {
            QueryBuilder<ManagerCreditNotesZoneData, Long> queryRaw = getInstanceManagerCreditZoneDataDAO().queryBuilder();
            // SUM yields NULL when the user has no rows, which the mapper below turns into 0.
            queryRaw.selectRaw("SUM(cantidadDevuelta)");
            queryRaw.where().eq("user", user);
            GenericRawResults<Integer> rawResults = getInstanceRuntimeManagerCreditZoneDataDao().
                    queryRaw(queryRaw.prepareStatementString(), new RawRowMapper<Integer>() {

                        @Override
                        public Integer mapRow(String[] columnNames, String[] resultColumns) {
                            // Only the single SUM column is read; NULL becomes 0 before parsing.
                            return resultColumns[0] != null ? Integer.parseInt(resultColumns[0]) : 0;
                        }
                    });
            // The one summed row is unboxed into the int result; on SQLException the result stays
            // 0.
            resultValues = rawResults.getFirstResult();
        } catch (SQLException e) {
        }
        return resultValues;
    }

    /**
     * Método para obtener la suma total de las notas de credito
     */
    public Double getTotalAmountOfCreditNotes(String user) {
        double resultValues = 0;
        try {
            QueryBuilder<ManagerCreditNotesZoneData, Long> queryRaw = getInstanceManagerCreditZoneDataDAO().queryBuilder();
            // Sums the zone totals of all the user's rows; an empty set gives NULL, mapped to 0
            // below.
            queryRaw.selectRaw("SUM(totalZona)");
            queryRaw.where().eq("user", user);
            GenericRawResults<Double> rawResults = getInstanceRuntimeManagerCreditZoneDataDao().
                    queryRaw(queryRaw.prepareStatementString(), new RawRowMapper<Double>() {

                        @Override
                        public Double mapRow(String[] columnNames, String[] resultColumns) {
                            return resultColumns[0] == null ? 0 :Double.parseDouble(resultColumns[0]);
                        }
                    });
            // The returned Double is boxed from a primitive, so it is 0.0 rather than null when
            // nothing is found or the query fails.
            resultValues = rawResults.getFirstResult();
        }catch (SQLException e) {}
        return resultValues;
    }

    /**
     * Method to get the column used to sort the data
     */
    private String getFilterColumn(int miFiltro) {
        // Codes come in pairs per column, the even code sorting ascending and the odd one
        // descending, matching isFilterAscendant.
        String nombreCampo;
        switch (miFiltro) {
            case -1:
                // -1 means no sorting, so getListOfCreditNotesZoneData skips orderBy.
                nombreCampo = null;
                break;
            case 0:
            case 1:
                nombreCampo = "zona";
                break;
            case 2:
            case 3:
                nombreCampo = "totalZona";
                break;
            case 4:
            case 5:
                nombreCampo = "cantidadDevuelta";
                break;
            default:
                // Any code other than -1 to 5 is rejected rather than silently left unsorted.
                throw new IllegalStateException("Invalid filter argument: " + miFiltro);
        }
        return nombreCampo;
    }

    /**
     * Method to get the sort order value (ascendant or descend)
     */
    private boolean isFilterAscendant(int miFiltro) {
        // Must accept the same codes as getFilterColumn, since both are called with the same
        // miFiltro.
        boolean valor;
        switch (miFiltro) {
            case -1:
            case 1:
            case 3:
            case 5:
                // The value for -1 is never used, because no column is sorted for that code.
                valor = false;
                break;
            case 0:
            case 2:
            case 4:
                // For example, miFiltro 2 pairs with totalZona from getFilterColumn and sorts it
                // ascending, while 3 sorts it descending.
                valor = true;
                break;
            default:
                throw new IllegalStateException("Invalid filter argument: "+miFiltro);
        }
        return valor;
    }
}
