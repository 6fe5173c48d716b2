/*
 * Stores and reads Pedido rows through ORMLite for one app user at a time; almost every query
 * filters on the user column, and most also filter on the esDeGerente flag and on
 * pedidosOContratos = 0. Saves go through createOrUpdate. They first look up the stored row with
 * the same user and PedidoId and reuse its _id, so an order that is already stored is updated
 * instead of added again. Sector filters and the re-entry queries get fullerette numbers from a
 * FullerettesDao built on the SessionBean context and use them in IN clauses. Both Dao handles are
 * static and created on first use, so every instance shares them.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.Pedido;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends DatabaseHelper, so getDao and getRuntimeExceptionDao work against that helper's
 * database.
 */
public class PedidosDao extends DatabaseHelper {

    private static final String LOG_TAG = PedidosDao.class.getSimpleName();
    
    public PedidosDao(Context context) {
        super(context);
    }
    
    /**
     * Static, so it is set by whichever instance first calls getPedidoDao and then reused by every
     * later instance, even one built with another Context.
     */
    private static Dao<Pedido, Long> pedidosDao;
    /**
     * Shared across instances in the same way as pedidosDao; it throws unchecked exceptions
     * instead of SQLException.
     */
    private static RuntimeExceptionDao<Pedido, Long> pedidosRuntimeExceptionDao;

    public Dao<Pedido, Long> getPedidoDao() throws SQLException {
        if (pedidosDao == null) {
            pedidosDao = getDao(Pedido.class);
        }
        return pedidosDao;
    }

    public RuntimeExceptionDao<Pedido, Long> getPedidoRuntimeExceptionDao()
            throws SQLException {
        if (pedidosRuntimeExceptionDao == null) {
            pedidosRuntimeExceptionDao = (RuntimeExceptionDao<Pedido, Long>) getRuntimeExceptionDao(Pedido.class);
        }
        return pedidosRuntimeExceptionDao;
    }
    
    /**
     * Saves one order for userName and returns the _id of the stored row. The business key is the
     * pair of user and id_pedido, not _id.
     */
    public long insertOrUpdate(Pedido pedidoResumen, long id_pedido, String userName)
            throws SQLException {
        // This lookup decides between creating a new row and overwriting the _id of a row that
        // already exists.
        Pedido record = getPedidoRuntimeExceptionDao().queryForFirst(
                getPedidoRuntimeExceptionDao().queryBuilder().where().eq("user", userName).and().eq("PedidoId", id_pedido).prepare()
        );
        Pedido insertedPedido = null;
        long pedidoId = 0L;
        if (record == null) {
            pedidoResumen.setUser(userName);
            // Passing -1L tells insert to leave the object's _id as it is. The row is then read
            // back by that _id, and its _id is returned.
            insert(pedidoResumen, -1L);
            insertedPedido = getPedido(pedidoResumen.get_id());
            pedidoId = insertedPedido.get_id();
        } else {
            pedidoResumen.setUser(userName);
            // Copying the stored _id makes createOrUpdate update that row in place. For example,
            // if the stored row has _id 7 and PedidoId 1200, an incoming order with PedidoId 1200
            // gets _id 7 and replaces it.
            pedidoResumen.set_id(record.get_id());
            insert(pedidoResumen, record.get_id());
            pedidoId = pedidoResumen.get_id();
        }
        return pedidoId;
    }

    /**
     * Wraps createOrUpdate and reports failure as false instead of throwing. id -1L keeps the _id
     * already on the object, and any other value is written onto it first.
     */
    public boolean insert(Pedido pedidoResumen, long id) {
        boolean result = true;
        try {
            if (id != -1L)
                pedidoResumen.set_id(id);
            Dao<Pedido, Long> dao = getPedidoDao();
            System.out.println("Guardando un pedido --> " + pedidoResumen.toString());
            dao.createOrUpdate(pedidoResumen);
            result = true;
        } catch (SQLException ex) {
            System.err.println("No se pudo insertar el record " + pedidoResumen.get_id());
            result = false;
        }
        return result;
    }

    /**
     * Lists the user's rows with pedidosOContratos = 0 and the given flag. On an SQLException it
     * returns an empty list.
     */
    public List<Pedido> getListaPedidos(String userName, boolean esDeGerente) {
    	List<Pedido> lista = new ArrayList<Pedido>();;
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            query.where().eq("user", userName).and().eq("esDeGerente", esDeGerente).and().eq("pedidosOContratos", 0);
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    /**
     * Same query as getListaPedidos with esDeGerente fixed to true. Errors are dropped without
     * logging and yield an empty list.
     */
    public List<Pedido> getManagerOrdersList(String userName) {
        List<Pedido> lista = new ArrayList<Pedido>();
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            query.where().eq("user", userName).and().eq("esDeGerente", true).and().eq("pedidosOContratos", 0);
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException ex) {
        }
        return lista;
    }

    /**
     * Adds up totalCuadernillo over the user's rows of one tipoPedido. Any exception, including
     * one from FullerettesDao, gives 0.
     */
    public double totalVentaPedidosByTipo(String userName, String sector, String tipoPedido, boolean esDeGerente) {
        double tot = 0;
        try {
            QueryBuilder<Pedido, Long> queryBuilder = getPedidoDao().queryBuilder();
            // A null sector applies no fullerette restriction. Any other sector keeps only rows
            // whose numeroFullerette is in that sector's list.
            if (sector == null)
                queryBuilder.where().eq("user", userName).and().eq("esDeGerente", esDeGerente).and().eq("tipoPedido", tipoPedido).and().eq("pedidosOContratos", 0);
            else {
                FullerettesDao mFullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
                queryBuilder.where().eq("user", userName).and().eq("tipoPedido", tipoPedido).and().eq("pedidosOContratos", 0).and().eq("esDeGerente", esDeGerente).and().in("numeroFullerette", mFullerettesDao.getListaSectorFullerettes(userName, sector));
            }
            List<Pedido> list = this.getPedidoDao().query(queryBuilder.prepare());
            // The sum is done in Java over the loaded rows. For example, rows with 10.5 and 4.5
            // give 15.0, and no rows give 0.
            for (Pedido item : list) {
                tot += item.getTotalCuadernillo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tot;
    }

    /**
     * Like the overload below, but it also restricts rows to the fullerettes of the given sector.
     */
    public List<Pedido> getListaPedidosByTipo(String userName, String sector, String order,
                                              boolean ascending, String tipoPedido, boolean esDeGerente) {
        List<Pedido> lista = new ArrayList<Pedido>();
        try {
            FullerettesDao mFullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            query.where().eq("user", userName).and().eq("tipoPedido", tipoPedido).and().eq("pedidosOContratos", 0).and().eq("esDeGerente", esDeGerente).and().in("numeroFullerette", mFullerettesDao.getListaSectorFullerettes(userName, sector));
            // order is used as the column name to sort by, ascending when ascending is true.
            query.orderBy(order, ascending);
            System.out.println("---> " + query.prepareStatementString());
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    /**
     * Same filters as the sector overload without the fullerette IN clause. Sorting is by the
     * column named in order.
     */
    public List<Pedido> getListaPedidosByTipo(String userName, String order,
                                              boolean ascending, String tipoPedido, boolean esDeGerente) {
        List<Pedido> lista = new ArrayList<Pedido>();
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            query.where().eq("user", userName).and().eq("tipoPedido", tipoPedido).and().eq("pedidosOContratos", 0).and().eq("esDeGerente", esDeGerente);
            query.orderBy(order, ascending);
            System.out.println("---> " + query.prepareStatementString());
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    public List<Pedido> getListaPedidosNormal(String userName, boolean esDeGerente) {
    	List<Pedido> lista = new ArrayList<Pedido>();;
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            // TipoPedido is compared with the string "0", which selects the normal orders for this
            // method.
            query.where().eq("user", userName).and().eq("TipoPedido", "0").and().eq("pedidosOContratos", 0).and().eq("esDeGerente", esDeGerente);
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    public List<Pedido> getListaPedidosEscolar(String userName, boolean esDeGerente) {
    	List<Pedido> lista = new ArrayList<Pedido>();;
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            // Same as getListaPedidosNormal with TipoPedido "1".
            query.where().eq("user", userName).and().eq("TipoPedido", "1").and().eq("pedidosOContratos", 0).and().eq("esDeGerente", esDeGerente);
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    /**
     * Counts the user's rows whose appOrigen is "3", with the same flag and pedidosOContratos
     * filters. Errors give 0.
     */
    public long getTotalPedidosPorApp(String userName, boolean esDeGerente) {
        long total = 0;
        try {
            QueryBuilder<Pedido,Long> query = getPedidoDao().queryBuilder();
            query.setCountOf(true);
            query.where().eq("user", userName)
                    .and()
                    .eq("appOrigen", "3")
                    .and()
                    .eq("PedidosOContratos", 0)
                    .and()
                    .eq("esDeGerente", esDeGerente)
            ;
            // With setCountOf(true) the prepared query is a COUNT, so countOf returns the number
            // of matching rows.
            total = getPedidoDao().countOf(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
            total = 0;
        }
        return total;
    }

    public Pedido getPedido(long id) {

        // The empty Pedido is returned only if building the query throws. When no row matches,
        // queryForFirst returns null instead.
        Pedido cor = new Pedido();
        try {
            // Matches _id with LIKE against the number, so the value is compared as text.
            cor = getPedidoRuntimeExceptionDao().queryForFirst(
                    this.getPedidoDao().queryBuilder()
                            .where().like("_id", id)
                            .prepare()
            );
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return cor;
    }

    /**
     * Sums totalCuadernillo in SQL over all the user's rows with the given flag. Unlike
     * totalVentaPedidosByTipo, pedidosOContratos is not filtered here. An SQLException gives 0.
     */
    public Double totalVentaPedidos(String userName, boolean esDeGerente) {
        double tot = 0.0;
        try {
            GenericRawResults<Double> rawResults = null;
            QueryBuilder<Pedido, Long> queryBuilder = getPedidoDao().queryBuilder();
            queryBuilder.selectRaw("SUM(totalCuadernillo)");
            queryBuilder.where().eq("user", userName).and().eq("esDeGerente", esDeGerente);
            rawResults = getPedidoRuntimeExceptionDao().queryRaw(queryBuilder.prepareStatementString(),
                    new RawRowMapper<Double>() {
                        @Override
                        public Double mapRow(String[] columnNames, String[] resultColumns) {
                            // SUM returns NULL when no row matches, and that case is mapped to
                            // 0.0.
                            return resultColumns[0] == null ? 0.0 : Double.parseDouble(resultColumns[0]);
                        }
                    }
            );
            // The query has no GROUP BY, so it yields a single row, and its first column holds the
            // total.
            tot = rawResults.getFirstResult();
        } catch (SQLException ex) {

            tot = 0;
        }
        return tot;
    }

    /**
     * Returns numeroFullerette for each of the user's rows with the given flag. A number appears
     * once per order, so it may repeat. Any exception leaves the list empty.
     */
    public List<String> getListaFullerettesConPedido(String userName, boolean esDeGerente) {
        List<String> lista = new ArrayList<String>();
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            query.selectColumns("numeroFullerette");
            query.where().eq("user", userName).and().eq("esDeGerente", esDeGerente);
            GenericRawResults<String[]> rawResults = getPedidoRuntimeExceptionDao().queryRaw(query.prepareStatementString());
            List<String[]> results = rawResults.getResults();
            for (String[] status : results) {
                lista.add(status[0]);
            }

        } catch (Exception e) {

        }
        return lista;
    }

    /**
     * Deletes the user's rows with the given flag. It returns false both on error and when no row
     * matched, so an empty set also reports false.
     */
    public boolean deleteAll(String userName, boolean esDeGerente) {
        boolean res = true;
        try {
            DeleteBuilder<Pedido, Long> deleteBuilder = getPedidoDao().deleteBuilder();
            deleteBuilder.where().eq("user", userName).and().eq("esDeGerente", esDeGerente);
            System.out.println(deleteBuilder.prepareStatementString());
            if (getPedidoRuntimeExceptionDao().delete(deleteBuilder.prepare()) < 1)
                res = false;
        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            res = false;
        }
        return res;
    }

    /**
     * Synchronized per instance, so two saves through the same object do not interleave. A failing
     * order does not stop the loop, and the result is false if any order failed.
     */
    public synchronized boolean saveList(List<Pedido> pedidos, String userName, boolean cleanBeforeSaving) {
        boolean result = false;
        boolean err = false;
        if (pedidos != null) {
            if (cleanBeforeSaving) {
                // Only rows with esDeGerente false are cleared, whatever flag the incoming orders
                // carry.
                deleteAll(userName, false);
            }
            for (Pedido pedidoResumen : pedidos) {
                try {
                    // The order's own PedidoId is the lookup key, so an order already stored for
                    // this user is updated rather than added twice.
                    insertOrUpdate(pedidoResumen, pedidoResumen.getPedidoId(), userName);
                } catch (Exception ex) {
                    err = true;
                }
            }
        }
        // A null list saves nothing and still returns true.
        result = !err;
        return result;
    }

    /**
     * True when the user has at least one row for this fullerette number, whatever its flag.
     * Errors return false.
     */
    public boolean existPedido(String userName, String numeroFullerette) {
        boolean result = true;
        try {
            QueryBuilder<Pedido, Long> q = getPedidoDao().queryBuilder();
            q.where().eq("user", userName).and().eq("numeroFullerette", numeroFullerette);
            q.setCountOf(true);
            if (getPedidoRuntimeExceptionDao().countOf(q.prepare()) < 1)
                result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Lists re-entries: the user's rows with zonaTraspaso "0" whose numeroFullerette is not in
     * FullerettesDao's current list for the user.
     */
    public List<Pedido> getListaReingresos(String userName, String orden, boolean ascending, boolean esDeGerente) {
        List<Pedido> lista = new ArrayList<Pedido>();
        try {
            QueryBuilder<Pedido, Long> query = getPedidoDao().queryBuilder();
            FullerettesDao mFullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
            query.where().eq("user", userName)
                    .and()
                    .eq("esDeGerente", esDeGerente)
                    .and()
                    .eq("pedidosOContratos", 0)
                    .and()
                    .eq("zonaTraspaso", "0")
                    .and()
                    .not()
                    .in("numeroFullerette", mFullerettesDao.getListFullerrettes(userName));
            // The sort key is year * 100 + campaign, taken from the matching bajas_fullerette row.
            // For example, year 5 campaign 12 gives 512 and year 6 campaign 1 gives 601, so the
            // later year sorts later as long as the campaign stays below 100.
            if (orden.equals("camUltimoPedido")) {
                // la última campaña está en el registro de baja de la fullerette
                query.orderByRaw("(SELECT anoUltimoPedido * 100 + camUltimoPedido FROM bajas_fullerette b WHERE b.fullerette = pedido.numeroFullerette AND b.user = pedido.user) " + (ascending ? "ASC" : "DESC"));
            } else {
                query.orderBy(orden, ascending);
            }
            System.out.println(query.prepareStatementString());
            lista = getPedidoRuntimeExceptionDao().query(query.prepare());

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }

    /**
     * Counts the same rows that getListaReingresos lists, so the count matches that list's size.
     * Errors give 0.
     */
    public long getTotalReingresos(String userName, boolean esDeGerente) {
        long total = 0;
        try {
            QueryBuilder<Pedido,Long> query = getPedidoDao().queryBuilder();
            query.setCountOf(true);
            FullerettesDao mFullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
            query.where().eq("user", userName)
                    .and()
                    .eq("esDeGerente", esDeGerente)
                    .and()
                    .eq("pedidosOContratos", 0)
                    .and()
                    .eq("zonaTraspaso", "0")
                    .and()
                    .not()
                    .in("numeroFullerette", mFullerettesDao.getListFullerrettes(userName));
            System.out.println(query.prepareStatementString());
            total = getPedidoRuntimeExceptionDao().countOf(query.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
            total = 0;
        }
        return total;
    }

    /**
     * Sets nombre on all the user's rows for this fullerette and returns how many rows changed.
     * Any exception gives 0.
     */
    public long updateNombre(String userName, int numeroFullerette, String nombre) {
        long res = 0;
        try {
            UpdateBuilder<Pedido, Long> builder = getPedidoDao().updateBuilder();
            builder.updateColumnValue("nombre", nombre);
            builder.where().eq("user", userName).and().eq("numeroFullerette", numeroFullerette);
            res = getPedidoDao().update(builder.prepare());
        } catch (Exception ex) {
            res = 0;
        }
        return res;
    }

    /**
     * Stamps each order with esDeGerente and saves it. If a save throws, the loop stops, earlier
     * saves stay, and the method returns the status of the last save that completed, or false if
     * none did.
     */
    public boolean saveOrdersArray(Pedido[] ordersList, String userName, boolean esDeGerente) {
        boolean wasInsertSuccessful = false;
        try {
            for (int i = 0; i < ordersList.length; i++) {
                ordersList[i].setEsDeGerente(esDeGerente);
                wasInsertSuccessful = insertOrUpdate( ordersList[i], userName );
            }
            // Reached only when every save returned without an exception. The per-row status is
            // then replaced by true.
            wasInsertSuccessful = true;
        } catch (SQLException e) {
        }
        return wasInsertSuccessful;
    }

    
    /**
     * Looks up the row by user and the order's PedidoId and, if one exists, reuses its _id so
     * createOrUpdate updates that row. The user is always set first.
     */
    public boolean insertOrUpdate(Pedido order, String userName) throws java.sql.SQLException{
        Pedido previousReference = null;
        previousReference = getPedidoRuntimeExceptionDao().queryForFirst(
                getPedidoRuntimeExceptionDao().queryBuilder().where().eq("user",userName).and().eq("PedidoId", order.getPedidoId()).prepare()
            );

        order.setUser(userName);
        if (previousReference != null) {
            order.set_id(previousReference.get_id());
        }
        Dao<Pedido, Long> dao = getPedidoDao();


        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(order);
        // createOrUpdate reports how many rows it wrote. True means a row was inserted or updated.
        return status.getNumLinesChanged() > 0 ;
    }    
    
}
