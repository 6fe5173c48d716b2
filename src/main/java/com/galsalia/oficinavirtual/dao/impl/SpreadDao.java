/*
 * Saves and reads Spread rows through ORMLite on top of DatabaseHelper. The two DAOs are created
 * on first use and cached in static fields, so every instance shares them. Saving runs saveList,
 * then insertOrUpdate, then insert: a row that already has the same id_spread keeps its _id and
 * download flag, and createOrUpdate writes it. Queries select spreads by id_folleto, by fiscal
 * year and campaign, or by download flag, and the counts use ORMLite count queries. Most methods
 * catch SQL errors, print them and return false, zero, an empty list or a default.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.Spread;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SpreadDao extends DatabaseHelper  {

	/**
	 * Static, so the DAO built by whichever instance calls first is reused by all later instances.
	 */
	private static Dao<Spread, Long> spreadDao;
	private static RuntimeExceptionDao<Spread, Long> spreadRuntime;
	
	public SpreadDao(Context context)
	{
		super(context);
	}
	
	public Dao<Spread, Long> getSpreadDao()  throws SQLException
	 {
		 if (SpreadDao.spreadDao == null)
		 {
			 SpreadDao.spreadDao=getDao(Spread.class);
		 }
		 
		 return SpreadDao.spreadDao;
	 }
	 
	 public RuntimeExceptionDao<Spread, Long> getSpreadRuntimeExceptionDao()  throws SQLException
	 {
		 if (SpreadDao.spreadRuntime == null)
		 {
			 SpreadDao.spreadRuntime=getRuntimeExceptionDao(Spread.class);
		 }
		 return SpreadDao.spreadRuntime;
	 }
	 
	public boolean deleteAll()
	{
		try {
			DeleteBuilder<Spread, Long> db=getSpreadDao().deleteBuilder();
			// The filter matches only rows whose identified column is not null; rows with a null
			// there are kept.
			db.where().isNotNull("identified");
			
			long result=db.delete();
			// An empty table deletes zero rows and so also returns false, the same result as an
			// SQL error.
			if(result<1)
			{
				return false;
			}	
			
		} catch (SQLException e) {
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return false;
		}
		
		return true;
	}
	
	public long insertOrUpdate(Spread spread, long id_folleto) throws SQLException
	{
		
		// The match uses like on id_spread, and only the first matching row is used.
		Spread sp=getSpreadRuntimeExceptionDao().queryForFirst(getSpreadRuntimeExceptionDao().queryBuilder().where().like("id_spread", spread.getId_spread()).prepare());
		
		
		if(sp == null)
		{
			// Once insert has run, the new row is read back by the spread's _id, and that id is
			// returned.
			this.insert(spread, id_folleto);
			Spread sps=getSpread(spread.get_id());
			return sps.get_id();
		}
		else
		{
			// se conserva el estado de descarga del registro existente
			spread.set_id(sp.get_id());
			spread.setDescargado(sp.isDescargado());
			// Because the existing _id was copied in, createOrUpdate overwrites that row and adds
			// no second one.
			this.insert(spread, id_folleto);
			return spread.get_id();
		}
	}
	
	public boolean updateDownload(int id_spread, boolean download) throws SQLException
	{
		boolean result=false;
		
		try{
			UpdateBuilder<Spread, Long> qu= getSpreadDao().updateBuilder();
			qu.where().eq("id_spread", id_spread);
			// The new flag goes to every row with this id_spread.
			qu.updateColumnValue("descargado", download); 
			
			qu.update();
			int seBorro =  getSpreadDao().update(qu.prepare());
			// The result is true only when exactly one row matched; zero, several or an SQL error
			// all give false.
			if(seBorro==1)
			{
				result=true;
			}
			else
			{
				result=false;
			}
			
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally{}
		
		return result;
	}
	
	public Spread getSpread(long id)
	{
		Spread spread= new Spread();
		
		try {
			// queryForFirst returns null when no row has this _id, so the default Spread is
			// returned only if the query throws.
			spread=getSpreadRuntimeExceptionDao().queryForFirst(getSpreadDao().queryBuilder().where().like("_id", id).prepare());
		} catch (SQLException e) {
			e.printStackTrace();			
		}
		return spread;
	}
	
	public List<Spread> getListByFolleto(int ano, int campana)
	{
		List<Spread> spreads= new ArrayList<Spread>();
		
		try {
			
			System.out.println("Buscando spread de "+ano+" "+campana);
			// This overload filters by fiscal year and campaign and leaves the result unsorted.
			spreads=getSpreadRuntimeExceptionDao().query(getSpreadDao().queryBuilder().where().eq("ano_fiscal", ano).and().eq("campana", campana).prepare());
		} catch (SQLException e) {
			e.printStackTrace();			
		}
		return spreads;
	}
	
	public List<Spread> getListByFolleto(long id_folleto)
	{
		List<Spread> spreads= new ArrayList<Spread>();
		
		try {
			QueryBuilder<Spread, Long> queryBuilder=getSpreadDao().queryBuilder();
			queryBuilder.where().eq("id_folleto", id_folleto);
			// Ascending page order, so spreads come back in the brochure's page sequence.
			queryBuilder.orderBy("pagina_inicial", true);
			spreads=getSpreadRuntimeExceptionDao().query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();			
		}
		return spreads;
	}
	
	public int getCountByFolleto(long id_folleto) {
		int numRows=0;
		try{
			QueryBuilder<Spread, Long> queryBuilder = getSpreadDao().queryBuilder();
			// setCountOf turns the query into a row count; the long result is cast to int.
			queryBuilder.setCountOf(true);
			queryBuilder.setWhere(queryBuilder.where().eq("id_folleto", id_folleto));

			numRows= (int) getSpreadDao().countOf(queryBuilder.prepare());
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
		return numRows;
	}
	
	public List<Spread> getListNotDownloadByFolleto(long id_folleto)
	{
		List<Spread> spreads= new ArrayList<Spread>();
		
		try {
			QueryBuilder<Spread, Long> query= getSpreadDao().queryBuilder();
			// These are the rows not yet downloaded, the complement of getCountDownloadByFolleto.
			query.where().eq("id_folleto", id_folleto).and().eq("descargado", false);
			
			spreads=getSpreadRuntimeExceptionDao().query(query.prepare());
		} catch (SQLException e) {
			e.printStackTrace();			
		}
		return spreads;
	}
	
	public int getCountDownloadByFolleto(long id_folleto)
	{
		int numRows = 0;
		try{
			QueryBuilder<Spread, Long> query= getSpreadDao().queryBuilder();
			query.setCountOf(true);
			query.where().eq("id_folleto", id_folleto).and().eq("descargado", true);
			
			numRows= (int) getSpreadDao().countOf(query.prepare());
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
		return numRows;
	}
	
	public boolean insert(Spread spread, long id_folleto)
	{
		
		try {
				// The id_folleto passed in replaces any value already on the object before it is
				// saved.
				spread.setId_folleto(id_folleto);
				
				Dao<Spread, Long> d=getSpreadDao();
				
				d.createOrUpdate(spread);
				System.out.println("Guardando spread "+spread);
				return true;
			
			} 
			catch (SQLException e)
			{
				System.err.println("No se pudo insertar el record "+spread.get_id());
				return false;
			}
			
			finally
			{
				
			}
	}
	
	public void saveList(List<Spread>  lista, long id_folleto)
	{
		// A null list saves nothing.
		if(lista != null)
		{
			for(Spread spread: lista)
			{
				
				System.out.println("Guardando Spread"+spread);
				try {
					insertOrUpdate(spread, id_folleto);					
					
				} catch (Exception e) {					
					e.printStackTrace();
				}			
	
			}
		}
	}
	
}
