/*
 * Keeps a local queue of pending transactions per user in an ORMLite table, with a retry counter
 * (intentos) and a sincronizado flag that marks rows currently being sent. insert queues or
 * re-queues an item keyed by fullerette number, campaign and transaction type. update and
 * updatePeticion record send attempts or replace the request payload, and the delete methods
 * remove rows once they are handled. When the database call fails, the query methods return null,
 * an empty list or 0, so callers cannot tell a failure from an empty queue. The DAO handles are
 * static and shared by all instances.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransaccionesPendientesDao extends DatabaseHelper {
	
	/**
	 * Filled lazily on first use by getTransaccionesDAO and shared by every instance for the life
	 * of the process.
	 */
	private static Dao<TransaccionesPendientes, Long> transaccionesPendientesDao;
	private static RuntimeExceptionDao<TransaccionesPendientes, Long> transaccionesPendientesRuntime;
	
	public TransaccionesPendientesDao(Context context)
	{
		super(context);
	}
	
	public Dao<TransaccionesPendientes, Long> getTransaccionesDAO()  throws SQLException
	 {
		 if (TransaccionesPendientesDao.transaccionesPendientesDao == null)
		 {
			 TransaccionesPendientesDao.transaccionesPendientesDao=getDao(TransaccionesPendientes.class);
		 }
		 
		 return TransaccionesPendientesDao.transaccionesPendientesDao;
	 }
	 
	 public RuntimeExceptionDao<TransaccionesPendientes, Long> getTransaccionesRuntimeExceptionDAO()  throws SQLException
	 {
		 if (TransaccionesPendientesDao.transaccionesPendientesRuntime == null)
		 {
			 TransaccionesPendientesDao.transaccionesPendientesRuntime=getRuntimeExceptionDao(TransaccionesPendientes.class);
		 }
		 return TransaccionesPendientesDao.transaccionesPendientesRuntime;
	 }
	 
	public boolean deleteAll(String user)
	{
		try 
		{
			DeleteBuilder<TransaccionesPendientes, Long> db=getTransaccionesDAO().deleteBuilder();
			db.where().eq("user", user);
			
			// The result is false both on an SQL error and when the user had no rows, so false
			// does not by itself mean failure.
			long result= getTransaccionesDAO().delete(db.prepare());
			if(result<1)
			{
				return false;
			}	
			
		} catch (SQLException e) 
		{
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean insert(TransaccionesPendientes item, String user)
	{
		boolean result;
		
		try
		{
			Dao<TransaccionesPendientes, Long> dao = getTransaccionesDAO();
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			// User is not part of this match, so an item with the same fullerette, campaign and
			// type queued under another user is replaced and reassigned to this user.
			queryBuilder.where().eq("numeroFullerette", item.getNumeroFullerette()).and().eq("campana", item.getCampana()).and().eq("tipoTransaccion" , item.getTipoTransaccion());
			TransaccionesPendientes tmp=getTransaccionesDAO().queryForFirst(queryBuilder.prepare());							
			
				
			item.setUser(user);
			if(tmp == null) // ¿Ya esta registrada en la base de datos?
			{				
				dao.createOrUpdate(item);
			}
			else
			{
				// Re-queuing an existing transaction resets its retry count to 0 and reuses its
				// id, so createOrUpdate overwrites that row instead of adding a second one.
				item.setIntentos(0);
				item.set_id(tmp.get_id());
				dao.createOrUpdate(item);
			}
			System.out.println("Guardando una Transaccion Pendiente "+item);
			
			result = true;
			
		} catch (Exception e1) 
		{

			// Any exception, including one from a null item, yields false with nothing logged.
			result=false;
		}
		finally
		{}
		
		return result;
	}
	
	public synchronized boolean update(TransaccionesPendientes item)
	{
		boolean result=true;
		
		try
		{
			UpdateBuilder<TransaccionesPendientes, Long> updateBuilder=getTransaccionesDAO().updateBuilder();
									
			// Only intentos and sincronizado are written, and the row is located by the item's
			// _id; all other fields of item are ignored.
			updateBuilder.updateColumnValue("intentos", item.getIntentos());
			updateBuilder.updateColumnValue("sincronizado", item.isSincronizado());		
			
			updateBuilder.where().eq("_id", item.get_id());
			System.out.println(updateBuilder.prepareStatementString());
			
			long nRows=getTransaccionesDAO().update(updateBuilder.prepare());
			// Zero updated rows means no row has that _id, which is reported as false, the same as
			// an exception.
			if(nRows<1)
			{
				result=false;
			}
			
		} catch (Exception e1) 
		{
			e1.printStackTrace();
			result=false;
		}
		
		return result;
	}
	
	public synchronized boolean updatePeticion(String peticion, long _id)
	{
		boolean result=true;
		
		try
		{
			UpdateBuilder<TransaccionesPendientes, Long> updateBuilder=getTransaccionesDAO().updateBuilder();
									
			// Storing a new request payload restarts the retry count at 0.
			updateBuilder.updateColumnValue("intentos", 0);
			updateBuilder.updateColumnValue("peticion", peticion);
					
			
			updateBuilder.where().eq("_id", _id);
			System.out.println(updateBuilder.prepareStatementString());
			
			long nRows=getTransaccionesDAO().update(updateBuilder.prepare());
			if(nRows<1)
			{
				result=false;
			}
			
		} catch (Exception e1) 
		{
			e1.printStackTrace();
			result=false;
		}
		
		return result;
	}
	
	public TransaccionesPendientes getTransaccionPendiente(String numero_fullerette, int tipo)
	{
		TransaccionesPendientes pend=null;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.where().eq("numeroFullerette", numero_fullerette).and().eq("tipoTransaccion" , tipo);
			// Only the first matching row is returned, or null if none matches or the query fails;
			// the overload getTransaccionPendientes(String, int) returns all of them.
			pend=getTransaccionesDAO().queryForFirst(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pend;
	}
	
	public TransaccionesPendientes getTransaccionPendienteByUser(String user, int tipo)
	{
		TransaccionesPendientes pend=null;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.where().eq("user", user).and().eq("tipoTransaccion" , tipo);
			pend=getTransaccionesDAO().queryForFirst(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pend;
	}

	public List<TransaccionesPendientes> getTransaccionPendientes(String numero_fullerette, int tipo)
	{
		List<TransaccionesPendientes> pend=null;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.where().eq("numeroFullerette", numero_fullerette).and().eq("tipoTransaccion" , tipo);
			pend=getTransaccionesDAO().query(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pend;
	}
	
	public List<TransaccionesPendientes> getTransaccionPendientes(String user)
	{
		List<TransaccionesPendientes> pend=null;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.where().eq("user", user);
			// Results are ordered with the oldest fechaTransaccion first; on error the method
			// returns null rather than an empty list.
			queryBuilder.orderBy("fechaTransaccion", true);
			System.out.println(queryBuilder.prepareStatementString());
			pend=getTransaccionesDAO().query(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pend;
	}
	
	/**
	 * Despite its name, this returns the matching rows themselves, and an empty list on error, so
	 * callers can still call size() on the result.
	 */
	public List<TransaccionesPendientes> getTransaccionPendientesCount(String user, int tipo)
	{
		List<TransaccionesPendientes> pend;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.where().eq("user", user).and().eq("tipoTransaccion" , tipo);
			pend=getTransaccionesDAO().query(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
			pend = new ArrayList<>();
		}
		
		return pend;
	}
	
	public long getTransaccionPendientesCount(String user)
	{
		long count=0;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			// setCountOf makes the query select a row count, which countOf needs; the method
			// returns 0 if anything fails.
			queryBuilder.setCountOf(true);
			queryBuilder.where().eq("user", user);
			
			count=getTransaccionesDAO().countOf(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		return count;
	}
	
	public long getTransaccionPendientesCountError(String user)
	{
		long count=0;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.setCountOf(true);
			// Rows with three or more attempts count as errors; for an integer intentos this is
			// the same set as the gt 2 test in getTransaccionPendientesError.
			queryBuilder.where().eq("user", user).and().ge("intentos", 3);
			
			count=getTransaccionesDAO().countOf(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		return count;
	}
	
	public boolean delete(TransaccionesPendientes item)
	{			
		try
		{
			DeleteBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().deleteBuilder();

			qu.where().eq("_id", item.get_id());
			
			System.out.println("Eliminando una Transaccion Pendiente "+qu.prepareStatementString());
			
			long nRow=getTransaccionesDAO().delete(qu.prepare());
			// The result is false when no row with the item's _id existed.
			if(nRow<1)
			{
				return false;
			}
			
		} catch (SQLException e) 
		{
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return false;
		}
		
		return true;			
	}
	
	public boolean deleteOfCampaign(int campaign)
	{
		try
		{
			DeleteBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().deleteBuilder();

			// Scoped to the session user's uid from SessionBean rather than a parameter; the
			// method returns true even when no rows were deleted.
			qu.where().eq("campana", campaign).and().eq("user", SessionBean.getInstance().getUid());
			
			System.out.println("Eliminando una Transaccion Pendiente "+qu.prepareStatementString());
			
			getTransaccionesDAO().delete(qu.prepare());
			
			
		} catch (SQLException e) 
		{
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return false;
		}
		
		return true;			
	}
	
	public void updateEnviando(TransaccionesPendientes item, boolean sinc)
	{
		try
		{
			UpdateBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().updateBuilder();
			qu.updateColumnValue("sincronizado", sinc);

			qu.where().eq("_id", item.get_id());
			
			// Failures are swallowed, so callers get no signal when the flag was not changed.
			getTransaccionesDAO().update(qu.prepare());
										
		} catch (Exception e) 
		{}
	}
	
	public void updateEnviandoPend()
	{
		try
		{
			UpdateBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().updateBuilder();
			// Clears the sending flag on every flagged row for all users, so transactions left
			// marked as being sent become pending again.
			qu.updateColumnValue("sincronizado", false);

			qu.where().eq("sincronizado", true );
			
			getTransaccionesDAO().update(qu.prepare());
										
		} catch (Exception e) 
		{}
	}
	
	public long deleteInEnvio()
	{
		try
		{
			DeleteBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().deleteBuilder();

			// Deletes every row flagged as being sent, regardless of user, and returns how many
			// were removed, or 0 on error.
			qu.where().eq("sincronizado", true);
			
			System.out.println("Eliminando una Transaccion Pendiente "+qu.prepareStatementString());
			
			return getTransaccionesDAO().delete(qu.prepare());
			
			
		} catch (SQLException e) 
		{
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return 0;
		}				
	}
	
	public TransaccionesPendientes getTransaccionPendienteInEnvio(String user)
	{
		TransaccionesPendientes pend=null;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			// Returns the user's first row flagged as being sent, or null if there is none or the
			// query fails.
			queryBuilder.where().eq("user", user).and().eq("sincronizado", true);
			pend=getTransaccionesDAO().queryForFirst(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pend;
	}
	
	public long delete(String user, long _id)
	{
		try
		{
			DeleteBuilder<TransaccionesPendientes, Long> qu= getTransaccionesDAO().deleteBuilder();

			// Matching both user and _id means an id belonging to another user deletes nothing;
			// the method returns the number of rows removed, or 0 on error.
			qu.where().eq("user", user).and().eq("_id", _id);
			
			System.out.println("Eliminando una Transaccion Pendiente "+qu.prepareStatementString());
			
			return getTransaccionesDAO().delete(qu.prepare());
			
			
		} catch (SQLException e) 
		{
			System.err.println("Error borrando registros "+e.getLocalizedMessage());
			return 0;
		}				
	}
	
	public long getTransaccionPendientesError(String user)
	{
		long count=0;
		try
		{
			QueryBuilder<TransaccionesPendientes, Long> queryBuilder= getTransaccionesDAO().queryBuilder();
			queryBuilder.setCountOf(true);
			// intentos greater than 2 means three or more attempts; the SQL is printed, then
			// counted, with 0 returned on error.
			queryBuilder.where().eq("user", user).and().gt("intentos", 2);
			System.out.println(queryBuilder.prepareStatementString());
			count=getTransaccionesDAO().countOf(queryBuilder.prepare());
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		return count;
	}
}
