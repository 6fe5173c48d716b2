/*
 * Stores and queries PedidoStencil order rows in the local ORMLite database, with every query
 * scoped by a user value. Writes go from saveList through insertOrUpdate to insert. insertOrUpdate
 * matches an incoming order to a stored one by user, fullerette and the four year and campaign
 * columns, so a repeated load updates the row instead of duplicating it and keeps the stored
 * entregado flag. Reads filter by user and often by the previous year and campaign held in
 * SessionBean, with fullerette sets supplied by FullerettesDao or FulleretteStencilDao.
 * updateEntregado sets sincronizado to true, and getListaNoSinc and getCambiosPendientes read
 * exactly those rows back.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.ResumenCambio;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.pojo.PedidoEntregadoDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PedidoStencilDao extends DatabaseHelper {
    /**
     * Static, so the first DAO obtained is cached and reused by every instance of this class
     * rather than by each helper object.
     */
    private static Dao<PedidoStencil, Long> pedidoStencilDao = null;
    /**
     * Same static caching as the checked DAO above; its methods throw unchecked exceptions instead
     * of SQLException.
     */
    private static RuntimeExceptionDao<PedidoStencil, Long> pedidoStencilLongRuntimeExceptionDao = null;


    public PedidoStencilDao(Context context) {
        super(context);
    }

    /**
     * Lazily creates the DAO on first call and returns the cached one afterwards; the null check
     * is not synchronized.
     */
    public Dao<PedidoStencil, Long> getPedidoStencilDao() throws SQLException {
        if (pedidoStencilDao == null) {
            pedidoStencilDao = getDao(PedidoStencil.class);
        }
        return pedidoStencilDao;
    }

    public RuntimeExceptionDao<PedidoStencil, Long> getPedidoStencilRuntimeExceptionDao() throws SQLException {
        if (pedidoStencilLongRuntimeExceptionDao == null) {
            pedidoStencilLongRuntimeExceptionDao = getRuntimeExceptionDao(PedidoStencil.class);
        }
        return pedidoStencilLongRuntimeExceptionDao;
    }

    /**
     * Returns the row id after saving. When no stored order matches, the object keeps its own id
     * and is created, then read back by the id left on it after the create. If that read finds no
     * row, the chained get_id call throws, and saveList counts that as a failure. When a match
     * exists, the incoming object takes over the stored id and entregado flag, so createOrUpdate
     * overwrites that row and a delivery already recorded on the device survives the new data.
     */
    public long insertOrUpdate(PedidoStencil ped, String no_fullerette, String user) throws SQLException {
        long id = -1;
        PedidoStencil existPed = existPedido(ped, no_fullerette, user);
        if (existPed == null) {
            ped.setUser(user);
            // Passing -1L tells insert to leave the object's id as it is.
            insert(ped, -1L);
            id = getPedidoStencil(ped.get_id()).get_id();
        }else{
            ped.setEntregado(existPed.isEntregado());
            ped.setUser(user);
            ped.set_id(existPed.get_id());
            // Reusing the stored id makes createOrUpdate update the existing row instead of adding
            // a second one for the same order.
            insert(ped, existPed.get_id());
            id = ped.get_id();
        }
        return id;
    }

    /**
     * The id -1 is a sentinel for keeping whatever id the object already has; any other value is
     * written onto the object first. createOrUpdate updates the row with that id if it exists and
     * creates it otherwise. Returns false, after printing the id, only when an SQLException is
     * thrown.
     */
    public boolean insert(PedidoStencil pedidoStencil, long id) {
        try {
            if (id != -1) {
                pedidoStencil.set_id(id);

            }
            Dao<PedidoStencil, Long> pedidoStencilLongDao = getPedidoStencilDao();
            pedidoStencilLongDao.createOrUpdate(pedidoStencil);
            return true;
        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + pedidoStencil.get_id());
            return false;
        }
    }


    /**
     * Looks a row up by id. With no wildcard in the value, LIKE only matches the same digits, so
     * it acts as an equality test. Returns null when no row matches. The fresh empty object is
     * returned only if an SQLException occurs before the query runs. Errors inside queryForFirst
     * surface as unchecked exceptions, which this catch does not cover.
     */
    public PedidoStencil getPedidoStencil(long id) {
        PedidoStencil pedidoStencil = new PedidoStencil();
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            PreparedQuery<PedidoStencil> preparedQuery = pedidoLongDao.queryBuilder().where().like("_id", id).prepare();
            RuntimeExceptionDao<PedidoStencil, Long> pedLongRuntimeExceptionDao = getPedidoStencilRuntimeExceptionDao();
            pedidoStencil = pedLongRuntimeExceptionDao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pedidoStencil;
    }
    /**
     * Finds the first order for one user, fullerette, year and campaign; returns null when none
     * matches or on an SQLException.
     */
    public PedidoStencil getPedidoStencil(String user, String no_fullerette, int ano, int cam) throws NullPointerException {
        PedidoStencil pedStencil = null;
        try {
            Dao<PedidoStencil, Long> pedLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedLongDao.queryBuilder();
            queryBuilder.where()
                    .eq("user", user)
                    .and()
                    .eq("fullerette", no_fullerette)
                    .and()
                    .eq("camPedido", cam)
                    .and()
                    .eq("anoPedido", ano);
            RuntimeExceptionDao<PedidoStencil, Long> pedidoLongRuntimeExceptionDao = getPedidoStencilRuntimeExceptionDao();
            PreparedQuery<PedidoStencil> preparedQuery = queryBuilder.prepare();
            pedStencil = pedidoLongRuntimeExceptionDao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pedStencil ;
    }


    /**
     * Deletes every row of the user. The result is true only if at least one row was removed, so a
     * user with no rows also yields false.
     */
    public boolean deleteAll(String user) {
        boolean result = true;


        try {
            DeleteBuilder<PedidoStencil, Long> longDeleteBuilder = getPedidoStencilDao().deleteBuilder();
            longDeleteBuilder.where().eq("user", user);

            RuntimeExceptionDao<PedidoStencil, Long> pedidoRunExcep = getPedidoStencilRuntimeExceptionDao();
            // The delete count is compared with 1, so zero deleted rows counts as failure.
            boolean method = pedidoRunExcep.delete(longDeleteBuilder.prepare()) >= 1;

            if (!method) {
                result = false;
            }

        } catch (java.sql.SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            result = false;
        }

        return result;
    }

    /**
     * Synchronized on this instance only, so two instances can still save at the same time. A null
     * list counts as success. When limpiar is true the user's rows are deleted first, and the
     * delete result is not checked. Each order is saved with its own fullerette, turned into text,
     * as the match key. A failing item does not stop the loop; the method returns false if any
     * item threw.
     */
    public synchronized boolean saveList(List<PedidoStencil> listaPedidos, String user, boolean limpiar) {

        if (listaPedidos != null) {
            boolean cancel = false;
            // Se limpia la tabla si se solicita
            if (limpiar) {
                deleteAll(user);
            }

            for (PedidoStencil p : listaPedidos) {
                try {
                    insertOrUpdate(p,String.valueOf(p.getFullerette()), user);
                } catch (Exception e) {
                    cancel = true;
                }
            }
            return !cancel;
        } else {
            return true;
        }
    }

    /**
     * Returns every order of one fullerette for the user, highest camPedido first. For example,
     * rows in campaigns 3, 5 and 4 come back as 5, 4, 3. On an SQLException an empty list is
     * returned.
     */
    public List<PedidoStencil> getLista(String user, String numero_fullerette) {
        List<PedidoStencil> resultado = new ArrayList<PedidoStencil>();
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            queryBuilder.where().eq("user", user).and()
                    .eq("fullerette", numero_fullerette);
            // false means descending order.
            queryBuilder.orderBy("camPedido", false);

            resultado = getPedidoStencilRuntimeExceptionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resultado;
    }
    /**
     * Limits the user's orders to the previous fiscal year and campaign taken from SessionBean.
     * orden is used as the column name for ORDER BY.
     */
    public List<PedidoStencil> getListaByUser(String user, String orden, boolean asc) {
        List<PedidoStencil> resultado = new ArrayList<PedidoStencil>();
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            queryBuilder.where().eq("user", user).and()
                    .eq("anoPedido", SessionBean.getInstance().getAnoFiscalAnterior()).and()
                    .eq("camPedido", SessionBean.getInstance().getCampanaAnterior());
            queryBuilder.orderBy(orden, asc);
            // Prints the generated SQL to standard output before running it.
            System.out.println(queryBuilder.prepareStatementString());
            resultado = getPedidoStencilRuntimeExceptionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Same filter as getListaByUser, further limited to the fullerettes that FullerettesDao lists
     * for the given sector.
     */
    public List<PedidoStencil> getLista(String user, String sector, String orden, boolean asc) {
        List<PedidoStencil> resultado = new ArrayList<PedidoStencil>();
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            // A fresh FullerettesDao is built on the context held by SessionBean for each call.
            FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());

            queryBuilder.where().eq("user", user).and()
                    .in("fullerette", fullerettesDao.getListaSectorFullerettes(user, sector)).and()
                    .eq("anoPedido", SessionBean.getInstance().getAnoFiscalAnterior()).and()
                    .eq("camPedido", SessionBean.getInstance().getCampanaAnterior());
            queryBuilder.orderBy(orden, asc);

            resultado = getPedidoStencilRuntimeExceptionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Returns the user's orders for any of the given fullerettes across all years and campaigns,
     * in no set order; on an SQLException the list is empty.
     */
    public List<PedidoStencil> getListaByFullerettes(String user, List<String> numero_fullerette) {
        List<PedidoStencil> resultado = new ArrayList<PedidoStencil>();
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            queryBuilder.where().eq("user", user).and().in("fullerette", numero_fullerette);

            resultado = getPedidoStencilRuntimeExceptionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resultado;
    }



    /**
     * Counts the user's orders in the given year and campaign whose fullerette is in the list that
     * FulleretteStencilDao returns for nivel_ct. Any exception, including from that lookup, is
     * printed and 0 is returned.
     */
    public long getTotalPedidosByCT(String user, int nivel_ct, String anio, String campana) {
        long resultado = 0;
        try {
            Dao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            FulleretteStencilDao fulleretteStencilDao= new FulleretteStencilDao(SessionBean.getInstance().getContext());
            List<String> tmp = fulleretteStencilDao.getLostaFullerettesByCT(user, nivel_ct, anio, campana);

            // setCountOf turns the query into a COUNT so countOf below reads a single number.
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("user", user).and().eq("anoPedido", anio).and().eq("camPedido", campana).and().in("fullerette", tmp);

            resultado = getPedidoStencilRuntimeExceptionDao().countOf(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Sums montoFacturadoPedido over the same rows that getTotalPedidosByCT counts. When no row
     * matches, SUM yields NULL, strings[0] is null, and Double.parseDouble throws a
     * NullPointerException. That exception is caught, so the result is 0.
     */
    public double getSumPedidosByCT(String user, int nivel_ct, String anio, String campana) {
        try {
            FulleretteStencilDao fulleretteStencilDao= new FulleretteStencilDao(SessionBean.getInstance().getContext());
            List<String> tmp = fulleretteStencilDao.getLostaFullerettesByCT(user, nivel_ct, anio, campana);
            Dao<PedidoStencil, Long> stencilDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = stencilDao.queryBuilder();
            // selectRaw replaces the entity columns, so the result has one text column holding the
            // sum.
            queryBuilder.selectRaw("SUM(montoFacturadoPedido)");
            queryBuilder.where()
                    .eq("user", user).and()
                    .eq("anoPedido", anio).and()
                    .eq("camPedido", campana).and()
                    .in("fullerette", tmp);

            // The builder's SQL text is run as a raw query so the aggregate can be read as strings
            // instead of mapped onto PedidoStencil.
            GenericRawResults<String[]> rawResults = stencilDao.queryRaw(queryBuilder.prepareStatementString());

            // there should be 1 result
            List<String[]> results = rawResults.getResults();
            // Only the first result row is used; the method returns inside the loop.
            for (String[] strings : results) {
                return Double.parseDouble(strings[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Defines order identity for insertOrUpdate: user, fullerette, year and campaign of the order,
     * and year and campaign of processing must all match. Returns the first such row, or null when
     * none matches or any exception is thrown.
     */
    public PedidoStencil existPedido(PedidoStencil pedidoStencil, String no_fullerette, String user) {
        try {
            RuntimeExceptionDao<PedidoStencil, Long> pedidoLongDao = getPedidoStencilRuntimeExceptionDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = pedidoLongDao.queryBuilder();
            queryBuilder.where().eq("user", user)
                    .and().eq("fullerette", no_fullerette)
                    .and().eq("anoPedido", pedidoStencil.getAnoPedido())
                    .and().eq("camPedido", pedidoStencil.getCamPedido())
                    .and().eq("anoProcesos", pedidoStencil.getAnoProcesos())
                    .and().eq("camProcesos", pedidoStencil.getCamProcesos());
            return getPedidoStencilRuntimeExceptionDao().queryForFirst(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //Se utiliza para entregar un pedido
    public boolean updateEntregado(long id,boolean est) {
        // Sets entregado and also sincronizado to true, which is how getListaNoSinc and
        // getCambiosPendientes find the row later. Returns false when no row has this id or on any
        // exception.
        boolean success = true;
        try
        {
            final UpdateBuilder<PedidoStencil, Long> updateBuilder = getPedidoStencilDao().updateBuilder();
            updateBuilder.updateColumnValue("entregado", est);
            updateBuilder.updateColumnValue("sincronizado", true);
            updateBuilder.where().eq("_id", id);

            // update returns the number of changed rows; zero means the id was not found.
            if ( getPedidoStencilDao().update(updateBuilder.prepare() ) < 1)
            {
                success = false;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            success = false;
        }
        return success;
    }



    /**
     * Lists the user's rows with sincronizado true as PedidoEntregadoDTO objects. Each column is
     * read by position, so indexes 0 to 3 depend on the column order in selectRaw. A row whose
     * values do not parse as integers is skipped after its stack trace is printed, and the
     * remaining rows are still added.
     */
    public List<PedidoEntregadoDTO> getListaNoSinc(String user) {
        List<PedidoEntregadoDTO> resultado = new ArrayList<PedidoEntregadoDTO>();
        try
        {
            Dao<PedidoStencil, Long> stencilDao = getPedidoStencilDao();
            QueryBuilder<PedidoStencil, Long> queryBuilder = stencilDao.queryBuilder();
            // This order must stay fullerette, camPedido, anoPedido, entregado to match the
            // parsing below.
            queryBuilder.selectRaw("fullerette, camPedido, anoPedido, entregado");
            queryBuilder.where().eq("user", user)
                    .and().eq("sincronizado", true);

            final RuntimeExceptionDao<PedidoStencil, Long> runtimeExceptionDao = getPedidoStencilRuntimeExceptionDao();
            GenericRawResults<String[]> rawResults = runtimeExceptionDao.queryRaw(queryBuilder.prepareStatementString());

            List<String[]> results = rawResults.getResults();
            for (String[] strings : results) {
                try {
                    PedidoEntregadoDTO pedíd = new PedidoEntregadoDTO();
                    pedíd.setNumero_fullerette(Integer.parseInt(strings[0]));
                    pedíd.setCampana_pedido(Integer.parseInt(strings[1]));
                    pedíd.setAno_pedido(Integer.parseInt(strings[2]));
                    // entregado is read from the raw text as an integer status for the DTO.
                    pedíd.setEstatus(Integer.parseInt(strings[3]));

                    resultado.add(pedíd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Counts the same rows getListaNoSinc returns, those of the user with sincronizado true. Any
     * exception is ignored and leaves the count at 0.
     */
    public long getCambiosPendientes(String user) {
        long result = 0;

        try {
            final Dao<PedidoStencil, Long> longDao = getPedidoStencilDao();
            final QueryBuilder<PedidoStencil, Long> longQueryBuilder = longDao.queryBuilder();
            longQueryBuilder.setCountOf(true);
            longQueryBuilder.where()
                    .eq("user", user)
                    .and().eq("sincronizado", true);


            result = getPedidoStencilDao().countOf(longQueryBuilder.prepare());
        } catch (Exception e) {
        }

        return result;
    }

    //Genera resumenes vacios para las fullerettes con pedidos en las dos campañas anteriores que aun no tienen resumen de notas de credito
    public List<ResumenTotalesNotasCredito> getListaCompl(String user, String sector, String order, boolean asc) throws NullPointerException {
        // Both branches run the same SQL; the sector branch only adds an IN list of that sector's
        // fullerettes.
        List<ResumenTotalesNotasCredito> list = new ArrayList<>();
        List<PedidoStencil> mlist;
        try {
            GenericRawResults<PedidoStencil> rawResults;
            String tmp;
            // String.valueOf turns a null user into the text "null" instead of throwing.
            String usuario = String.valueOf(user);
            String campanaAnterior = String.valueOf(SessionBean.getInstance().getCampanaAnterior());
            String campanaPreAnterior = String.valueOf(SessionBean.getInstance().getCampanaPreAnterior());
            if (sector == null){
                // Picks the user's orders from the previous or the one before previous campaign
                // whose fullerette has no row in resumen_totales_notas_credito for the user. It
                // then keeps one row per fullerette with the higher campaign. For example,
                // fullerette 12 with orders in campaigns 4 and 5 gives one row with camPedido 5.
                tmp = "select ped.fullerette, max(ped.camPedido) as camPedido"
                        +" from pedido_stencil ped"
                        +" where ped.user = ?"
                        +" and (ped.camPedido = ?"
                        +" or ped.camPedido = ?"
                        +") and ped.fullerette"
                        +" not in ( select distinct res.numeroFullerette"
                        +" from resumen_totales_notas_credito res"
                        +" where res.user = ?)"
                        +" group by ped.fullerette"
                        +" order by ped.fullerette";

                // The four arguments bind to the four ? placeholders in order: user, previous
                // campaign, campaign before that, then user again for the subquery. The raw row
                // mapper fills only fullerette and camPedido on each PedidoStencil.
                rawResults = getPedidoStencilDao().queryRaw(tmp, getPedidoStencilDao().getRawRowMapper(),
                        usuario, campanaAnterior, campanaPreAnterior, usuario);
                mlist = rawResults.getResults();
            }
            else {
                FullerettesDao fullerettesDao= new FullerettesDao(SessionBean.getInstance().getContext());
                tmp = "select ped.fullerette, max(ped.camPedido) as camPedido" +
                        " from pedido_stencil ped" +
                        " where ped.user = ?" +
                        " and (ped.camPedido = ?" +
                        " or ped.camPedido = ?" +
                        ") and ped.fullerette" +
                        " in(" + TextUtils.join(",", fullerettesDao.getListaSectorFullerettes(user, sector)) + ")" +
                        " and ped.fullerette" +
                        " not in ( select distinct res.numeroFullerette" +
                        " from resumen_totales_notas_credito res" +
                        " where res.user = ?)" +
                        " group by ped.fullerette" +
                        " order by ped.fullerette";

                rawResults = getPedidoStencilDao().queryRaw(tmp, getPedidoStencilDao().getRawRowMapper(),
                        usuario, campanaAnterior, campanaPreAnterior, usuario);
                mlist = rawResults.getResults();
            }

            // Each fullerette found becomes a placeholder summary with total 0, devuelto "0" and
            // notaCreditoId -1, marked as not real, not active, not modified and not synchronized.
            for (PedidoStencil pedidoStencil : mlist) {
                ResumenTotalesNotasCredito resumenTotalesNotasCredito = new ResumenTotalesNotasCredito();
                resumenTotalesNotasCredito.setSincronizado(false);
                resumenTotalesNotasCredito.setNumeroFullerette(pedidoStencil.getFullerette());
                resumenTotalesNotasCredito.setTotal(0.0);
                resumenTotalesNotasCredito.setUser(user);
                // The campaign stored is the higher of the two matched campaigns, from max in the
                // query.
                resumenTotalesNotasCredito.setCampanaVenta(pedidoStencil.getCamPedido());
                resumenTotalesNotasCredito.setDevuelto("0");
                resumenTotalesNotasCredito.setNotaCreditoId(-1L);
                resumenTotalesNotasCredito.setReal(false);
                resumenTotalesNotasCredito.setActiva(false);
                resumenTotalesNotasCredito.setModificado(false);

                list.add(resumenTotalesNotasCredito);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }


    //Genera resumenes vacios para las fullerettes con pedidos en las dos campañas anteriores que aun no tienen resumen de cambios
    public List<ResumenCambio> getListaComplC(String user, String sector, String order, boolean asc) throws NullPointerException {
        List<ResumenCambio> list = new ArrayList<>();
        List<PedidoStencil> mlist;
        try {

            GenericRawResults<PedidoStencil> rawResults;
            String tmp;
            String usuario = String.valueOf(user);
            String campanaAnterior = String.valueOf(SessionBean.getInstance().getCampanaAnterior());
            String campanaPreAnterior = String.valueOf(SessionBean.getInstance().getCampanaPreAnterior());
            // Same query as getListaCompl, but it excludes fullerettes that already have a row in
            // resumen_cambio for the user.
            if (sector == null){
                tmp = "select ped.fullerette, max(ped.camPedido) as camPedido"
                        +" from pedido_stencil ped"
                        +" where ped.user = ?"
                        +" and (ped.camPedido = ?"
                        +" or ped.camPedido = ?"
                        +") and ped.fullerette"
                        +" not in ( select distinct res.numeroFullerette"
                        +" from resumen_cambio res"
                        +" where res.user = ?)"
                        +" group by ped.fullerette"
                        +" order by ped.fullerette";

                // Arguments bind in placeholder order: user, previous campaign, campaign before
                // that, then user for the subquery.
                rawResults = getPedidoStencilDao().queryRaw(tmp, getPedidoStencilDao().getRawRowMapper(),
                        usuario, campanaAnterior, campanaPreAnterior, usuario);
                mlist = rawResults.getResults();
            }
            else {
                FullerettesDao fullerettesDao= new FullerettesDao(SessionBean.getInstance().getContext());
                tmp = "select ped.fullerette, max(ped.camPedido) as camPedido"
                        +" from pedido_stencil ped"
                        +" where ped.user = ?"
                        +" and (ped.camPedido = ?"
                        +" or ped.camPedido = ?"
                        +") and ped.fullerette"
                        +" in ("+TextUtils.join(",",fullerettesDao.getListaSectorFullerettes(user, sector))+")"
                        +" and ped.fullerette"
                        +" not in ( select distinct res.numeroFullerette"
                        +" from resumen_cambio res"
                        +" where res.user = ?)"
                        +" group by ped.fullerette"
                        +" order by ped.fullerette";

                rawResults = getPedidoStencilDao().queryRaw(tmp, getPedidoStencilDao().getRawRowMapper(),
                        usuario, campanaAnterior, campanaPreAnterior, usuario);
                mlist = rawResults.getResults();
            }

            // Each remaining fullerette becomes a placeholder ResumenCambio with solicitado and
            // devuelto 0 and cambioId -1, marked as not real, not modified and not synchronized,
            // for the higher campaign found.
            for (PedidoStencil pedidoStencil : mlist) {
                ResumenCambio resumenCambio = new ResumenCambio();
                resumenCambio.setSincronizado(false);
                resumenCambio.setSolicitado(0);
                resumenCambio.setUser(user);
                resumenCambio.setDevuelto(0);
                resumenCambio.setCampanaPedido(pedidoStencil.getCamPedido());
                resumenCambio.setModificado(false);
                resumenCambio.setCambioId(-1L);
                resumenCambio.setReal(false);
                resumenCambio.setNumeroFullerette(pedidoStencil.getFullerette());
                list.add(resumenCambio);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }



}
