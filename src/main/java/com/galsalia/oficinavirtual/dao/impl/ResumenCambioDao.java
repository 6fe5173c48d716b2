/*
 * Stores and reads ResumenCambio rows through ORMLite, keyed by a local Long _id and grouped per
 * user. Two static DAOs are built on first use and then shared by every instance of this class.
 * Writes go through insert, which calls createOrUpdate, so insertOrUpdate first looks up a row by
 * user and cambioId and reuses its _id to overwrite that row instead of adding another. saveList
 * handles bulk saving: it can first clear the user's rows, then stamps each item with flags and
 * the user before storing it. Reads and deletes catch SQLException, print it and return null or
 * false.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ResumenCambio;

import java.sql.SQLException;
import java.util.List;

/**
 * Acceso a la tabla de ResumenCambio.
 */
public class ResumenCambioDao extends DatabaseHelper {

	// the DAO object we use to access the ResumenCambio table
	private static Dao<ResumenCambio, Long> resumenCambioLongDao = null;
	/**
	 * Both DAO fields are static, so after the first instance fills them, later instances reuse
	 * those DAOs instead of asking their own helper.
	 */
	private static RuntimeExceptionDao<ResumenCambio, Long> resumenCambioLongRuntimeExceptionDao = null;

	public ResumenCambioDao(Context context) {
		super(context);
	}

	/**
	 * Built on the first call through the helper's getDao and returned unchanged afterwards; a
	 * failure to build it propagates as SQLException.
	 */
	public Dao<ResumenCambio, Long> getResumenCambioDao() throws SQLException {
		if (resumenCambioLongDao == null) {
			resumenCambioLongDao = getDao(ResumenCambio.class);
		}
		return resumenCambioLongDao;
	}

	public
    RuntimeExceptionDao<ResumenCambio, Long> getResumenCambioRuntimeExceptionDao()
            throws SQLException {
		if (resumenCambioLongRuntimeExceptionDao == null) {
			resumenCambioLongRuntimeExceptionDao = getRuntimeExceptionDao(ResumenCambio.class);
		}
		return resumenCambioLongRuntimeExceptionDao;
	}

	/**
	 * Upsert keyed on the pair (user, cambioId), returning the local _id of the stored row. The
	 * same cambioId under a different user counts as a separate row.
	 */
	public long insertOrUpdate(ResumenCambio resumenCambio, String user) throws SQLException {
		long id = -1;

		/*
		 * Buscando el cambio para verificar si existe.
		 */

        ResumenCambio resumen1 = getResumenCambioRuntimeExceptionDao().queryForFirst(getResumenCambioRuntimeExceptionDao().queryBuilder().where().eq("user", user).and().eq("cambioId",resumenCambio.getCambioId()).prepare());


		if (resumen1 == null) {
			/*
			 * Si el cambio no existe insertamos los datos.
			 */
            resumenCambio.setUser(user);
			// Passing -1 leaves the object's _id as it is, so createOrUpdate decides between
			// insert and update from that id.
			insert(resumenCambio, -1);
			/*
			 * Obtenemos el registro insertado para poder obtener el
			 * ID Local.
			 */
			resumenCambio = getResumenCambioId(resumenCambio.get_id());
			// The row is read back by the _id that the create left on the object, and that stored
			// id is returned.
			id = resumenCambio.get_id();

		} else {
			/*
			 * Si el cambio existe lo actualizamos.
			 */
			resumenCambio.setUser(user);
			// Copying the found row's _id makes createOrUpdate update that row instead of adding a
			// duplicate; for example, if the existing row has _id 7, row 7 is overwritten and 7 is
			// returned.
			resumenCambio.set_id(resumen1.get_id());
			insert(resumenCambio, resumen1.get_id());
			id = resumenCambio.get_id();
		}
		return id;
	}

	/**
	 * An id of -1 means keep the object's own _id; any other value is forced onto the object
	 * first. Returns true only when createOrUpdate did not throw.
	 */
	public boolean insert(ResumenCambio resumenCambio, long id) {
		boolean flag = false;
		try {
			if (id != -1) {
				resumenCambio.set_id(id);
			}
			getResumenCambioDao().createOrUpdate(resumenCambio);
			flag = true;
		} catch (SQLException e) {
			System.err
					.println("No se pudo insertar el record " + resumenCambio.get_id());
		}
		return flag;
	}

    /**
	 * Obtiene ResumenCambio por el Id Local
	 */
	public ResumenCambio getResumenCambioId(long id) {
		// The new object is returned only when the query throws; when no row matches,
		// queryForFirst gives null instead.
		ResumenCambio resumenCambio = new ResumenCambio();
		try {
			resumenCambio = getResumenCambioRuntimeExceptionDao().queryForFirst(
					getResumenCambioDao().queryBuilder().where().eq("_id", id).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resumenCambio;
	}

	/**
	 * Obtiene ResumenCambio por el cambioId.
	 */
	public ResumenCambio getResumenCambio(long cambioId) {
		// Matches cambioId across all users and returns the first row found.
		ResumenCambio resumenCambio = new ResumenCambio();
		try {
			resumenCambio = getResumenCambioRuntimeExceptionDao().queryForFirst(
					getResumenCambioDao().queryBuilder().where().eq("cambioId", cambioId).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resumenCambio;
	}


    /**
     * Obtiene un ResumenCambio por el usuario y el Fullerette.
     */
    public ResumenCambio getResumenCambio(String user, String fullerette) throws NullPointerException {
        // Stays null both when no row matches and when the query fails.
        ResumenCambio comercialDatoHistorico = null;
        try {
            QueryBuilder<ResumenCambio, Long> qb = getResumenCambioDao().queryBuilder();
            qb.where().eq("user", user).and()
                    .eq("numeroFullerette", fullerette);

            comercialDatoHistorico = getResumenCambioDao().queryForFirst(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            comercialDatoHistorico = null;
        }
        return comercialDatoHistorico;
    }

    /**
     * Obtiene una lista de cambios por el numero Fullerette
     */
    public List<ResumenCambio> getAllResumenCambio(String numeroFullerette) throws NullPointerException {
        // A successful query with no matches gives an empty list, while a failure gives null.
        List<ResumenCambio> listaCambios = null;
        try {
            QueryBuilder<ResumenCambio, Long> qb = getResumenCambioDao().queryBuilder();
            qb.where().eq("numeroFullerette", numeroFullerette);

            listaCambios = getResumenCambioDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            listaCambios = null;
        }
        return listaCambios;
    }

    /**
     * Obtiene la lista de cambios sincronizados de un usuario.
     */
    public List<ResumenCambio> getAllResumenCambioOPI(String user) throws NullPointerException {
        List<ResumenCambio> listaCambios = null;
        try {
            QueryBuilder<ResumenCambio, Long> qb = getResumenCambioDao().queryBuilder();
            // Only rows marked synchronized are returned; saveList sets that flag from its activo
            // argument.
            qb.where().eq("user", user).and()
                    .eq("sincronizado", true);

            listaCambios = getResumenCambioDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            listaCambios = null;
        }
        return listaCambios;
    }

    /**
	 * Obtiene la lista de ResumenCambio de un usuario ordenada por el campo indicado.
	 */
	public List<ResumenCambio> getLista(String user, String sector, String campo, boolean asc) throws NullPointerException {
		List<ResumenCambio> lista = null;
		try {
			QueryBuilder<ResumenCambio, Long> qb = getResumenCambioDao().queryBuilder();
			qb.where().eq("user", user);
			// campo is used directly as the column name for ordering, so it must match a column of
			// the table.
			qb.orderBy(campo, asc);
			

			lista = getResumenCambioDao().query(qb.prepare()); 
		} catch (SQLException e) {
			e.printStackTrace();
			lista = null;
		}
		return lista;
	}

	/**
	 * Elimina todos los resumen de cambios de un usuario.
	 */
    public boolean deleteAll(String user) {
        // Returns false when nothing was deleted, so a user with no rows yields false even though
        // no error occurred.
        boolean flag = true;
        try {
            DeleteBuilder<ResumenCambio, Long> deleteBuilder = getResumenCambioDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            System.out.println(deleteBuilder.prepareStatementString());
            int result = getResumenCambioRuntimeExceptionDao().delete(
                    deleteBuilder.prepare());
            if (result < 1) {
                flag = false;
            }
        } catch (SQLException e) {
            System.err
                    .println("Error borrando registros " + e.getLocalizedMessage());
            flag = false;
        }
        return flag;
    }

	/**
	 * Elimina un resumen de cambio por su usuario e id local.
	 */
	public boolean delete(ResumenCambio resumenCambio) {
		boolean flag = true;
		try {
			DeleteBuilder<ResumenCambio, Long> deleteBuilder = getResumenCambioDao().deleteBuilder();
			// Both user and _id must match, so a record whose user differs from the stored one
			// deletes nothing and returns false.
			deleteBuilder.where().eq("user", resumenCambio.getUser()).and()
					.eq("_id", resumenCambio.get_id());
			System.out.println(deleteBuilder.prepareStatementString());
			int result = getResumenCambioRuntimeExceptionDao().delete(
					deleteBuilder.prepare());
			if (result < 1) {
				flag = false;
			}
		} catch (SQLException e) {
			System.err
					.println("Error borrando registros " + e.getLocalizedMessage());
			flag = false;
		}
		return flag;
	}

	/**
	 * Synchronized on the instance, so two saves through the same object cannot interleave their
	 * delete and insert steps. Returns true for a null list.
	 */
	public synchronized boolean saveList(List<ResumenCambio> resumenCambioList, String user, boolean cleanDatabase, boolean activo) {
		boolean error = false;

		if (resumenCambioList != null) {
            if(cleanDatabase){
                // An empty list does not clear anything, so an empty batch leaves the user's
                // existing rows in place.
                if(resumenCambioList.size() >= 1) {
                    deleteAll(user);
                }
            }

			for (ResumenCambio rd : resumenCambioList) {
				try {
                    rd.setReal(true);
                    rd.setActiva(true);
					rd.setSincronizado(activo);
					rd.setUser(user);
					if (cleanDatabase) {
						// After clearing, items are stored directly without the lookup by
						// cambioId.
						if (!insert(rd, -1)) {
							error = true;
						}
					} else {
						// Without clearing, each item is matched on user and cambioId so that
						// existing rows are updated in place.
						insertOrUpdate(rd, user);
					}
				} catch (Exception e) {


					// A failing item only sets the flag; the loop continues with the remaining
					// items.
					error = true;
				}
			}

		}
		return !error;
	}
}
