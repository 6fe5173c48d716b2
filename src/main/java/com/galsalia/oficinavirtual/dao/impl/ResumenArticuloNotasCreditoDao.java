/*
 * Stores and reads per-user summary rows of articles on credit notes in a local table through
 * ORMLite, building on DatabaseHelper for the connection. insertOrUpdate finds any existing row by
 * user, numeroFullerette, campana, ano_fiscal and claveArticulo. It then routes every write
 * through insert, which calls createOrUpdate. The bulk, field-update, query and delete methods
 * filter on the same column names, passed as strings that must match the entity's column names.
 * Both DAO references are static and lazily filled, so every instance shares the first ones
 * created.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;

import java.sql.SQLException;
import java.util.List;

public class ResumenArticuloNotasCreditoDao extends DatabaseHelper {

	// the DAO object we use to access the ResumenArticuloNotasCredito table
	private static Dao<ResumenArticuloNotasCredito, Long> articuloNotasCreditoLongDao = null;
	/**
	 * Static cache of the wrapping DAO, whose methods throw unchecked exceptions instead of
	 * SQLException; it is filled on first use by
	 * getResumenArticuloNotasCreditoRuntimeExceptionDao.
	 */
	private static RuntimeExceptionDao<ResumenArticuloNotasCredito, Long> resumenArticuloNotasCreditoLongRuntimeExceptionDao = null;

	public ResumenArticuloNotasCreditoDao(Context context) {
		super(context);
	}

	/**
	 * Returns the cached checked DAO, asking the helper for it only while the static field is
	 * still null.
	 */
	public Dao<ResumenArticuloNotasCredito, Long> getResumenArticuloNotasCreditoDao() throws SQLException {
		if (articuloNotasCreditoLongDao == null) {
			articuloNotasCreditoLongDao = getDao(ResumenArticuloNotasCredito.class);
		}
		return articuloNotasCreditoLongDao;
	}

	/**
	 * Same lazy caching as the checked DAO, for the wrapper used by queryForFirst and delete
	 * calls.
	 */
	public
    RuntimeExceptionDao<ResumenArticuloNotasCredito, Long> getResumenArticuloNotasCreditoRuntimeExceptionDao() throws SQLException {
		if (resumenArticuloNotasCreditoLongRuntimeExceptionDao == null) {
			resumenArticuloNotasCreditoLongRuntimeExceptionDao = getRuntimeExceptionDao(ResumenArticuloNotasCredito.class);
		}
		return resumenArticuloNotasCreditoLongRuntimeExceptionDao;
	}

    /**
     * Saves one article for a user and returns the local id of the object passed in. The lookup
     * ignores lista_devuelto, so a row from the other list (returned vs. not returned) with the
     * same key still counts as existing. Example: a stored row with _id 7 in the non-returned
     * list, then a call with devueltos=true and cantidad 3. The else branch sets row 7's
     * cantidad_devueltos_c to 3, creates the new object as its own row and saves row 7 again,
     * returning the new object's id.
     */
    public long insertOrUpdate(ResumenArticuloNotasCredito resumenArticuloNotasCredito, String user, boolean devueltos) throws SQLException {
        long id = -1;

		/*
		 * Buscando articulo para verificar si existe.
		 */
        QueryBuilder<ResumenArticuloNotasCredito, Long> qb = getResumenArticuloNotasCreditoDao().queryBuilder();
        qb.where().eq("user", user).and()
                .eq("numeroFullerette", resumenArticuloNotasCredito.getNumeroFullerette()).and()
                .eq("campana", resumenArticuloNotasCredito.getCampana()).and()
                .eq("ano_fiscal", resumenArticuloNotasCredito.getAno_fiscal()).and()
                .eq("claveArticulo", resumenArticuloNotasCredito.getClaveArticulo());

        // The list flag is set before the branches below read it through isLista_devuelto.
        resumenArticuloNotasCredito.setLista_devuelto(devueltos);

        // queryForFirst returns null when no row matches, which selects the insert branch.
        ResumenArticuloNotasCredito articulo = getResumenArticuloNotasCreditoRuntimeExceptionDao().queryForFirst(qb.prepare());

        if (articulo == null) {
			/*
			 * Si el articulo no existe insertamos los datos.
			 */

            if(resumenArticuloNotasCredito.isLista_devuelto()){
                resumenArticuloNotasCredito.setCantidad_devueltos_c(resumenArticuloNotasCredito.getCantidad());
            }else{
                resumenArticuloNotasCredito.setCantidad_devueltos_s(resumenArticuloNotasCredito.getCantidad());
            }

            // The -1 sentinel leaves the object's own id untouched, so createOrUpdate decides
            // between create and update from that id.
            insert(resumenArticuloNotasCredito, -1);
            /*
			 * Obtenemos el registro insertado para poder obtener el ID Local.
			 */
            resumenArticuloNotasCredito = getResumenArticuloNotasCredito(resumenArticuloNotasCredito.get_id());
            id = resumenArticuloNotasCredito.get_id();


        } else {

            // Misma lista: se actualiza el registro existente
            if(articulo.isLista_devuelto() == resumenArticuloNotasCredito.isLista_devuelto()){
                if(resumenArticuloNotasCredito.isLista_devuelto()){
                    resumenArticuloNotasCredito.setCantidad_devueltos_c(resumenArticuloNotasCredito.getCantidad());
                }else{
                    resumenArticuloNotasCredito.setCantidad_devueltos_s(resumenArticuloNotasCredito.getCantidad());
                }
                resumenArticuloNotasCredito.set_id(articulo.get_id());
                insert(resumenArticuloNotasCredito, articulo.get_id());
            }else{
                // Different list: the existing row keeps its own data except for the quantity
                // column of the incoming list. The incoming object is stored separately.
                if(resumenArticuloNotasCredito.isLista_devuelto()){
                    articulo.setCantidad_devueltos_c(resumenArticuloNotasCredito.getCantidad());

                }else{
                    articulo.setCantidad_devueltos_s(resumenArticuloNotasCredito.getCantidad());
                }

                insert(resumenArticuloNotasCredito, -1);
                insert(articulo, articulo.get_id());

            }


            id = resumenArticuloNotasCredito.get_id();
        }
        return id;
    }

    /**
     * Writes one row with createOrUpdate, which updates when a row with the object's _id exists
     * and creates one otherwise. An id of -1 means keep the object's current _id, and any other
     * value replaces it first. It returns false instead of throwing when getting the DAO or
     * writing fails with SQLException.
     */
    public boolean insert(ResumenArticuloNotasCredito resumenArticuloNotasCredito, long id) {
        boolean flag = false;
        try {
            if (id != -1) {
                resumenArticuloNotasCredito.set_id(id);
            }
            getResumenArticuloNotasCreditoDao().createOrUpdate(resumenArticuloNotasCredito);
            flag = true;
        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record "
                    + resumenArticuloNotasCredito.get_id());
        }
        return flag;
    }

    /**
     * Actualiza un campo númerico de la tabla ResumenArticuloNotasCredito.
     */
    public boolean updateCantidad(String user, int numeroFullerette, int ano_fiscal, int campana, String claveArticulo, String campo, int value) {
        // The flag starts true and turns false when no row matches or any exception occurs. campo
        // is a column name, set to value on every row matching all five filter columns.
        boolean flag = true;
        try {
            UpdateBuilder<ResumenArticuloNotasCredito, Long> updateBuilder = getResumenArticuloNotasCreditoDao().updateBuilder();
            updateBuilder.updateColumnValue(campo, value);
            updateBuilder.where().eq("user", user).and()
                    .eq("numeroFullerette", numeroFullerette).and()
                    .eq("ano_fiscal", ano_fiscal).and()
                    .eq("campana", campana).and()
                    .eq("claveArticulo", claveArticulo);

            // The generated SQL is printed to standard output before it runs.
            System.out.println(updateBuilder.prepareStatementString());
            int result = getResumenArticuloNotasCreditoDao().update(updateBuilder.prepare());
            // update returns the number of changed rows, so 0 matches are reported like a failure.
            if (result < 1) {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns null when no row has this _id, and a fresh empty object when building the query
     * throws SQLException.
     */
    public ResumenArticuloNotasCredito getResumenArticuloNotasCredito(long id) {
        ResumenArticuloNotasCredito resumenArticuloNotasCredito = new ResumenArticuloNotasCredito();
        try {
            resumenArticuloNotasCredito = getResumenArticuloNotasCreditoRuntimeExceptionDao().queryForFirst(getResumenArticuloNotasCreditoDao().queryBuilder().where().eq("_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resumenArticuloNotasCredito;
    }

    /**
     * Obtiene una lista de articulos por Fullerette, Campana, AnoFiscal y Devuelto.
     */
    public List<ResumenArticuloNotasCredito> getResumenArticuloNotasCredito(String fullerette, int campana, int anofiscal, boolean lista_devuelto) throws NullPointerException {
        // Selects one list through lista_devuelto. The result is null on SQLException and an empty
        // list when nothing matches.
        List<ResumenArticuloNotasCredito> listaArticulos = null;
        try {
            QueryBuilder<ResumenArticuloNotasCredito, Long> qb = getResumenArticuloNotasCreditoDao().queryBuilder();
            qb.where().eq("numeroFullerette", fullerette).and()
                    .eq("campana", campana).and()
                    .eq("ano_fiscal", anofiscal).and()
                    .eq("lista_devuelto", lista_devuelto);

            System.out.println(qb.prepareStatementString());
            listaArticulos = getResumenArticuloNotasCreditoDao().query(qb.prepare());
        } catch (SQLException e) {
            listaArticulos = null;
            e.printStackTrace();
        }
        return listaArticulos;
    }


    /**
     * Obtiene una lista de articulos devueltos por Fullerette, Campana y AnoFiscal
     * (si no es 0), excluyendo la familia "50".
     */
    public List<ResumenArticuloNotasCredito> getResumenArticuloNotasCreditoConDev(String fullerette, int campana, int anofiscal) throws NullPointerException {
        List<ResumenArticuloNotasCredito> listaArticulos = null;
        try {
            QueryBuilder<ResumenArticuloNotasCredito, Long> qb = getResumenArticuloNotasCreditoDao().queryBuilder();
            // An anofiscal of 0 drops the fiscal-year filter, so returned rows from every year of
            // that fullerette and campana come back. The not() negates only the familia
            // comparison. In SQL, a row whose familia is NULL fails NOT (familia = '50') and is
            // excluded too.
            if(anofiscal != 0) {
                qb.where().eq("numeroFullerette", fullerette).and()
                        .eq("campana", campana).and()
                        .eq("ano_fiscal", anofiscal).and()
                        .not().eq("familia", "50").and()
                        .eq("lista_devuelto", true);
            } else {
                qb.where().eq("numeroFullerette", fullerette).and()
                        .eq("campana", campana).and()
                        .not().eq("familia", "50").and()
                        .eq("lista_devuelto", true);
            }
            System.out.println(qb.prepareStatementString());
            listaArticulos = getResumenArticuloNotasCreditoDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            listaArticulos = null;
        }
        return listaArticulos;
    }

	/**
	 * Elimina todos los articulos de un numeroFullerette, campaña, año
	 * fiscal y lista de devueltos.
	 */
    public boolean deleteAll(int numeroFullerette, int campana, int ano_fiscal, boolean lista_devuelto) {
        // Deletes every row matching the four columns, whatever its user. It returns false when
        // nothing was deleted, the same as on an error.
        boolean flag = true;
        try {
            DeleteBuilder<ResumenArticuloNotasCredito, Long> deleteBuilder = getResumenArticuloNotasCreditoDao().deleteBuilder();
            deleteBuilder.where().eq("numeroFullerette", numeroFullerette).and()
                    .eq("campana", campana).and()
                    .eq("ano_fiscal", ano_fiscal).and()
                    .eq("lista_devuelto", lista_devuelto);

            System.out.println(deleteBuilder.prepareStatementString());
            // The wrapping DAO reports a failed delete as an unchecked exception, which the
            // SQLException handler below does not receive.
            int result = getResumenArticuloNotasCreditoRuntimeExceptionDao().delete(deleteBuilder.prepare());

            if (result < 1) {
                flag = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * Elimina todos los articulos de un usuario.
     */
    public boolean deleteAll(String user) {
        // Removes every row stored for this user across all fullerettes, campaigns and lists;
        // false when the user had no rows.
        boolean flag = true;
        try {
            DeleteBuilder<ResumenArticuloNotasCredito, Long> deleteBuilder = getResumenArticuloNotasCreditoDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            System.out.println(deleteBuilder.prepareStatementString());
            int result = getResumenArticuloNotasCreditoRuntimeExceptionDao().delete(deleteBuilder.prepare());

            if (result < 1) {
                flag = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * Guarda una lista de articulos.
     */
    public synchronized boolean saveList(List<ResumenArticuloNotasCredito> resumenArticuloNotasCredito, String user, boolean lista_devueltos) {
        // synchronized locks only this instance. The result is true for a null or empty list.
        boolean error = false;
        if (resumenArticuloNotasCredito != null) {
            for (ResumenArticuloNotasCredito rd : resumenArticuloNotasCredito) {
                try {
                    // Every item is stamped with the user and the list before being written, and
                    // its quantity is copied into the column of that list.
                    rd.setUser(user);
                    rd.setLista_devuelto(lista_devueltos);
                    if(rd.isLista_devuelto()){
                        rd.setCantidad_devueltos_c(rd.getCantidad());
                    }else{
                        rd.setCantidad_devueltos_s(rd.getCantidad());
                    }


                    // The -1 sentinel keeps each item's own _id, so items that already carry a
                    // stored id overwrite that row instead of adding one.
                    insert(rd, -1L);
                } catch (Exception e) {
                    e.printStackTrace();

                    error = true;
                }
            }
        }
        return !error;
    }

    /**
     * Actualiza una lista de articulos por su id local.
     */
    public synchronized boolean updateList(List<ResumenArticuloNotasCredito> resumenArticuloCampanas, String user) {
        // Unlike saveList, this leaves lista_devuelto and both quantity columns as they arrive and
        // only sets the user.
        boolean error = false;
        if (resumenArticuloCampanas != null) {
            for (ResumenArticuloNotasCredito rd : resumenArticuloCampanas) {
                try {
                    rd.setUser(user);
                    // Passing the item's own _id to insert makes createOrUpdate target that row;
                    // an item whose id is -1 keeps it unchanged.
                    insert(rd, rd.get_id());
                } catch (Exception e) {
                    e.printStackTrace();

                    error = true;
                }
            }
        }
        return !error;
    }

    /**
     * Sets cantidadDevuelta on rows matching user, fullerette, campaign and article key. With no
     * fiscal-year or list filter, rows of every year and both lists change together. It returns
     * false when no row matched or an exception occurred.
     */
    public boolean modificaCantidadArticulosLocalmente(String user, int numeroFullerette, int campana, String claveArticulo, int cantidadDevuelta) {
        boolean flag = true;
        try {
            UpdateBuilder<ResumenArticuloNotasCredito, Long> updateBuilder = getResumenArticuloNotasCreditoDao().updateBuilder();
            updateBuilder.updateColumnValue("cantidadDevuelta", cantidadDevuelta);
            updateBuilder.where().eq("user", user).and()
                    .eq("numeroFullerette", numeroFullerette).and()
                    .eq("campana", campana).and()
                    .eq("claveArticulo", claveArticulo);


            System.out.println(updateBuilder.prepareStatementString());
            int result = getResumenArticuloNotasCreditoDao().update(updateBuilder.prepare());
            if (result < 1) {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
