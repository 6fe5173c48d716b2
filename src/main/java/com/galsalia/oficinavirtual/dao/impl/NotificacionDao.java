/*
 * Keeps per-user notifications in a local ORMLite table. saveList passes each incoming item to
 * insertOrUpdate, which stamps the user, looks for a stored row with the same mensaje and envio,
 * and saves through insert. insert derives the fechalong sort key from the envio text before
 * calling createOrUpdate. getList reads back a user's rows that are not flagged as deleted, newest
 * first, and updateBorrado sets that flag. Both DAOs are cached in static fields shared by all
 * instances.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.Notificacion;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificacionDao extends DatabaseHelper {

	private static Dao<Notificacion, Long> NotificacionDao;
	private static RuntimeExceptionDao<Notificacion, Long> NotificacionRuntime;

	public NotificacionDao(Context context) {
		super(context);
	}

	public Dao<Notificacion, Long> getNotificacionDao() throws SQLException {

		if (NotificacionDao == null) {
			NotificacionDao = getDao(Notificacion.class);
		}
		return NotificacionDao;
	}

	public RuntimeExceptionDao<Notificacion, Long> getNotificacionRuntimeExceptionDao() throws SQLException {

		if (NotificacionRuntime == null) {
			NotificacionRuntime = getRuntimeExceptionDao(Notificacion.class);
		}
		return NotificacionRuntime;

	}

	/**
	 * Removes every row whose id_folleto is not in ids. Returns false when nothing was deleted or
	 * when the delete throws.
	 */
	public boolean deleteAllNotIn(List<String> ids) {
		boolean result = true;
		try {
			DeleteBuilder<Notificacion, Long> deleteBuilder = getNotificacionDao().deleteBuilder();
			deleteBuilder.where().notIn("id_folleto", ids);
			System.out.println("Borrando notificacion ---> " + deleteBuilder.prepareStatementString());
			int delete = getNotificacionRuntimeExceptionDao().delete(deleteBuilder.prepare());
			if (delete < 1) {
				result = false;
			}

		} catch (java.sql.SQLException e) {
			System.err.println("Error borrando registros " + e.getLocalizedMessage());
			result = false;
		}
		return result;

	}

	/**
	 * Inserta una nueva notificación
	 * 
	 * @param user: usuario actual
	 * @return id notificación 
	 * */
	public long insertOrUpdate(Notificacion n, String user) throws SQLException {

		n.setUser(user);
		
		Notificacion notificacion = getNotificacionRuntimeExceptionDao()
				.queryForFirst(getNotificacionRuntimeExceptionDao()
						.queryBuilder().where().eq("mensaje",
								n.getMensaje()).and()
						.eq("envio", n.getEnvio()).prepare());

		long id;
		// For a new message, the row is read back by the id now on the object, and that id is
		// returned.
		if (notificacion == null) {
			this.insert(n);
			notificacion = this.getNotificacion(n.get_id());
			id = notificacion.get_id();
		} else {
			// Copying the stored id makes createOrUpdate overwrite that row. Copying the delete
			// flag keeps a notification the user already hid out of getList after a re-sync.
			n.set_id(notificacion.get_id());
			n.setDelete(notificacion.isDelete());
			this.insert(n);
			id = n.get_id();
		}
		return id;
	}

	/**
	 * Permite marcar una notificación como borrada
	 * @param _id: id de la notificación
	 * @param borrar: valor de borrado a asignar
	 * @return True: operación exitosa, False: Error operación
	 * */
	public boolean updateBorrado(long _id, boolean borrar) throws SQLException {

		boolean result = false;

		try {
			Dao<Notificacion, Long> dao = null;

			dao = getNotificacionDao();

			UpdateBuilder<Notificacion, Long> updateBuilder = dao.updateBuilder();

			updateBuilder.where().eq("_id", _id);
			// Only the "delete" column of the row with this _id changes.
			updateBuilder.updateColumnValue("delete", borrar);
			updateBuilder.update();

			int update = getNotificacionDao().update(updateBuilder.prepare());
			// Returns true only when exactly one row is reported updated, so an unknown _id gives
			// false.
			if (update == 1) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Permite obtener una notificación según el parámetro enviado
	 * 
	 * @param id
	 *            id de la notificación
	 * @return  notificación
	 * */
	public Notificacion getNotificacion(long id) {
		// Returns this empty object if the query throws, or null if no row matches.
		Notificacion notificaciones = new Notificacion();

		try {
			notificaciones = getNotificacionRuntimeExceptionDao().queryForFirst(getNotificacionDao().queryBuilder().where().like("_id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return notificaciones;
	}

	/**
	 * Permite obtener una colección de notificaciones según el parámetro enviado
	 * 
	 * @param userName
	 *            usuario actual
	 * @return colección de notificaciones
	 * */
	public List<Notificacion> getList(String userName) {
		List<Notificacion> notificaciones = new ArrayList<Notificacion>();
		try {

			QueryBuilder<Notificacion, Long> qb = getNotificacionDao().queryBuilder();
			// Rows whose delete flag is true are hidden. Ordering by fechalong descending lists
			// the newest first.
			qb.where().eq("user", userName).and().eq("delete", false);
			qb.orderBy("fechalong", false);

			notificaciones = getNotificacionRuntimeExceptionDao().query(qb.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return notificaciones;
	}

	public boolean insert(Notificacion oNotificacion) {
		boolean result = false;

		try {
			Dao<Notificacion, Long> dao = null;

			try {

				System.out.println("Guardando Notificacion " + oNotificacion);
				dao = getNotificacionDao();

				try {
					// envio must follow this pattern. A parsed value becomes milliseconds since
					// the epoch in the device's default time zone. An unparseable value leaves
					// fechalong as it was, and the save still goes ahead.
					SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					try {
						Date fecha = f.parse(oNotificacion.getEnvio());
						oNotificacion.setFechalong(fecha.getTime());
					} catch (Exception e) {
						
					}
				} catch (Exception e) {
					
				}

				dao.createOrUpdate(oNotificacion);
				result = true;

			} catch (SQLException e) {
				// On a DAO failure the id is printed and false is returned.
				System.err.println("No se pudo insertar el record " + oNotificacion.get_id());
				result = false;
			}

		} finally {
		}

		return result;
	}

	public synchronized boolean saveList(List<Notificacion> lista, String userName) {
		boolean success = true;

		if (lista != null) {

			boolean error = false;
			List<Notificacion> notificaciones = new ArrayList<Notificacion>();
			// A failing item is printed and flagged, but the rest of the list is still saved. A
			// null list returns true.
			for (Notificacion oNot : lista) {
				System.out.println("Guardando notificacion --->" + oNot);
				try {
					insertOrUpdate(oNot, userName);
				} catch (Exception e) {
					e.printStackTrace();
					error = true;
				}
			}

			if (error) {
				success = false;
			} else {
				success = true;
			}

		}

		return success;
	}
}
