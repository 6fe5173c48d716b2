/*
 * Keeps BajasFullerette rows per user through statically cached OrmLite DAOs, and insert saves
 * each record through createOrUpdate. insertOrUpdate looks a record up by fullerette number and
 * user, stamps the user on it and reuses an existing _id, so resent data overwrites the stored row
 * instead of duplicating it. saveList can first wipe a user's rows and then passes every item
 * through that path. The list readers filter by user and, in some cases, sector, and order by a
 * caller-supplied column or raw ORDER BY text.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.BajasFullerette;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BajasFulleretteDao extends DatabaseHelper {

    /**
     * Shared by all instances and set lazily by the getters below.
     */
    private static Dao<BajasFullerette, Long> bajasFulleretteDao;                           
    private static RuntimeExceptionDao<BajasFullerette, Long> bajasFulleretteRuntimeExceptionDao;
    
    public BajasFulleretteDao(Context context) {
        super(context);
    }

    public Dao<BajasFullerette, Long> getBajasFulleretteDao() throws SQLException {
         if (bajasFulleretteDao == null) {
            bajasFulleretteDao = getDao(BajasFullerette.class);
        }
        return bajasFulleretteDao;
    }
    public RuntimeExceptionDao<BajasFullerette, Long> getBajasFulleretteRuntimeExceptionDao() throws SQLException {
        if (bajasFulleretteRuntimeExceptionDao == null) {
            bajasFulleretteRuntimeExceptionDao = getRuntimeExceptionDao(BajasFullerette.class);
        }
        return bajasFulleretteRuntimeExceptionDao;
    }

    /**
     * The lookup key is the numero_fullerette argument plus user, not a field read from the
     * object. Both branches overwrite the object's user with the argument before saving, and the
     * matched branch also copies the stored _id so the save updates that row. New records are
     * re-read by _id after saving.
     */
    public long insertOrUpdate(BajasFullerette bajasFullerette, String numero_fullerette, String user) throws SQLException {
        BajasFullerette o = getBajasFulleretteRuntimeExceptionDao().queryForFirst(
        		getBajasFulleretteRuntimeExceptionDao().queryBuilder().where().
        			  eq("fullerette", numero_fullerette).and().
        			  eq("user", user).prepare());	
        long id;  
        if (o == null) {
        	bajasFullerette.setUser(user);
            insert(bajasFullerette, -1);
            bajasFullerette = getBajasFullerette(bajasFullerette.get_id());
            id = bajasFullerette.get_id();
        } else {
        	bajasFullerette.setUser(user);
            bajasFullerette.set_id(o.get_id());
            insert(bajasFullerette, o.get_id());
            id = bajasFullerette.get_id();
        }
        return id;
    }
    
    /**
     * An idToUse of -1 keeps the object's current _id. The record's toString is printed before
     * each save; on SQLException the id is logged and false is returned.
     */
    public boolean insert(BajasFullerette bajasFullerette, long idToUse) {
        boolean flag = true;
        try {
            if (idToUse != -1) {
            	bajasFullerette.set_id(idToUse);
            }
            Dao<BajasFullerette, Long> mdao = getBajasFulleretteDao();
            System.out.println("Guardando un bajasFullerette --> " + bajasFullerette.toString());
            mdao.createOrUpdate(bajasFullerette);
        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + bajasFullerette.get_id()); 
        	flag = false;
        }
        return flag;
    }
    
    /**
     * Compares _id with LIKE rather than eq. Returns the blank object on SQLException and null if
     * no row is found.
     */
    public BajasFullerette getBajasFullerette(long id) {
    	BajasFullerette todo = new BajasFullerette();
        try {
            todo = getBajasFulleretteRuntimeExceptionDao().queryForFirst(
                    getBajasFulleretteDao().queryBuilder().where().
                    like("_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    /**
     * Starts from null, so both a caught SQLException and a missing row return null.
     */
    public BajasFullerette getBajasFullerette(String user, String numero_fullerette) throws NullPointerException {
    	BajasFullerette todo = null;
        try {
        	QueryBuilder<BajasFullerette, Long> queryBuilder = getBajasFulleretteDao().queryBuilder();
        	queryBuilder.where().eq("user", user).and().eq("fullerette", numero_fullerette);
            todo = getBajasFulleretteDao().queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
    
    /**
     * Removes all rows of one user. Returns false on error and also when no row was deleted.
     */
    public boolean deleteAll(String user) {
        boolean flag = true;
        try {
	        DeleteBuilder<BajasFullerette, Long> deleteBuilder = getBajasFulleretteDao().deleteBuilder();
	        deleteBuilder.where().
	        	eq("user", user);
	        System.out.println(deleteBuilder.prepareStatementString());
	        int rowsAffected = getBajasFulleretteRuntimeExceptionDao().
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

    public synchronized boolean saveList(final List<BajasFullerette> bajasFulleretteList, String userId, boolean eliminar) {
        boolean hasError = false;
        if (bajasFulleretteList != null) {
        	if(eliminar){
        		/**
        		 * Si se elige eliminar, se eliminan todos los registros especificados al guardar esta lista
        		 * en caso contrario solo se actualizan aquellos registros que estan contenidos en esta lista 
        		 * de registros
        		 */
        		deleteAll(userId);
        	}
            // Each item is keyed by its own fullerette value, converted with String.valueOf, and
            // saved under userId. An exception marks the batch as failed, but the loop goes on
            // with the remaining items.
            for (BajasFullerette bajas : bajasFulleretteList) {
                try {
                	insertOrUpdate(bajas, String.valueOf(bajas.getFullerette()), userId);
                } catch (Exception e) {
                    hasError = true;
                }
            }
        }
        return !hasError;
    }
    
    /**
     * order is passed to orderBy as a column name, and ascending picks the direction.
     */
    public List<BajasFullerette> getLista(String user, String sector, String order, boolean ascending) {
        List<BajasFullerette> vendedores = new ArrayList<BajasFullerette>();
        try {
        	QueryBuilder<BajasFullerette, Long> query = getBajasFulleretteDao().queryBuilder();
        	// A null or empty sector takes the else branch, which chains the empty-string and null
        	// sector tests with the user test from left to right; the printed statement shows the
        	// grouping the database receives.
        	if(sector != null && !sector.isEmpty()){
        		query.where().eq("user", user).and().eq("sector", sector);
        	}
        	else{
        		query.where().eq("sector", "").or().isNull("sector").and().eq("user", user);
        	}
            query.orderBy(order, ascending);
            System.out.println(query.prepareStatementString());
            // On SQLException, the empty list created above is returned.
            vendedores = getBajasFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vendedores;
    }
    
    /**
     * Same as getLista, without any sector filter.
     */
    public List<BajasFullerette> getLista(String user, String order, boolean ascending) {
        List<BajasFullerette> vendedores = new ArrayList<BajasFullerette>();
        try {
        	QueryBuilder<BajasFullerette, Long> query = getBajasFulleretteDao().queryBuilder();
        	
    		query.where().eq("user", user);
        	
            query.orderBy(order, ascending);
            System.out.println(query.prepareStatementString());
            vendedores = getBajasFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vendedores;
    }
    
    /**
     * Only a null sector drops the sector filter; an empty string is compared literally, unlike in
     * getLista. order is appended as raw SQL by orderByRaw, e.g. "sector ASC, fullerette DESC".
     */
    public List<BajasFullerette> getListaOrderBy(String user, String sector, String order) {
        List<BajasFullerette> vendedores = new ArrayList<BajasFullerette>();
        try {
        	QueryBuilder<BajasFullerette, Long> query = getBajasFulleretteDao().queryBuilder();
        	if(sector == null){
        		query.where().eq("user", user);
        	}
        	else{
        		query.where().eq("user", user).and().eq("sector", sector);
        	}
            query.orderByRaw(order);
            System.out.println(query.prepareStatementString());
            vendedores = getBajasFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vendedores;
    }
    /**
     * Searches on fullerette alone, with no user filter, so when several users hold the same
     * number the first row the query returns is used.
     */
    public BajasFullerette getBajasFullerette(String numero_fullerette) {
    	BajasFullerette todo = new BajasFullerette();
        try {
            todo = getBajasFulleretteRuntimeExceptionDao().queryForFirst(
                    getBajasFulleretteDao().queryBuilder().where().
                    eq("fullerette", numero_fullerette).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return todo;
    }
}
