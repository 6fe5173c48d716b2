/*
 * Stores and queries ArticulosCampanas rows through OrmLite DAOs that are obtained once and kept
 * in static fields, so every instance of this helper shares them. Writes go through insert, which
 * calls createOrUpdate. insertOrUpdate first looks a row up by fiscal year, campaign and article
 * key, so a resent record reuses the stored _id, and saveList drives either path for a whole list.
 * Readers build QueryBuilder filters and return the first match or a list. Most methods catch
 * SQLException and return a default instead of throwing.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArticulosCampanasDao extends DatabaseHelper {

    /**
     * Shared by all instances; set lazily on first request and never reset.
     */
    private static Dao<ArticulosCampanas, Long> articulosCampanasLongDao;                           
    private static RuntimeExceptionDao<ArticulosCampanas, Long> articulosCampanasLongRuntimeExceptionDao;
    
    public ArticulosCampanasDao(Context context) {
        super(context);
    }

    /**
     * Returns the cached DAO, asking the helper for it only while the static field is still null.
     */
    public Dao<ArticulosCampanas, Long> getArticulosCampanasDao() throws SQLException {
         if (articulosCampanasLongDao == null) {
            articulosCampanasLongDao = getDao(ArticulosCampanas.class);
        }
        return articulosCampanasLongDao;
    }
    /**
     * Same lazy caching for the wrapper whose calls throw runtime exceptions instead of
     * SQLException.
     */
    public RuntimeExceptionDao<ArticulosCampanas, Long> getArticulosCampanasRuntimeExceptionDao() throws SQLException {
        if (articulosCampanasLongRuntimeExceptionDao == null) {
            articulosCampanasLongRuntimeExceptionDao = getRuntimeExceptionDao(ArticulosCampanas.class);
        }
        return articulosCampanasLongRuntimeExceptionDao;
    }

    /**
     * Looks up an existing row by the natural key (ano_fiscal, campana, clave_articulo). With no
     * match, the record is saved as is and then re-read by the _id it carries after the save. With
     * a match, the stored _id is copied in so createOrUpdate overwrites that row instead of adding
     * another. The boolean from insert is not checked here, so the method returns an id whether or
     * not the save reported success.
     */
    public long insertOrUpdate(ArticulosCampanas articulosCampanas) throws SQLException {
        ArticulosCampanas o = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
				getArticulosCampanasRuntimeExceptionDao().queryBuilder().where().
				eq("ano_fiscal", articulosCampanas.getAno_fiscal()).and().
				eq("campana", articulosCampanas.getCampana()).and().
				eq("clave_articulo", articulosCampanas.getClave_articulo()).prepare());		
        long id;  
        if (o == null) {
            insert(articulosCampanas, -1);
            articulosCampanas = getArticulosCampanas(articulosCampanas.get_id());
            id = articulosCampanas.get_id();
        } else {
            articulosCampanas.set_id(o.get_id());
            insert(articulosCampanas, o.get_id());
            id = articulosCampanas.get_id();
        }
        return id;
    }
    /**
     * An idToUse of -1 keeps whatever _id the object already has; any other value is written into
     * it first. Returns false only when an SQLException is caught, after logging the record's id.
     */
    public boolean insert(ArticulosCampanas articulosCampanas, long idToUse) {
        boolean flag = true;
        try {
            if (idToUse != -1) {
                articulosCampanas.set_id(idToUse);
            }
            Dao<ArticulosCampanas, Long> mdao = getArticulosCampanasDao();
            mdao.createOrUpdate(articulosCampanas);
        } catch (SQLException e) {
            e.printStackTrace();
            System.err.println("No se pudo insertar el record " + articulosCampanas.get_id()); 
        	flag = false;
        }
        return flag;
    }
    /**
     * Starts from a blank object, so a caught SQLException returns that blank instance, while a
     * query that runs but finds no row returns null from queryForFirst.
     */
    public ArticulosCampanas getArticulosCampanas(long milongId) {
        ArticulosCampanas todo = new ArticulosCampanas();
        try {
            todo = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
                    getArticulosCampanasDao().queryBuilder().where().
                    eq("_id", milongId)
                            .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Devuelve el articulo de la campaña y ano fiscal especificado.
     */
    public ArticulosCampanas getArticuloCampana(String clave_articulo, int campana, int ano_fiscal) {
        ArticulosCampanas todo = new ArticulosCampanas();
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	// Whitespace is stripped from the key before matching, e.g. " AB 12" becomes "AB12".
        	// The match uses LIKE, so any % or _ in the key acts as a wildcard.
        	queryBuilder.where().like("clave_articulo", clave_articulo.replaceAll("\\s","")).and().
        		eq("campana", campana).and().
        		eq("ano_fiscal", ano_fiscal);
        	System.out.println("-- " + queryBuilder.prepareStatementString());
            todo = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
            		queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Matches the whitespace-stripped key exactly, together with campaign and tipo. There is no
     * fiscal-year filter, so when several years are stored the first matching row is returned.
     * Returns the blank object on SQLException and null when nothing matches.
     */
    public ArticulosCampanas getArticuloNotaCampana(String clave_articulo, int campana, int tipo) {
        ArticulosCampanas todo = new ArticulosCampanas();
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.where().eq("clave_articulo", clave_articulo.replaceAll("\\s","")).and().
        		eq("campana", campana).and().
        		eq("tipo", tipo);
            todo = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
            		queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Overload that finds the entry by consecutivo instead of article key, within the given
     * campaign and tipo.
     */
    public ArticulosCampanas getArticuloCampana(int consecutivo, int campana, int tipo) {
        ArticulosCampanas todo = new ArticulosCampanas();
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.where().eq("consecutivo", consecutivo).and().
        		eq("campana", campana).and().
        		eq("tipo", tipo);
            todo = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
            		queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Runs the same filter as getArticuloNotaCampana: stripped key, campaign and tipo.
     */
    public ArticulosCampanas getArticuloCambioCampana(String clave_articulo, int campana, int tipo) {
        ArticulosCampanas todo = new ArticulosCampanas();
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.where().eq("clave_articulo", clave_articulo.replaceAll("\\s","")).and().
        		eq("campana", campana).and().
        		eq("tipo", tipo);
            todo = getArticulosCampanasRuntimeExceptionDao().queryForFirst(
            		queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Returns the rows of one campaign and fiscal year whose tipo is "1", sorted by clave_articulo
     * ascending. The result is null, not an empty list, if an SQLException is caught.
     */
    public List<ArticulosCampanas> getArticulosCampanasCambios(int campana, int ano_fiscal) throws NullPointerException {
        List<ArticulosCampanas> vendedores = null;
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.where().eq("campana", campana).and().
        		eq("ano_fiscal", ano_fiscal).and().
        		eq("tipo", "1");
        	queryBuilder.orderBy("clave_articulo", true);
        	System.out.println(queryBuilder.prepareStatementString());
            vendedores = getArticulosCampanasDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vendedores;
    }
    /**
     * setCountOf turns the select into a count, so countOf returns the number of rows for the
     * campaign and year. A caught SQLException yields 0, the same result as an empty match.
     */
    public long countOF(int campana, int ano_fiscal) throws NullPointerException {
        long count = 0;
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.setCountOf(true);
        	queryBuilder.where().eq("campana", campana).and().
        		eq("ano_fiscal", ano_fiscal);
        	System.out.println(queryBuilder.prepareStatementString());
            count = getArticulosCampanasDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
    
    /**
     * Deletes every row of one campaign and fiscal year, which are passed as strings. Returns
     * false when nothing was deleted as well as on error, so clearing an already empty set reports
     * false.
     */
    public boolean deleteAll(String campana, String ano_fiscal) {
        boolean flag = true;
        try {
	        DeleteBuilder<ArticulosCampanas, Long> deleteBuilder = getArticulosCampanasDao().deleteBuilder();
	        deleteBuilder.where().
	        	eq("campana", campana).and().
	    		eq("ano_fiscal", ano_fiscal);
	        System.out.println(deleteBuilder.prepareStatementString());
	        int rowsAffected = getArticulosCampanasRuntimeExceptionDao().
	                delete(deleteBuilder.prepare());
	        if(rowsAffected < 1){
	        	flag = false;
	        }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " +  e.getLocalizedMessage());
        	flag = false;
        }
        return flag;
    }
    
    /**
     * Same delete, filtered on the user column only.
     */
    public boolean deleteAll(String user) {
        boolean flag = true;
        try {
	        DeleteBuilder<ArticulosCampanas, Long> deleteBuilder = getArticulosCampanasDao().deleteBuilder();
	        deleteBuilder.where().
	        	eq("user", user);
	        System.out.println(deleteBuilder.prepareStatementString());
	        int rowsAffected = getArticulosCampanasRuntimeExceptionDao().
	                delete(deleteBuilder.prepare());
	        if(rowsAffected < 1){
	        	flag = false;
	        }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " +  e.getLocalizedMessage());
        	flag = false;
        }
        return flag;
    }
    
    /**
     * No where clause is added, so the statement deletes the whole table.
     */
    public boolean deleteAll() {
        boolean flag = true;
        try {
	        DeleteBuilder<ArticulosCampanas, Long> deleteBuilder = getArticulosCampanasDao().deleteBuilder();
	        System.out.println(deleteBuilder.prepareStatementString());
	        int rowsAffected = getArticulosCampanasRuntimeExceptionDao().
	                delete(deleteBuilder.prepare());
	        if(rowsAffected < 1){
	        	flag = false;
	        }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " +  e.getLocalizedMessage());
        	flag = false;
        }
        return flag;
    }
    
    /**
     * Saves all instances from a list.
     * 
     * @param articulosCampanasList
     * @param clearTable if true, the records of the list's campaign and fiscal year are deleted first
     * @return <code>false</code> if an exception was thrown while saving, <code>true</code> otherwise. 
     */
    public synchronized boolean saveList(final List<ArticulosCampanas> articulosCampanasList, boolean clearTable) {
        // synchronized locks only this instance, while the DAOs it writes through are static and
        // shared.
        boolean hasError = false;
        if (articulosCampanasList != null) {
        	// The clear covers only the campaign and fiscal year of the first element, e.g. a list
        	// whose first item is campaign 5 of year 2 clears just those rows even if later items
        	// differ. Its result is ignored, so an empty match does not count as an error.
        	if(clearTable && articulosCampanasList != null && articulosCampanasList.size() >= 1){
        	    //We first delete all current records
        	    deleteAll(articulosCampanasList.get(0).getCampana(), articulosCampanasList.get(0).getAno_fiscal());
        	}
            for (ArticulosCampanas articulosCampanas : articulosCampanasList) {
                try {
                	// After a clear, rows are created through insert, and a false return marks an
                	// error. Otherwise insertOrUpdate matches each item on its natural key, and
                	// only an exception from it marks an error.
                	if(clearTable){
                		if(!insert(articulosCampanas, -1)){
                			hasError = true;
                		}
                	}
                	else{
                		insertOrUpdate(articulosCampanas);
                	}
                    
                } catch (Exception e) {
                    hasError = true;
                }
            }
        }
        return !hasError;
    }
    /**
     * Collects rows matching campaign, year and familia, with an exact equality test on the double
     * precio_cuadernillo. Any exception leaves the list empty rather than null.
     */
    public List<ArticulosCampanas> getListaParaCambios(int campana, int ano, String familia, double precio_cuadernillo) {
        List<ArticulosCampanas> vendedores = new ArrayList<ArticulosCampanas>();
        try {
        	QueryBuilder<ArticulosCampanas, Long> queryBuilder = getArticulosCampanasDao().queryBuilder();
        	queryBuilder.where().eq("campana", campana).and().eq("ano_fiscal", ano).and()
        					.eq("familia", familia).and().eq("precio_cuadernillo", precio_cuadernillo);
        	Log.d("QUERY_CHANGES", queryBuilder.prepareStatementString());
            vendedores.addAll(getArticulosCampanasDao().query(queryBuilder.prepare()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vendedores;
    }
}
