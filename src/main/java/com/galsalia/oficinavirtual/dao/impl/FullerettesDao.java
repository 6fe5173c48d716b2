/*
 * Stores, looks up and edits Fullerette rows in the local ORMLite database, with each row scoped
 * by a user column and keyed in practice by numero_fullerette. Two DAO handles are created lazily
 * and cached in static fields, so every instance shares them. Bulk loads go through saveList,
 * which can clear a user's rows and then upserts each item through insertOrUpdate and insert. The
 * update methods set sincronizado to true on the rows they touch. getListaNoSinc and
 * getCambiosPendientes read that flag, and updateAllSinc clears it once the user has at least one
 * flagged row.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.networking.model.SectorDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FullerettesDao extends DatabaseHelper {

    /**
     * Static, so the first instance that calls getFulleretteDao creates the handle and all later
     * instances reuse it.
     */
    private static Dao<Fullerette, Long> fullerettesDao;
    /**
     * Same lazy, static caching as fullerettesDao, but this wrapper turns SQLException into
     * unchecked exceptions on its query calls.
     */
    private static RuntimeExceptionDao<Fullerette,Long> fullerettesRuntimeExceptionDao;

    public FullerettesDao(Context context) {
        super(context);
    }

    /**
     * The null check and assignment are not synchronized, so two threads arriving at once may each
     * call getDao before one value is kept.
     */
    public Dao<Fullerette, Long> getFulleretteDao() throws SQLException {
        if (fullerettesDao == null ) {
            fullerettesDao = getDao(Fullerette.class);
        }
        return fullerettesDao;
    }

    public RuntimeExceptionDao<Fullerette,Long> getFulleretteRuntimeExceptionDao() throws SQLException {
        if(fullerettesRuntimeExceptionDao == null ) {
            fullerettesRuntimeExceptionDao = getRuntimeExceptionDao(Fullerette.class);
        }
        return fullerettesRuntimeExceptionDao;
    }

    /**
     * Matches an existing row by numero_fullerette rather than by _id. If one exists, its _id is
     * copied onto the incoming object so createOrUpdate overwrites that row instead of adding a
     * second one.
     */
    public long insertOrUpdate(Fullerette fullerette, int numero_fullerette, String userName) throws SQLException {

        long fulleretteId;
        QueryBuilder<Fullerette, Long> builder = getFulleretteRuntimeExceptionDao().queryBuilder();
        Where<Fullerette, Long> where = builder.where();
        where.like("numero_fullerette", numero_fullerette);
        PreparedQuery<Fullerette> pQuery = builder.prepare();

        Fullerette actFullerette = getFulleretteRuntimeExceptionDao().queryForFirst(pQuery);

        if(actFullerette == null) {
            fullerette.setUser(userName);
            // -1 tells insert to keep whatever _id the object already carries. The row is then
            // read back by that id to return its stored id.
            insert(fullerette,-1);
            fulleretteId = getFulleretteById(fullerette.get_id()).get_id();
        } else {
            fullerette.setUser(userName);
            fullerette.set_id(actFullerette.get_id());
            insert(fullerette,actFullerette.get_id());
            fulleretteId = fullerette.get_id();

        }

        return fulleretteId;

    }

    /**
     * An _id of -1 means keep the object's current id. createOrUpdate inserts when no row has that
     * id and updates when one does. Returns false only when an SQLException is thrown.
     */
    public boolean insert(Fullerette fullerette, long _id) {
        try {
            if (_id != -1)
                fullerette.set_id(_id);

            Dao<Fullerette,Long> mdao = getFulleretteDao();
            System.out.println("Guardando una fullerette--> " + fullerette.toString());
            mdao.createOrUpdate(fullerette);
            return true;

        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + fullerette.get_id());
            return false;
        }

    }

    /**
     * Starts with an empty Fullerette so a failing query returns that placeholder. When the query
     * runs but finds no row, queryForFirst yields null, which replaces the placeholder.
     */
    public Fullerette getFulleretteById (long id) {

        Fullerette cor = new Fullerette();
        try {
            QueryBuilder<Fullerette,Long> builder = getFulleretteDao().queryBuilder();
            Where<Fullerette, Long> where = builder.where();
            where.like("_id", id);
            PreparedQuery<Fullerette> pQuery = builder.prepare();
            cor = getFulleretteRuntimeExceptionDao().queryForFirst(pQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cor;
    }

    /**
     * Same pattern as getFulleretteById but matched on numero_fullerette. Only the first matching
     * row is returned.
     */
    public Fullerette getFullerette (int numero_fullerette) {

        Fullerette cor = new Fullerette();
        try {
            QueryBuilder<Fullerette,Long> builder = getFulleretteDao().queryBuilder();
            Where<Fullerette, Long> where = builder.where();
            where.like("numero_fullerette", numero_fullerette);
            PreparedQuery<Fullerette> pQuery = builder.prepare();
            cor = getFulleretteRuntimeExceptionDao().queryForFirst(pQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cor;
    }

    /**
     * Synchronized so two bulk loads on the same instance cannot interleave the delete and the
     * inserts. A null list does nothing and reports success.
     */
    public synchronized boolean saveList(List<Fullerette> list, String userName, boolean cleanup) {
        boolean error = false;

        if (list != null) {

            //primero borro lo que haya
            if (cleanup) {
                // Runs before the inserts so the user ends up with exactly the listed rows. Its
                // false result, which also occurs when the user simply had no rows, is not checked
                // here.
                deleteAll(userName);
            }

            // despues inserto
            for (Fullerette item : list ) {
                try {

                    // A failing item is skipped and the loop continues. The error is only
                    // remembered so the method returns false at the end.
                    insertOrUpdate(item,item.getNumero_fullerette(),userName);
                } catch (Exception e) {
                    error = true;

                }
            }

        }

        return !error;

    }

    public List<Fullerette> getLista (String user)  {
        List<Fullerette> lista = new ArrayList<>();

        try {

            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            query.where().eq("user",user);
            lista =  getFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Returns the user's rows that have no order in PedidosDao and whose number is in the given
     * sector. An empty sector selects the sector-less rows, as in getListaSectorFullerettes. orden
     * is a column name passed straight to orderBy.
     */
    public List<Fullerette> getListaSinPedido (String user,String sector, String orden, boolean asc, boolean esDeGerente) {

        List<Fullerette> lista = new ArrayList<>();

        try {

            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            PedidosDao pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
            // Both sub-lists are computed first and inlined as IN and NOT IN value lists. An empty
            // sector list therefore leaves no row able to match.
            query.where()
                    .eq("user", user).and()
                    .notIn("numero_fullerette",pedidosDao.getListaFullerettesConPedido(user,esDeGerente)).and()
                    .in("numero_fullerette",getListaSectorFullerettes(user,sector) );
            query.orderBy(orden,asc);

            System.out.println(query.prepareStatementString());

            lista =  getFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Same as the sector version but without the sector filter, and always passing false for the
     * gerente flag to PedidosDao.
     */
    public List<Fullerette> getListaSinPedido (String user,String orden, boolean asc) {

        List<Fullerette> lista = new ArrayList<>();

        try {

            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            PedidosDao pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
            query.where()
                    .eq("user", user).and()
                    .notIn("numero_fullerette",pedidosDao.getListaFullerettesConPedido(user,false));
            query.orderBy(orden,asc);

            System.out.println(query.prepareStatementString());

            lista =  getFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Returns true only when at least one row was removed. A user with no rows therefore gets
     * false even though nothing failed.
     */
    public boolean deleteAll(String user) {

        boolean result = true;

        try {

            DeleteBuilder<Fullerette,Long> deleteBuilder = getFulleretteDao().deleteBuilder();
            deleteBuilder.where().eq("user",user);
            System.out.println(deleteBuilder.prepareStatementString());
            result = getFulleretteRuntimeExceptionDao().delete(deleteBuilder.prepare()) >= 1;

        } catch (SQLException e) {
            System.err.println("Error borrando registros "+ e.getLocalizedMessage());
            result = false;
        }
        return  result;
    }

    /**
     * Builds user = ? AND (sector IS NULL OR sector = '' OR sector = 'null' OR sector = '-1').
     * or(4) joins the four sector clauses, then and(2) joins the user clause with that group. All
     * four spellings count as having no sector, and '-1' is the value borrarSector writes.
     */
    public List<Fullerette> getListaSinSector (String user){
        List<Fullerette> lista = new ArrayList<>();
        try {
            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            query.where().eq("user",user)
                    .isNull("sector").eq("sector","").eq("sector","null").eq("sector","-1").or(4).and(2);

            query.orderBy("numero_fullerette",true);
            System.out.println("La lista sin sector " + query.prepareStatementString());

            lista =  getFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lista;

    }

    /**
     * An exception is swallowed without logging, and the method returns whatever list it held,
     * which is empty unless the query finished.
     */
    public List<Fullerette> getListaSector (String user, String sector){
        List<Fullerette> lista = new ArrayList<>();

        try {
            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            // A null or empty sector reuses the sector-less filter from getListaSinSector.
            // Otherwise it is an exact match, and rows come back in ascending orden.
            if (sector == null || sector.isEmpty()) {
                query.where().eq("user",user)
                        .isNull("sector").eq("sector","").eq("sector","null").eq("sector","-1").or(4).and(2);

            } else {
                query.where().eq("user",user).and().eq("sector",sector);
            }

            query.orderBy("orden",true);
            System.out.println(query.prepareStatementString());

            lista =  getFulleretteRuntimeExceptionDao().query(query.prepare());
        } catch (Exception e) {
        }
        return lista;
    }

    /**
     * Returns only the numero_fullerette values, as strings, for the user's rows in the sector.
     * getListaSinPedido uses them as an IN list.
     */
    public List<String> getListaSectorFullerettes (String user, String sector) {

        List<String> lista = new ArrayList<>();
        System.out.println("Buscando sector, " + user +" : " + sector);
        try {

            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            query.selectColumns("numero_fullerette");
            if (sector == null || sector.equalsIgnoreCase("")) {
                query.where().eq("user",user)
                        .isNull("sector").eq("sector","").eq("sector","null").eq("sector","-1").or(4).and(2);

            } else {
                query.where().eq("user",user).and().eq("sector",sector);
            }

            System.out.println("El query de los sectores ------> " + query.prepareStatementString());
            // The prepared statement string is run as raw SQL, so each result row is a String
            // array holding the single selected column at index 0.
            GenericRawResults<String[]> rawResults = getFulleretteRuntimeExceptionDao().queryRaw(query.prepareStatementString());

            List<String[]> results = rawResults.getResults();
            for (String[] ss : results) {
                lista.add(ss[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lista;
    }

    /**
     * Collects every numero_fullerette of the user as a string, using the same raw single-column
     * read as getListaSectorFullerettes.
     */
    public List<String> getListFullerrettes (String user) {

        List<String> lista = new ArrayList<>();

        try {

            QueryBuilder<Fullerette,Long> query = getFulleretteDao().queryBuilder();
            query.selectColumns("numero_fullerette");
            query.where().eq("user",user);

            GenericRawResults<String[]> rawResults = getFulleretteRuntimeExceptionDao().queryRaw(query.prepareStatementString());

            List<String[]> results = rawResults.getResults();
            for (String[] ss : results) {
                lista.add(ss[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lista;
    }

    /**
     * Turns each of the user's rows flagged sincronizado = true into a SectorDTO. The flag is the
     * one every update method here sets.
     */
    public List<SectorDTO> getListaNoSinc (String user) {

        List<SectorDTO> lista = new ArrayList<>();

        try {

            QueryBuilder<Fullerette, Long> query = getFulleretteDao().queryBuilder();
            // The positions in each result array follow this column list: 0 numero, 1 zona, 2
            // sector, 3 orden, 4 latitud, 5 longitud, 6 domicilio, 7 colonia, 8 poblacion.
            query.selectRaw("numero_fullerette, zona, sector, orden, latitud, longitud, domicilio, colonia, poblacion");
            query.where().eq("user",user).and().eq("sincronizado",true);
            System.out.println("El query es " + query.prepareStatementString());
            GenericRawResults<String[]> rawResults = getFulleretteRuntimeExceptionDao().queryRaw(query.prepareStatementString());

            List<String[]> results = rawResults.getResults();
            SectorDTO sectorDTO;
            SessionBean sessionBean = SessionBean.getInstance();
            // Read once before the loop. With no coordinadora in session, año and campaña stay
            // unset on every DTO.
            Coordinadora coordinadora = sessionBean.getCoordinadoraInSession();

            for (String[] result : results) {
                System.out.println("Consedera el result --- " + result.toString());
                // The per-row try means a row whose number fails Integer.parseInt is dropped and
                // the remaining rows are still converted.
                try {
                    // los arreglos toman el orden de las columnas del select
                    sectorDTO = new SectorDTO();

                    sectorDTO.setNumero_fullerette(Integer.parseInt(result[0]));
                    if (result[1] != null) {
                        sectorDTO.setZona(Integer.parseInt(result[1]));
                    } else {
                        // A null zona falls back to the zone held in the session.
                        sectorDTO.setZona(SessionBean.getInstance().getZona());
                    }

                    if (result[3] != null) {
                        sectorDTO.setOrden(Integer.parseInt(result[3]));
                    } else {
                        sectorDTO.setOrden(0);
                    }

                    sectorDTO.setSector(result[2]);
                    sectorDTO.setLatitud(result[4]);
                    sectorDTO.setLongitud(result[5]);


                    if (coordinadora != null) {
                        sectorDTO.setAnio(coordinadora.getAnioFiscal());
                        sectorDTO.setCampana(coordinadora.getCampana());
                    }
                    // Joins domicilio, colonia and poblacion with single spaces, e.g. "Calle 5",
                    // "Centro" and "Leon" give "Calle 5 Centro Leon".
                    String direccion = result[6] + " "
                            + result[7] + " "
                            + result[8];
                    sectorDTO.setDireccion(direccion);

                    lista.add(sectorDTO);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lista;
    }

    /**
     * Moves a row into a sector and marks it as changed. The row is matched by number and by the
     * session uid, not by a user argument.
     */
    public boolean updateSector(int numero_fullerette, String sector, int orden) {

        boolean result = true;
        try {
            UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

            updateBuilder.updateColumnValue("sector",sector);
            updateBuilder.updateColumnValue("sincronizado",true);
            // A null sector leaves orden untouched. Otherwise orden 0 means append to the end of
            // the sector, and any other value is used as given.
            if (sector!= null) {
                if (orden == 0) {
                    try {
                        // Takes the sector's current highest orden for the session user and adds
                        // one. For example, with orders 1 to 4 already present, the moved row gets
                        // 5.
                        long nuevoOrden = getFulleretteDao().queryRawValue("select MAX(orden) from fullerette where sector = ? and user = ?", sector, String.valueOf(SessionBean.getInstance().getUid()));
                        System.out.println("El nuevo orden del parametro es .... " + (nuevoOrden+1));
                        updateBuilder.updateColumnValue("orden", nuevoOrden + 1);
                    } catch (Exception e) {
                        // If the lookup throws, the row is placed at position 1 instead.
                        updateBuilder.updateColumnValue("orden","1");
                        e.printStackTrace();
                    }
                } else {
                    updateBuilder.updateColumnValue("orden",orden);
                }
            }

            updateBuilder.where().eq("numero_fullerette",numero_fullerette)
                    .and().eq("user", SessionBean.getInstance().getUid());
            System.out.println(updateBuilder.prepareStatementString());

            // True only when at least one row matched the number and uid.
            result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Clears the sector of every listed row by writing -1, a value the sector-less filters treat
     * as empty. Rows are matched by number alone, with no user condition. A null or empty list
     * gives an empty IN list, which updates nothing and returns false.
     */
    public synchronized boolean borrarSector( List<Fullerette> lista) {

        boolean result = true;
        try {

            List<String> numerosFu = new ArrayList<>();
            if (lista != null) {
                for (Fullerette fullerette : lista ) {
                    numerosFu.add(String.valueOf(fullerette.getNumero_fullerette()));
                }
            }
            UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

            updateBuilder.updateColumnValue("sector",-1);
            updateBuilder.updateColumnValue("sincronizado",true);
            updateBuilder.where().in("numero_fullerette",numerosFu);
            System.out.println(updateBuilder.prepareStatementString());

            result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-row form of borrarSector. It also matches by number only and returns false when no
     * row was updated.
     */
    public synchronized boolean borrarSector(int numero_fullerette) {

        boolean result = true;
        try {
            UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

            updateBuilder.updateColumnValue("sector",-1);
            updateBuilder.updateColumnValue("sincronizado",true);
            updateBuilder.where().eq("numero_fullerette",numero_fullerette);
            System.out.println(updateBuilder.prepareStatementString());

            result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Sets orden directly without shifting the other rows. updateOrdenMenor and updateOrdenMayor
     * handle the shifting.
     */
    public boolean updateOrden(int numero_fullerette, int orden) {

        boolean result = true;
        try {
            UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

            updateBuilder.updateColumnValue("orden",orden);
            updateBuilder.updateColumnValue("sincronizado",true);
            updateBuilder.where().eq("numero_fullerette",numero_fullerette);
            result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Both column names come from the caller. columna1 takes the text value1 and columna2 takes
     * the boolean sinc. The row is also flagged sincronizado = true, so the pending counters and
     * getListaNoSinc include it.
     */
    public boolean updateFoto(int numero_fullerette, String columna1, String value1, String columna2, boolean sinc) {

        boolean result = true;
        try {
            UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

            updateBuilder.updateColumnValue(columna1,value1);
            updateBuilder.updateColumnValue(columna2,sinc);
            updateBuilder.updateColumnValue("sincronizado",true);
            updateBuilder.where().eq("numero_fullerette",numero_fullerette);
            System.out.println("Haciendo update de fullerette en las fotos : " + updateBuilder.prepareStatementString());
            result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Clears sincronizado on all of the user's rows, but only after a count shows at least one row
     * set to true. With nothing pending, result stays true without running an update.
     */
    public boolean updateAllSinc (String user) {
        boolean result = true;
        try {
            QueryBuilder<Fullerette, Long> queryBuilder = getFulleretteDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("user",user).and().eq("sincronizado",true);
            if (getFulleretteDao().countOf(queryBuilder.prepare()) >= 1L) {
                System.out.println("Si hay  cambios por aplicar");

                UpdateBuilder<Fullerette,Long> updateBuilder = getFulleretteDao().updateBuilder();

                updateBuilder.updateColumnValue("sincronizado",false);
                updateBuilder.where().eq("user",user);
                result = getFulleretteDao().update(updateBuilder.prepare()) >= 1;
            } else {
                System.out.println("No hay cambios por aplicar");
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public List<Fullerette> getListaPendSincFoto(String user) {
        List<Fullerette> lista = new ArrayList<>();
        try {
            QueryBuilder<Fullerette,Long> q = getFulleretteDao().queryBuilder();


            // Builds user = ? AND (isINESinc OR isDomicilioSinc OR isCasaSinc OR isINEBSinc)
            // through or(4) then and(2), so a row with any one of the four photo flags set is
            // included.
            q.where().eq("user",user).eq("isINESinc",true).eq("isDomicilioSinc",true).eq("isCasaSinc",true).eq("isINEBSinc",true).or(4).and(2);
            //// se ejecuta el query
            lista = getFulleretteDao().query(q.prepare());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Counts the same rows getListaPendSincFoto returns. It returns 0 on any exception.
     */
    public long getCountPendSincFoto(String user) {
        long countOf = 0L;
        try {
            QueryBuilder<Fullerette, Long> q;
            q = getFulleretteDao().queryBuilder();
            q.setCountOf(true);
            q.where().eq("user",user).eq("isINESinc",true).eq("isDomicilioSinc",true).eq("isCasaSinc",true).eq("isINEBSinc",true).or(4).and(2);

            System.out.println(q.prepareStatementString());
            countOf = getFulleretteDao().countOf(q.prepare());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return countOf;
    }

    /**
     * Counts the user's rows still flagged sincronizado = true. Any exception is ignored and
     * yields 0.
     */
    public long getCambiosPendientes(String user) {
        long countOf = 0L;
        try {
            QueryBuilder<Fullerette, Long> q = getFulleretteDao().queryBuilder();
            q.setCountOf(true);
            q.where().eq("user",user)
            .and().eq("sincronizado",true);
            countOf = getFulleretteDao().countOf(q.prepare());

        } catch (Exception e) {
        }

        return countOf;
    }

    /**
     * Shifts every row at or after the given position in the user's sector down by one. For
     * example, with orden 3 and rows at 3, 4 and 5, they become 2, 3 and 4. The position is
     * concatenated into the SQL, while user and sector are bound as parameters.
     */
    public int updateOrdenMenor(String user, String sector, int orden){

        int updated = 0;
        try {

            String updateQuery = "update fullerette set orden = orden - 1 " +
                    "where user = ? " +
                    "and sector = ? and " +
                    "orden >= " + orden;



            System.out.println("El query que ma va a ctualizar los demas " + updateQuery);

            updated = getFulleretteDao().updateRaw(updateQuery, user, sector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * Opens a slot by shifting rows at or after the position up by one. For example, with orden 2
     * and rows at 2 and 3, they become 3 and 4, leaving 2 free. Returns the number of rows
     * changed, or 0 on an exception.
     */
    public int updateOrdenMayor(String user, String sector, int orden) {

        int updated = 0;
        try {

            String updateQuery = "update fullerette set orden = orden + 1 " +
                    "where user = ? " +
                    "and sector = ? and " +
                    "orden >= " + orden;

            System.out.println("El query que ma va a ctualizar los demas " + updateQuery);

            updated = getFulleretteDao().updateRaw(updateQuery, user, sector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }
}
