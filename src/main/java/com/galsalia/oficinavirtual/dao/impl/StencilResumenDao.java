/*
 * Stores one StencilResumen record per zone, campaign and campaign year through ORMLite, reusing
 * the matching row's id so that repeated saves overwrite it instead of adding rows. save passes
 * the object's own zone and campaign fields to insertOrUpdate, which looks up the existing row and
 * hands off to insert, whose createOrUpdate does the write. The user-keyed getStencilResumen reads
 * a record back. Both DAO handles are static, so they are created once and shared by every
 * instance of this helper.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.StencilResumen;

import java.sql.SQLException;

public class StencilResumenDao extends DatabaseHelper {
	
	/**
	 * Filled lazily by getStencilResumenDao on first use and kept for the life of the process,
	 * across all instances.
	 */
	private static Dao<StencilResumen, Long> stencilResDao;
	private static RuntimeExceptionDao<StencilResumen, Long> stencilResRuntimeExceptionDao;
	
	public StencilResumenDao(Context context)
	{
		super(context);
	}
	
	public Dao<StencilResumen, Long> getStencilResumenDao()  throws SQLException
	 {
		 if (StencilResumenDao.stencilResDao == null)
		 {
			 StencilResumenDao.stencilResDao=getDao(StencilResumen.class);
		 }
		 
		 return StencilResumenDao.stencilResDao;
	 }
	 
	 public RuntimeExceptionDao<StencilResumen, Long> getStencilResumenRuntimeExceptionDao()  throws SQLException
	 {
		 if (StencilResumenDao.stencilResRuntimeExceptionDao == null)
		 {
			 StencilResumenDao.stencilResRuntimeExceptionDao=getRuntimeExceptionDao(StencilResumen.class);
		 }
		 return StencilResumenDao.stencilResRuntimeExceptionDao;
	 }
	 
	 public long insertOrUpdate(StencilResumen stencilResumen, String zona, int camActual, int anoCamActual, String user) throws SQLException
		{
		 	// The lookup key is zona, camActual and anoCamActual only, so a row saved earlier
		 	// under another user for the same zone and campaign is overwritten and tagged with
		 	// this user.
		 	StencilResumen stencilRes=getStencilResumenRuntimeExceptionDao().queryForFirst(getStencilResumenRuntimeExceptionDao().queryBuilder().where()
		 			.eq("zona", zona).and()
					.eq("camActual", camActual).and()
					.eq("anoCamActual", anoCamActual).prepare());
			
			if(stencilRes == null)
			{
				stencilResumen.setUser(user);
				// Passing -1 tells insert to leave the id already on the object; insert's boolean
				// result is not checked, and the row is read back by id to return its id.
				this.insert(stencilResumen, -1);
				StencilResumen stencilRe=getStencilResumen(stencilResumen.get_id());
				return stencilRe.get_id();
				
			}
			else
			{
				stencilResumen.setUser(user);
				stencilResumen.set_id(stencilRes.get_id());
				// Giving insert the found id makes createOrUpdate update the existing row rather
				// than create a new one.
				this.insert(stencilResumen, stencilRes.get_id());
				
				return stencilResumen.get_id();
			}
		}
	 
	 public boolean insert(StencilResumen stencilResumen, long _id)
		{
			try {
				if(_id != -1)
				{
					stencilResumen.set_id(_id);
				}				
				
				Dao<StencilResumen, Long> mdao=getStencilResumenDao();
	
				System.out.println("Guardando un stencilResumen --> "+stencilResumen.toString());
				mdao.createOrUpdate(stencilResumen);
				return true;
			} 
			catch (SQLException e)
			{
				System.err.println("No se pudo insertar el record "+stencilResumen.get_id());
				return false;
			}
			
			finally
			{
				
			}
		}
	 
	 public  StencilResumen getStencilResumen(long id)
		{
			
			StencilResumen cor = new StencilResumen();
			
			try {
				// If the query throws, the caller gets the blank StencilResumen created above
				// rather than null; if no row matches, queryForFirst returns null.
				cor=getStencilResumenRuntimeExceptionDao().queryForFirst(getStencilResumenDao().queryBuilder().where().like("_id", id).prepare());
				
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			return cor;
			
		}
	 
	 public boolean save(StencilResumen stencilResumen, String userName)
		{
			boolean result=false;
			// A null argument skips saving but still returns true; only an exception thrown by
			// insertOrUpdate makes the result false.
			if(stencilResumen != null)
			{
				try {
					insertOrUpdate(stencilResumen, String.valueOf(stencilResumen.getZona()), stencilResumen.getCamActual(), stencilResumen.getAnoCamActual(), userName);					
				} catch (Exception e) {
					return result;
				}
			}
			
			return true;
		}
	 
	 public  StencilResumen getStencilResumen(String user, int camActual, int anoCamActual, int zona)
		{
			
			StencilResumen stencilResumen;
			
			try {
				
				QueryBuilder<StencilResumen, Long> query= getStencilResumenDao().queryBuilder();
				// Unlike insertOrUpdate, this lookup also filters on user, and zona is compared as
				// an int here.
				query.where().eq("user", user).and().eq("camActual", camActual).and().eq("anoCamActual", anoCamActual).and().eq("zona", zona);
				stencilResumen=getStencilResumenRuntimeExceptionDao().queryForFirst(query.prepare());
				
			} catch (SQLException e) {
					e.printStackTrace();
				return null;
			}			
			return stencilResumen;			
		}
}
