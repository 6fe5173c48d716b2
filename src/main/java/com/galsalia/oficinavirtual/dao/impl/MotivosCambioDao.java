/*
 * Saves and reads change-reason records through ORMLite, using two DAOs cached in static fields so
 * that every instance shares them. saveList is the bulk entry point. On a first load it empties
 * the table and inserts each item as given. Otherwise each item goes through insertOrUpdate, which
 * finds an existing row by its "value" column and overwrites it.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.MotivosCambio;

import java.sql.SQLException;
import java.util.List;

public class MotivosCambioDao extends DatabaseHelper {

	private static Dao<MotivosCambio, Long> motivosCambioLongDao;
	private static RuntimeExceptionDao<MotivosCambio, Long> motivosCambioLongRuntimeExceptionDao;

	public MotivosCambioDao(Context context) {
		super(context);
	}

	public Dao<MotivosCambio, Long> getMotivosCambioDao() throws SQLException {

		if (motivosCambioLongDao == null) {
			motivosCambioLongDao = getDao(MotivosCambio.class);
		}
		return motivosCambioLongDao;
	}

	public RuntimeExceptionDao<MotivosCambio, Long> getMotivosCambioRuntimeExceptionDao() throws SQLException {

		if (motivosCambioLongRuntimeExceptionDao == null) {
			motivosCambioLongRuntimeExceptionDao = getRuntimeExceptionDao(MotivosCambio.class);
		}
		return motivosCambioLongRuntimeExceptionDao;

	}

	/**
	 * Returns the row id after saving, so repeated syncs of the same value update one row instead
	 * of adding duplicates.
	 */
	public long insertOrUpdate(MotivosCambio motivosCambio) throws SQLException {

		MotivosCambio motivoExistente = getMotivosCambioRuntimeExceptionDao()
				.queryForFirst(getMotivosCambioRuntimeExceptionDao().queryBuilder().where()
						.eq("value", motivosCambio.getValue()).prepare());

		long id;
		// When there is no match, the item keeps its own _id (-1 means leave it unset). It is then
		// read back by that _id to return the id.
		if (motivoExistente == null) {
			// Si no existe lo inserto.
			this.insert(motivosCambio, -1L);
			motivoExistente = this.getMotivosCambio(motivosCambio.get_id());
			id = motivoExistente.get_id();
		} else {
			// Copying the stored _id onto the incoming object makes createOrUpdate overwrite the
			// matched row.
			motivosCambio.set_id(motivoExistente.get_id());
			this.insert(motivosCambio, motivoExistente.get_id());
			id = motivosCambio.get_id();
		}
		return id;
	}

	public boolean insert(MotivosCambio motivosCambio, long id) {
		boolean result = false;

		try {
			Dao<MotivosCambio, Long> mdao = null;

			try {

				// -1 indica que no se asigna identificador
				if (id != -1L) {
					motivosCambio.set_id(id);
				}

				mdao = getMotivosCambioDao();
				mdao.createOrUpdate(motivosCambio);
				result = true;

			} catch (SQLException e) {
				System.err.println("No se pudo insertar el record " + motivosCambio.get_id());
				result = false;
			}

			return result;
		} finally {
		}
	}

	/**
	 * Returns the empty object made here if the query throws, or null if no row has that _id.
	 */
	public MotivosCambio getMotivosCambio(long id) {
		MotivosCambio result = new MotivosCambio();
		try {
			result = getMotivosCambioRuntimeExceptionDao().queryForFirst(
					getMotivosCambioDao().queryBuilder().where().eq("_id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<MotivosCambio> getMotivosCambio(boolean completa) throws NullPointerException {
		List<MotivosCambio> calls = null;

		try {

			QueryBuilder<MotivosCambio, Long> qb = getMotivosCambioDao().queryBuilder();

			// With completa false, rows whose text is exactly "Facturado y No Enviado" are left
			// out. Returns null if the query throws.
			if (!completa) {
				qb.where().not().eq("text", "Facturado y No Enviado");
			}

			PreparedQuery<MotivosCambio> prepare = qb.prepare();

			calls = getMotivosCambioDao().query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return calls;
	}

	public boolean deleteAll() {
		boolean result = true;
		try {
			DeleteBuilder<MotivosCambio, Long> deleteBuilder = getMotivosCambioDao().deleteBuilder();
			int delete = getMotivosCambioRuntimeExceptionDao().delete(deleteBuilder.prepare());
			// Deleting zero rows counts as failure, so clearing an already empty table reports
			// false.
			if (delete < 1) {
				result = false;
			}

		} catch (java.sql.SQLException e) {
			System.err.println("Error borrando registros " + e.getLocalizedMessage());
			result = false;
		}
		return result;
	}

	public synchronized boolean saveList(List<MotivosCambio> data, boolean isPrimeraCarga) {
		boolean success = true;

		if (data != null) {

			boolean error = false;

			// The table is wiped only when there is data to replace it, so an empty first load
			// keeps the old rows. A null list returns true.
			if (isPrimeraCarga && data.size() >= 1) {
				deleteAll();
			}
			for (MotivosCambio item : data) {
				try {
					// The first load inserts directly without the value lookup because the table
					// was just cleared. A failing item flags an error, but the loop keeps going.
					if (isPrimeraCarga) {
						if (!this.insert(item, -1L)) {
							error = true;
						}
					} else {
						this.insertOrUpdate(item);
					}
				} catch (Exception e) {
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
