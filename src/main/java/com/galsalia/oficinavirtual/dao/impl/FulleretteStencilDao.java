/*
 * Stores and reads FulleretteStencil rows through ORMLite, and nearly every query is limited to
 * one value of the "user" column. The two accessors create static DAOs once, and every other
 * method goes through them. saveList can first clear a user's rows with deleteAll, then passes
 * each item to insertOrUpdate. insertOrUpdate looks for an existing row with the same fullerette
 * number and user and reuses its _id, so that insert's createOrUpdate overwrites that row. The
 * sector-filtered readers build a FullerettesDao from the SessionBean context and keep only the
 * fullerette numbers it returns for the sector.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FulleretteStencilDao extends DatabaseHelper {
	/**
	 * Static and created on first use, so the DAO built by whichever instance calls the getter
	 * first is reused by every later instance.
	 */
	private static Dao<FulleretteStencil, Long> fullerettesStencilDao;
	private static RuntimeExceptionDao<FulleretteStencil, Long> fullerettesStencilRuntimeExceptionDao;

	/**
	 * Instantiates a new fullerette stencil dao.
	 */
	public FulleretteStencilDao(Context context) {
		super(context);
	}
	
	/**
	 * Creates the checked-exception DAO on the first call and returns the cached one afterwards.
	 */
	public Dao<FulleretteStencil, Long> getFulleretteStencilDao() throws SQLException {
		if (null == fullerettesStencilDao) {
			fullerettesStencilDao = getDao(FulleretteStencil.class);
		}
		return fullerettesStencilDao;
	}

	/**
	 * Wraps the same table so that query errors surface as runtime exceptions, but the method
	 * still declares SQLException.
	 */
	public RuntimeExceptionDao<FulleretteStencil, Long> getFulleretteStencilRuntimeExceptionDao()
			throws SQLException {
		if (null == fullerettesStencilRuntimeExceptionDao) {
			fullerettesStencilRuntimeExceptionDao = getRuntimeExceptionDao(FulleretteStencil.class);
		}
		return fullerettesStencilRuntimeExceptionDao;
	}
	
	/**
	 * Looks up the row by fullerette number and user, and returns the _id of the row that ends up
	 * stored for that pair.
	 */
	public long insertOrUpdate(FulleretteStencil item, String no_full, String usuario) throws SQLException{
		
		long _id = 0;
		FulleretteStencil full = getFulleretteStencilRuntimeExceptionDao().queryForFirst(
                  getFulleretteStencilRuntimeExceptionDao().queryBuilder().where().
                  eq("fullerette", no_full).and().
                  eq("user", usuario).prepare());
		
			if(full == null) {
				item.setUser(usuario);
				// Passing -1 keeps the item's own _id, so createOrUpdate decides from that id
				// whether to insert or update; the row is then read back by id to obtain the
				// stored _id.
				insert(item, -1);
				_id = getFulleretteStencil(item.get_id()).get_id();
			}else{
				item.setUser(usuario);
				// Copying the existing row's id makes createOrUpdate update that row instead of
				// adding a second row for the same fullerette and user.
				item.set_id(full.get_id());
				insert(item, full.get_id());
				_id = item.get_id();
			}			
			return _id;
	
	}
	
	/**
	 * Guarda o actualiza el Registro.
	 *
	 * @param fulleretteStencil
	 *            el registro a guardar
	 * @param no_lista
	 *            el id a asignar, o -1 para conservar el actual
	 */
	public boolean insert(FulleretteStencil fulleretteStencil, long no_lista) {
		boolean success = false;
		try {

			Dao<FulleretteStencil, Long> mDaoFullerettesStencil;
			mDaoFullerettesStencil = getFulleretteStencilDao();

			// Only -1 means "keep the current id"; any other value, including 0, replaces it, so
			// insert(item, 7) saves the item with _id 7.
			if (no_lista != -1){
				fulleretteStencil.set_id(no_lista);
			}
			
			System.out.println("Guardando un fulleretteStencil --> " +fulleretteStencil.toString());
			// createOrUpdate inserts when no row has this id and updates the row otherwise.
			mDaoFullerettesStencil.createOrUpdate(fulleretteStencil);
			success = true;

		} catch (SQLException e) {
			// Failure is reported only through the false return value; the exception is not
			// rethrown.
			System.err.println("No se pudo insertar el record "
					+ fulleretteStencil.get_id());
		}
		return success;
	}
	
	/**
	 * Obtiene un fullerette/record en particular.
	 *
	 * @param id
	 *            the id
	 * @return the fullerette stencil
	 */
	public FulleretteStencil getFulleretteStencil(long id) {
		FulleretteStencil cor = new FulleretteStencil();
		try {
	         Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
	         // Matches _id with LIKE rather than equality and returns the first hit, or null when
	         // nothing matches; on SQLException the caller gets the blank instance created above.
	         cor = getFulleretteStencilRuntimeExceptionDao().queryForFirst(
	                       dao.queryBuilder().where().like("_id", id).prepare());
	      } catch (SQLException e) {
	          e.printStackTrace();
	       } 

		return cor;
	}
	
	/**
	 * Obtiene un fullerette/record en particular.
	 *
	 * @param numero_fullerette
	 *            the fullerette number
	 * @return the fullerette stencil
	 */
	public FulleretteStencil getFulleretteStencil(String numero_fullerette) {
		FulleretteStencil cor = new FulleretteStencil();
		try {
	         Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
	         // Filters only by fullerette number, not by user, so when several users hold the same
	         // number the first matching row is returned whoever owns it.
	         cor = getFulleretteStencilRuntimeExceptionDao().queryForFirst(
	                       dao.queryBuilder().where().eq("fullerette", numero_fullerette).prepare());
	      } catch (SQLException e) {
	          e.printStackTrace();
	       } 

		return cor;
	}
	
	/**
	 * Borra todas las entradas del usuario en esta Tabla.
	 *
	 * @return true, if successful
	 */
	public boolean deleteAll(String userName) {
		boolean successful = true;
		int rowsDeleted = 0;
		try {
			
			DeleteBuilder<FulleretteStencil, Long> builder = getFulleretteStencilDao().deleteBuilder();
			builder.where().eq("user", userName);
			System.out.println(builder.prepareStatementString());
			rowsDeleted = getFulleretteStencilRuntimeExceptionDao().delete(builder.prepare());
			// Deleting zero rows counts as failure, so a user with no stored rows gets false even
			// though no error occurred.
			if (rowsDeleted < 1) {
				successful = false;
			}

		} catch (SQLException e) {
			System.err.println("Error borrando registros " + e.getLocalizedMessage());
			successful = false;
		}
		return successful;
	}
	
	/**
	 * Synchronized on this instance only, so two different FulleretteStencilDao objects can run
	 * saveList at the same time.
	 */
	public synchronized boolean saveList(List<FulleretteStencil> fulleretteStencilList, String userName, 
			boolean clearBeforeSave) {
		boolean error=false;
		if (fulleretteStencilList != null) {
			if(clearBeforeSave){
				// The result of deleteAll is ignored, so a user with no prior rows does not stop
				// the save.
				deleteAll(userName);
			}
	
		     for(FulleretteStencil fStencil : fulleretteStencilList){
			   	 try{
			   		 // The fullerette number is turned into a string to match the lookup in
			   		 // insertOrUpdate. A failing item sets error but the loop goes on with the
			   		 // rest, and a null list returns true.
			   		 insertOrUpdate(fStencil, String.valueOf(fStencil.getFullerette()), userName);
				     }catch(Exception e){
				    	 error=true;
				   }
		  	}
		 }
		return !error;
	}
	
	
	/**
	 * Obtiene una Lista de Fullerettes.
	 */ 
	public List<FulleretteStencil> getLista(String usuario, String sectorActual, String campoOrdenar, boolean orden_selec) {
		List<FulleretteStencil> lista = new ArrayList<FulleretteStencil>();
		 try{
			Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
			QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
			
			// The IN list comes from a separate FullerettesDao for the same user and sector; an
			// empty list leaves no fullerette able to match.
			FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
			query.where().eq("user", usuario).and().
						  in("fullerette", fullerettesDao.getListaSectorFullerettes(usuario, sectorActual));
						
			// campoOrdenar is used directly as the column name, so it must name a real column or
			// the query fails and an empty list is returned.
			query.orderBy(campoOrdenar, orden_selec);
			System.out.println(query.prepareStatementString() );
    		lista = getFulleretteStencilRuntimeExceptionDao().query(query.prepare());
		 	}catch (SQLException e) {
		 		e.printStackTrace();
		 	}
		return lista;
	}
	
	public List<FulleretteStencil> getLista(String usuario, String campoOrdenar, boolean orden_selec) {
		List<FulleretteStencil> lista = new ArrayList<FulleretteStencil>();
		 try{
			Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
			QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
			
			// Unlike the four-argument version, this one applies no sector restriction, only the
			// user.
			query.where().eq("user", usuario);
			
			if(campoOrdenar.equalsIgnoreCase("camUltimoPedido")) {
				query.orderBy(campoOrdenar, orden_selec);
			}else{
				query.orderBy(campoOrdenar, orden_selec);
			}
			
			System.out.println(query.prepareStatementString());
    		lista = getFulleretteStencilRuntimeExceptionDao().query(query.prepare());
		 	}catch (SQLException e) {
		 		e.printStackTrace();
		 	}
		return lista;
	}
	
	/**
	 * Cuenta los Fullerettes del usuario con el nivel de circulo indicado.
	 */
	public long countFullerettes(String usuario, int nivel_ct, String anio, String campana) {
		long datos = 0;
		try{
			Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
			QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
			// setCountOf turns the select into COUNT(*), which countOf below requires.
			query.setCountOf(true);
			query.where().eq("user", usuario).and().
						  eq("nivelCirculoTriunfadoras", nivel_ct);
				
			System.out.println(""+query.prepareStatementString());
	    	datos = getFulleretteStencilDao().countOf(query.prepare());
		}catch (SQLException e) {
			e.printStackTrace();
		}
		
		return datos;
	}
	
	/**
	 * Obtiene los numeros de Fullerette del usuario con el nivel de circulo indicado.
	 */
	public List<String> getLostaFullerettesByCT(String usuario, int nivel_ct, String anio, String campana) {
		List<String> lista = new ArrayList<String>();
		try{
			Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
			QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
			// Only the fullerette column is selected, so each raw result row is a one-element
			// array.
			query.selectColumns("fullerette");
			query.where().eq("user", usuario).and().
						  eq("nivelCirculoTriunfadoras", nivel_ct);
			// Runs the prepared SQL text as a raw query so the values come back as strings rather
			// than entity objects.
			GenericRawResults<String[]> rawResults = getFulleretteStencilRuntimeExceptionDao().queryRaw(
		    		    query.prepareStatementString());
			List<String[]> results = rawResults.getResults();
	
			for (String[] resultArray : results) {
					// Index 0 is the fullerette column chosen by selectColumns.
					lista.add(resultArray[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return lista;
	}
	
	public List<FulleretteStencil> getListaByCT(String usuario, String sectorActual, String campoOrdenar, boolean orden_selec, int nivelCT) {
		List<FulleretteStencil> lista = new ArrayList<FulleretteStencil>();
		try{
		Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
		QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
		
		FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
		
		// Combines the user, circle-level and sector filters with AND.
		query.where().eq("user", usuario).and().
					  	eq("nivelCirculoTriunfadoras", nivelCT).and().
					  	in("fullerette", fullerettesDao.getListaSectorFullerettes(usuario, sectorActual));
				
		query.orderBy(campoOrdenar, orden_selec);
	    lista = getFulleretteStencilRuntimeExceptionDao().query(query.prepare());
		 }catch (SQLException e) {
			 e.printStackTrace();
		 }
		return lista;
	}
	
	public List<FulleretteStencil> getListaByCT(String usuario, String campoOrdenar, boolean orden_selec, int nivelCT) {
		List<FulleretteStencil> lista = new ArrayList<FulleretteStencil>();
		 try{
		
			 Dao<FulleretteStencil, Long> dao = getFulleretteStencilDao();
			 QueryBuilder<FulleretteStencil, Long> query = dao.queryBuilder();
			 
			 query.where().eq("user", usuario).and().
			 			   eq("nivelCirculoTriunfadoras", nivelCT);
			 
			 query.orderBy(campoOrdenar, orden_selec);
	    	 lista = getFulleretteStencilRuntimeExceptionDao().query(query.prepare());
		 	}catch (SQLException e) {
		 		e.printStackTrace();
		 	}

		 return lista;
	}
	

	public long getCountTotal(String user, int nivel, int nivelPenetracion, String anio, String campana){
		
		long datos = 0;
		
		 try{       	
			 
				QueryBuilder<FulleretteStencil, Long> query = getFulleretteStencilDao().queryBuilder();
				query.setCountOf(true);
				// Adds a prospectoNivel match on top of the user and circle-level filters used by
				// countFullerettes.
				query.where().eq("user", user).and().
							  eq("nivelCirculoTriunfadoras", nivel).and().
							  eq("prospectoNivel", nivelPenetracion);
		   
			  System.out.println(query.prepareStatementString());
		      // Any exception is swallowed, so an error looks the same as a count of 0.
		      datos = getFulleretteStencilDao().countOf(query.prepare());
		 }catch (Exception e) {}
		
		return datos;
	}
	
/**
 * Returns the matching row itself, or null, rather than a boolean; it uses the same user and
 * fullerette lookup as insertOrUpdate.
 */
public FulleretteStencil isExist(String user, String numero_full) {
	FulleretteStencil isExist = null;
	
	try{
		QueryBuilder<FulleretteStencil, Long> query = getFulleretteStencilDao().queryBuilder();
		
		query.where().eq("user", user).and().
					  eq("fullerette", numero_full);
				
	    isExist = getFulleretteStencilRuntimeExceptionDao().queryForFirst(query.prepare());
	   
	 	}catch (SQLException e) {
	 		e.printStackTrace();
	 	}
	
	 return isExist;
	}
	
}
