/*
 * Stores and reads order promotion rows for a user through ORMLite, on top of DatabaseHelper.
 * Writes go from saveList, which can first delete the user's rows, through insertOrUpdate and
 * insert to the ORMLite createOrUpdate call, and each written row is then read back by its id.
 * Reads either filter by user and fullerette with the query builder or run a raw SQL join against
 * pedido_stencil that keeps only promotions tied to undelivered orders for the year and campaign
 * values held in SessionBean. Both DAO objects are cached in static fields, so every instance
 * shares them once the first getter call has filled them.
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
import com.galsalia.oficinavirtual.dao.PromocionesPedido;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acceso a base de datos de Promociones
 */
public class PromocionesPedidoDao extends DatabaseHelper {

    /**
     * Static, so all instances share it; it stays null until getPromocionesPedidoDao first runs
     * and is reused after that.
     */
    private static Dao<PromocionesPedido, Long> promocionesPedidoLongDao;
    /**
     * Wrapper DAO that rethrows SQLException as an unchecked exception; it is filled on the first
     * call and then shared like the field above.
     */
    private static RuntimeExceptionDao<PromocionesPedido, Long> promocionesPedidoRuntimeDao;

    public PromocionesPedidoDao(Context context) {
        super(context);
    }

    public Dao<PromocionesPedido, Long> getPromocionesPedidoDao() throws SQLException {
        if (promocionesPedidoLongDao == null) {
            promocionesPedidoLongDao = getDao(PromocionesPedido.class);
        }
        return promocionesPedidoLongDao;
    }

    public RuntimeExceptionDao<PromocionesPedido, Long> getPromocionesPedidoRuntimeExceptionDao() throws SQLException {
        if (promocionesPedidoRuntimeDao == null) {
            promocionesPedidoRuntimeDao = getRuntimeExceptionDao(PromocionesPedido.class);
        }
        return promocionesPedidoRuntimeDao;
    }


    /**
     * Sets the user on the object, writes it through insert with -1 so it keeps its own id, then
     * reads the row back by that id and returns the stored id.
     */
    public long insertOrUpdate(PromocionesPedido promocionesPedido, String fullerette, String user) throws SQLException {

        PromocionesPedido item = null;
        long idInserted = 0;
        if (item == null) {
            promocionesPedido.setUser(user);
            insert(promocionesPedido, -1);
            idInserted = getPromocionesPedido(promocionesPedido.get_id()).get_id();
        } else {
            promocionesPedido.setUser(user);
            promocionesPedido.set_id(item.get_id());
            insert(promocionesPedido, item.get_id());
            idInserted = promocionesPedido.get_id();
        }
        return idInserted;
    }

    /**
     * An id of -1 keeps whatever id the object already carries, and any other value overwrites it
     * first. createOrUpdate inserts when no row has that id and updates that row otherwise. A
     * SQLException is printed to stderr and turned into false, so callers never see it.
     */
    public boolean insert(PromocionesPedido promocionesPedido, long id) {
        boolean inserted = false;
        try {
            if (id != -1) promocionesPedido.set_id(id);
            Dao<PromocionesPedido, Long> mdao = getPromocionesPedidoDao();
            mdao.createOrUpdate(promocionesPedido);
            inserted = true;
        } catch (java.sql.SQLException e) {
            System.err.println("No se pudo insertar el record " + promocionesPedido.get_id());
            inserted = false;
        }
        return inserted;
    }

    /**
     * Starts from an empty object, so a SQLException still returns non-null; when the query runs
     * but finds nothing, queryForFirst returns null instead.
     */
    public PromocionesPedido getPromocionesPedido(long id) {
        PromocionesPedido cor = new PromocionesPedido();

        try {
            cor = getPromocionesPedidoRuntimeExceptionDao().queryForFirst(getPromocionesPedidoDao().queryBuilder().where().like("_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cor;
    }

    /**
     * A null list returns true and deletes nothing. With cleanup set, all of the user's rows are
     * deleted before the loop, so the list replaces them. A failing item only sets the error flag,
     * later items are still written, and the result is false if any one of them threw.
     */
    public synchronized boolean saveList(List<PromocionesPedido> promocionesPedidoList, String userName, boolean cleanup) {
        boolean err = false;
        if (promocionesPedidoList != null) {

            if (cleanup) deleteAll(userName);

            for (PromocionesPedido promocionesPedido : promocionesPedidoList) {
                try {
                    // The fullerette is passed on as text built from the item's own value.
                    insertOrUpdate(promocionesPedido, String.valueOf(promocionesPedido.getFullerette()), userName);
                } catch (Exception e) {
                    err = true;
                }
            }
        }
        return !err;

    }

    /**
     * Matches user and fullerette exactly and sorts ascending by camPromocion; on SQLException the
     * empty list created above is returned.
     */
    public List<PromocionesPedido> getListaByFullerette(String user, String numero_fullerette) {
        List<PromocionesPedido> lista = new ArrayList<PromocionesPedido>();

        try {
            QueryBuilder<PromocionesPedido, Long> query = getPromocionesPedidoDao().queryBuilder();
            query.where().eq("user", user).and().eq("fullerette", numero_fullerette);
            query.orderBy("camPromocion", true);

            lista = getPromocionesPedidoRuntimeExceptionDao().query(query.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Same as the two-argument form, further narrowed to one campaign and one year.
     */
    public List<PromocionesPedido> getListaByFullerette(String user, String numero_fullerette, int campana, int ano) {
        List<PromocionesPedido> lista = new ArrayList<PromocionesPedido>();

        try {
            QueryBuilder<PromocionesPedido, Long> query = getPromocionesPedidoDao().queryBuilder();
            query.where().eq("user", user).and().eq("fullerette", numero_fullerette).and().eq("camPromocion", campana).and().eq("anoPromocion", ano);
            query.orderBy("camPromocion", true);

            lista = getPromocionesPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Asks FullerettesDao for the fullerettes of the sector, and the join below is limited to
     * orders of those fullerettes.
     */
    public List<PromocionesPedido> getListaBySector(String user, String sector) {
        List<PromocionesPedido> lista = new ArrayList<PromocionesPedido>();
        try {

            FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
            List<String> listaFull = fullerettesDao.getListaSectorFullerettes(user, sector);

            // valores enlazados como parámetros de la consulta
            int totalFull = listaFull == null ? 0 : listaFull.size();
            // The order must match the placeholders: first the order user, then one value per
            // fullerette for the IN list, then the promotion user. With 3 fullerettes the list
            // holds 5 values.
            List<String> argumentos = new ArrayList<String>();
            argumentos.add(user);
            if (listaFull != null) {
                argumentos.addAll(listaFull);
            }
            argumentos.add(user);
            // Joins each promotion to the user's undelivered (entregado '0') pedido_stencil orders
            // with the same fullerette, year and campaign, and keeps only promotions whose
            // anoProcesos is set. The year and campaign come from SessionBean and are written into
            // the text. StringUtils.repeat gives one ? per fullerette, for example ?,?,? for 3,
            // and an empty string for none.
            String query = "select prom.* from promocionespedidos prom join(" +
                    " SELECT * FROM pedido_stencil ped WHERE ped.user = ?" +
                    " and ped.fullerette in (" + StringUtils.repeat("?", ",", totalFull) + ")" +
                    " and ped.anoPedido = " + SessionBean.getInstance().getAnoFiscalAnterior() +
                    " and ped.camPedido = " + SessionBean.getInstance().getCampanaAnterior() +
                    " and ped.entregado = '0'" +
                    ")sub1 on sub1.fullerette = prom.fullerette and sub1.anoPedido = prom.anoPromocion and sub1.camPedido = prom.camPromocion" +
                    " where prom.anoProcesos is not null" +
                    " and sub1.entregado = '0'" +
                    " and prom.user = ?";
            // The raw row mapper builds a PromocionesPedido from each result row; prom.* supplies
            // only the promotion columns.
            GenericRawResults<PromocionesPedido> rawResults = getPromocionesPedidoDao().queryRaw(query, getPromocionesPedidoDao().getRawRowMapper(), argumentos.toArray(new String[argumentos.size()]));
            lista = rawResults.getResults();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }
    /**
     * Same join as getListaBySector without the fullerette filter, so both ? placeholders take the
     * user.
     */
    public List<PromocionesPedido> getLista(String user) {
        List<PromocionesPedido> lista = new ArrayList<PromocionesPedido>();
        try {
            // valores enlazados como parámetros de la consulta
            String query = "select prom.* from promocionespedidos prom join(" +
                    " SELECT * FROM pedido_stencil ped WHERE ped.user = ?" +
                    " and ped.anoPedido = " + SessionBean.getInstance().getAnoFiscalAnterior() +
                    " and ped.camPedido = " + SessionBean.getInstance().getCampanaAnterior() +
                    " and ped.entregado = '0'" +
                    ")sub1 on sub1.fullerette = prom.fullerette and sub1.anoPedido = prom.anoPromocion and sub1.camPedido = prom.camPromocion" +
                    " where prom.anoProcesos is not null" +
                    " and sub1.entregado = '0'" +
                    " and prom.user = ?";
            GenericRawResults<PromocionesPedido> rawResults = getPromocionesPedidoDao().queryRaw(query, getPromocionesPedidoDao().getRawRowMapper(), user, user);
            lista = rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }


    /**
     * Deletes every row of the user. It returns false on SQLException and also when no row
     * matched, so a user with no rows also reports false.
     */
    public boolean deleteAll(String user) {

        boolean success = true;
        try {
            DeleteBuilder<PromocionesPedido, Long> deleteBuilder = getPromocionesPedidoDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            int rowsDeleted = getPromocionesPedidoRuntimeExceptionDao().delete(deleteBuilder.prepare());
            if (rowsDeleted < 1) {
                success = false;
            }
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            success = false;
        }
        return success;
    }
}
