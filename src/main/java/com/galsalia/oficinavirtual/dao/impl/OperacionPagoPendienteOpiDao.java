package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.OperacionPagoPendienteOPI;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase dao para operaciones de pago pendiente OPI
 * Encargado de las operaciones de base de datos
 */
public class OperacionPagoPendienteOpiDao extends DatabaseHelper{

	/**
	 * Static, so every instance of this DAO reuses the handles created first.
	 */
	private static Dao<OperacionPagoPendienteOPI, Long> pagoPendienteOPILongDao;
	private static RuntimeExceptionDao<OperacionPagoPendienteOPI, Long> pagoPendienteOPILongRuntimeExceptionDao;

	public OperacionPagoPendienteOpiDao(Context context) {
		super(context);
	}

	public Dao<OperacionPagoPendienteOPI, Long> getOperacionPagoPendienteOPIDao() throws SQLException {

		if (pagoPendienteOPILongDao == null) {
			pagoPendienteOPILongDao = getDao(OperacionPagoPendienteOPI.class);
		}
		return pagoPendienteOPILongDao;
	}

	public RuntimeExceptionDao<OperacionPagoPendienteOPI, Long> getOperacionPagoPendienteOPIRuntimeExceptionDao() throws SQLException {

		if (pagoPendienteOPILongRuntimeExceptionDao == null) {
			pagoPendienteOPILongRuntimeExceptionDao = getRuntimeExceptionDao(OperacionPagoPendienteOPI.class);
		}
		return pagoPendienteOPILongRuntimeExceptionDao;

	}

	/**
	 * Inserta o Actualizar una operación de pago pendiente / saldo aplicado OPI
	 * @param operacionPagoAplicadoOpi Entidad OperacionPagoPendienteOPI
	 * @param user Usuario conectado
	 * @return long
	 * @throws SQLException problema insertar en base de datos
	 */
	public long insertOrUpdate(OperacionPagoPendienteOPI operacionPagoAplicadoOpi, String user) throws SQLException {

		// There is no lookup of an existing row: whether createOrUpdate inserts or updates depends
		// only on the _id the object already carries. The row is re-read to return its stored id.
		operacionPagoAplicadoOpi.setUser(user);
		
		long id;
		this.insert(operacionPagoAplicadoOpi, -1L);
		operacionPagoAplicadoOpi = this.getOperacionPagoPendienteOPIId(operacionPagoAplicadoOpi.get_id());
		id = operacionPagoAplicadoOpi.get_id();

		return id;
	}

	/**
	 * Permite insertar una operación de pago pendiente / saldo aplicado OPI
	 * @param operacionPagoPendienteOPI Entidad OperacionPagoPendienteOPI
	 * @param id Identificador del registro, -1 para no asignarlo
	 * @return boolean
	 */
	public boolean insert(OperacionPagoPendienteOPI operacionPagoPendienteOPI, long id) {
		boolean result = false;

		try {
			Dao<OperacionPagoPendienteOPI, Long> mdao = null;

			try {

				if (id != -1L) {
					operacionPagoPendienteOPI.set_id(id);
				}

				mdao = getOperacionPagoPendienteOPIDao();
				mdao.createOrUpdate(operacionPagoPendienteOPI);
				result = true;

			} catch (SQLException e) {
				System.err.println("No se pudo insertar el record " + operacionPagoPendienteOPI.get_id());
				result = false;
			}

			return result;
		} finally {
		}
	}

	/**
	 * Permite obtener una operación de pago pendiente / saldo aplicado OPI por Id
	 * @param id Id de entidad ORMLITE
	 * @return OperacionPagoPendienteOPI
	 */
	public OperacionPagoPendienteOPI getOperacionPagoPendienteOPIId(long id) {
		// Returns null when no row has this id. An empty object is returned only if the query
		// throws SQLException.
		OperacionPagoPendienteOPI result = new OperacionPagoPendienteOPI();
		try {
			result = getOperacionPagoPendienteOPIRuntimeExceptionDao().queryForFirst(getOperacionPagoPendienteOPIDao().queryBuilder().where().eq("_id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Permite eliminar las operaciones del usuario en local
	 * @param user Nombre del Usuario conectado
	 * @return boolean
	 */
	public boolean deleteAll(String user) {
		boolean result = true;
		try {
			DeleteBuilder<OperacionPagoPendienteOPI, Long> deleteBuilder = getOperacionPagoPendienteOPIDao().deleteBuilder();
			deleteBuilder.where().eq("user", user);
			// Only the given user's rows are removed. Zero deleted rows also gives false, even
			// when there was no error.
			int delete = getOperacionPagoPendienteOPIRuntimeExceptionDao().delete(deleteBuilder.prepare());
			if (delete < 1) {
				result = false;
			}
		} catch (SQLException e) {
			System.err.println("Error borrando registros " + e.getLocalizedMessage());
			result = false;
		}
		return result;
	}

	public synchronized boolean saveList(List<OperacionPagoPendienteOPI> data, String user, boolean isPrimeraCarga) {
		boolean success = true;

		if (data != null) {

			boolean error = false;

			// On a first load with items, the user's local rows are cleared so the received list
			// replaces them; an empty list leaves them. Items are saved one by one, and a failure
			// does not stop the loop but makes the result false. A null list returns true.
			if (isPrimeraCarga && data.size() >= 1) {
				deleteAll(user);
			}
			for (OperacionPagoPendienteOPI item : data) {
				try {
					this.insertOrUpdate(item, user);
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
	
	/**
	 * Permite obtener una colección de cobranzas de una campaña.
	 * @param user Nombre del Usuario conectado
	 * @param tipoMovimiento tipo de movimiento
	 * @param aplicado estado de aplicación, null para no filtrar por él
	 * @param nroCampana Num campaña
	 * @return List<OperacionPagoPendienteOPI>
	 */
	public List<OperacionPagoPendienteOPI> getCobranzaSaldoAplicada(String user, String tipoMovimiento, String aplicado, int nroCampana) {
		// On SQLException an empty list is returned.
		List<OperacionPagoPendienteOPI> cobranzas = new ArrayList<OperacionPagoPendienteOPI>();
		try {

			QueryBuilder<OperacionPagoPendienteOPI, Long> qb = getOperacionPagoPendienteOPIDao().queryBuilder();
			// With aplicado null the aplicado column is not filtered. The other three conditions
			// always apply.
			if (aplicado != null) {
				qb.where().eq("user", user).and()
				.eq("tipoMovimiento", tipoMovimiento).and()
				.eq("campana", nroCampana).and()
				.eq("aplicado", aplicado);
			} else {
				qb.where().eq("user", user).and()
				.eq("tipoMovimiento", tipoMovimiento).and()
				.eq("campana", nroCampana);
			}
			
			PreparedQuery<OperacionPagoPendienteOPI> prepare = qb.prepare();
			
			System.out.println(prepare.getStatement());

			cobranzas = getOperacionPagoPendienteOPIDao().query(prepare);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cobranzas;
	}
}
