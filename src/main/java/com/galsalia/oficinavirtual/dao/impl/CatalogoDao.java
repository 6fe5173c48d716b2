/*
 * Stores Catalogo rows through ORMLite on top of DatabaseHelper. saveList stamps each incoming
 * entry with the coordinator flag and upserts it through insertOrUpdate, which finds a matching
 * stored row and reuses its _id and descargado state. saveList can then delete stored rows with
 * the same flag whose id_folleto was not in the batch. Both DAO handles are static, so every
 * instance shares them once the first getter call has created them. Most read and write methods
 * catch SQLException and return their starting default instead.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CatalogoDao extends DatabaseHelper {
    /**
     * Static, so the handle cached by the first instance that calls getCatalogoDao is reused by
     * every later instance.
     */
    private static Dao<Catalogo, Long> CatalogoDao = null;
    private static RuntimeExceptionDao<Catalogo, Long> CatalogoRuntime = null;

    public CatalogoDao(Context context) {
        super(context);
    }

    public Dao<Catalogo, Long> getCatalogoDao() throws SQLException {
        if (CatalogoDao == null) {
            CatalogoDao = getDao(Catalogo.class);
        }
        return CatalogoDao;
    }

    public RuntimeExceptionDao<Catalogo, Long> getCatalogoRuntimeExceptionDao() throws SQLException {
        if (CatalogoRuntime == null) {
            CatalogoRuntime = getRuntimeExceptionDao(Catalogo.class);
        }
        return CatalogoRuntime;
    }


    /**
     * Matches rows whose id_folleto is outside the list and whose only_coord equals tipo. A false
     * result can mean either that the SQL failed or that no row matched.
     */
    public boolean deleteAllNotIn(List<String> folletos, boolean tipo) {
        boolean deleted = true;
        DeleteBuilder dbuilder = null;

        try {
            dbuilder = getCatalogoDao().deleteBuilder();
            dbuilder.where()
                    .notIn("id_folleto", folletos).and()
                    .eq("only_coord", tipo);

            System.out.println("Borrando catalogo ---> " + dbuilder.prepareStatementString());

            // When every stored id_folleto appears in the list, zero rows are deleted and the
            // method returns false even though nothing failed.
            int result = getCatalogoRuntimeExceptionDao().delete(dbuilder.prepare());
            if (result < 1)
                deleted = false;

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            deleted = false;
        }

        return deleted;
    }


    /**
     * With no where clause every row is removed, and an already empty table makes the method
     * return false.
     */
    public boolean deleteAll() {
        boolean deleted = true;
        DeleteBuilder dbuilder = null;

        try {
            dbuilder = getCatalogoDao().deleteBuilder();

            System.out.println("Borrando catalogo ---> " + dbuilder.prepareStatementString());

            int result = getCatalogoRuntimeExceptionDao().delete(dbuilder.prepare());
            if (result < 1) deleted = false;

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            deleted = false;
        }

        return deleted;
    }


    /**
     * The lookup key is chosen by the incoming object: if id_catalogo is null or the text "null",
     * rows are matched on id_folleto, otherwise on id_catalogo. Only the first match is used.
     */
    public long insertOrUpdate(Catalogo catalogo) throws SQLException {
        long id_catalogo;
        final Catalogo[] catalogos = {null};

        if (catalogo.getId_catalogo() == null || "null".equals(catalogo.getId_catalogo())) {
            System.out.println("Bucando folleto " + catalogo.getId_folleto());

            catalogos[0] = getCatalogoRuntimeExceptionDao().queryForFirst(
                    getCatalogoRuntimeExceptionDao().queryBuilder().where()
                            .eq("id_folleto", catalogo.getId_folleto())
                            .prepare());

        } else {
            System.out.println("Bucando catalogo " + catalogo.getId_catalogo());

            catalogos[0] = getCatalogoRuntimeExceptionDao().queryForFirst(
                    getCatalogoRuntimeExceptionDao().queryBuilder().where()
                            .eq("id_catalogo", catalogo.getId_catalogo())
                            .prepare());
        }


        // With no match, insert gets -1, so the object keeps its own _id, and the returned id
        // comes from reading that row back by _id.
        if (catalogos[0] == null) {
            insert(catalogo, -1);
            id_catalogo = getCatalogo(catalogo.get_id()).get_id();

        } else {
            // Copying the stored _id makes createOrUpdate overwrite the existing row instead of
            // adding one. Copying descargado keeps the stored downloaded flag rather than taking
            // the incoming value.
            catalogo.set_id(catalogos[0].get_id());
            catalogo.setDescargado(catalogos[0].isDescargado());

            insert(catalogo, catalogos[0].get_id());
            id_catalogo = catalogo.get_id();
        }

        return id_catalogo;
    }


    /**
     * Sets descargado on the row with this _id and reports true only when the prepared update at
     * the end reports exactly one changed row.
     */
    public boolean updateDownload(long id, boolean descargado) throws SQLException {
        boolean done = false;

        try {
            UpdateBuilder qb = getCatalogoDao().updateBuilder();
            qb.where().eq("_id", id);
            qb.updateColumnValue("descargado", descargado);
            qb.update();

            if (getCatalogoDao().update(qb.prepare()) == 1)
                done = true;

        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        return done;
    }


    /**
     * Matches _id with LIKE and returns queryForFirst's result. The new empty Catalogo is returned
     * only if an SQLException is thrown before that assignment.
     */
    public Catalogo getCatalogo(long id) {
        Catalogo catalogo = new Catalogo();

        try {
            catalogo = getCatalogoRuntimeExceptionDao().queryForFirst(
                    getCatalogoDao().queryBuilder().
                            where().like("_id", id).prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return catalogo;
    }


    /**
     * Selects COORDINADORA permissions when publicos is true, otherwise FULLERETTE or INVITADO.
     * Grouping by id_folleto yields one row per brochure, sorted by nombrePortada ascending.
     * Returns an empty list on error.
     */
    public List<Catalogo> getList(boolean publicos) {
        List<Catalogo> catalogos = new ArrayList<>();

        try {
            QueryBuilder qb = getCatalogoDao().queryBuilder();

            if (publicos)
                qb.where().like("permisos", "%COORDINADORA%");
            else
                qb.where().like("permisos", "%FULLERETTE%").or().like("permisos", "%INVITADO%");

            qb.groupBy("id_folleto");
            qb.orderBy("nombrePortada", true);
            catalogos = getCatalogoRuntimeExceptionDao().query(qb.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return catalogos;
    }


    /**
     * Uses the same permission filters as getList and counts distinct id_folleto, so it matches
     * the number of groups getList returns for the same flag. Returns 0 on error.
     */
    public Long getListCount(boolean publicos) {
        Long catalogo_count = 0L;

        try {
            QueryBuilder qb = getCatalogoDao().queryBuilder();
            qb.selectRaw("COUNT(DISTINCT id_folleto)");

            if (publicos)
                qb.where().like("permisos", "%COORDINADORA%");
            else
                qb.where().like("permisos", "%FULLERETTE%").or().like("permisos", "%INVITADO%");

            qb.orderBy("nombrePortada", true);

            catalogo_count = getCatalogoDao().queryRawValue(qb.prepareStatementString());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return catalogo_count;
    }


    /**
     * An id of -1 means keep the object's own _id, and any other value overwrites it. The method
     * returns false only when an SQLException is caught.
     */
    public boolean insert(com.galsalia.oficinavirtual.dao.Catalogo catalogo, long id) {
        boolean isSaved = false;

        try {
            if (id != -1)
                catalogo.set_id(id);

            Dao<Catalogo, Long> CatalogoDao = getCatalogoDao();
            System.out.println("Guardando catalogo " + catalogo);
            CatalogoDao.createOrUpdate(catalogo);
            isSaved = true;

        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + catalogo.get_id());
        }

        return isSaved;
    }


    /**
     * Items are processed one by one, and a failing item sets the error flag without stopping the
     * rest. A null list returns true and deletes nothing.
     */
    public synchronized boolean saveList(List<Catalogo> lista, boolean deleteNotIn, boolean only_coord) {
        boolean hasError = false;
        List<String> folletos = new ArrayList<>();

        if (lista != null) {
            for (Catalogo catalogo : lista) {
                try {
                    catalogo.setOnly_coord(only_coord);
                    // When id_folleto is null the id_catalogo is recorded instead; for example,
                    // id_catalogo "7" adds "7", which deleteAllNotIn then compares against the
                    // id_folleto column.
                    folletos.add(catalogo.getId_folleto() == null ? catalogo.getId_catalogo() : catalogo.getId_folleto());
                    insertOrUpdate(catalogo);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasError = true;
                }
            }

            //Borra los folletos que ya no vienen en la lista
            if (deleteNotIn)
                deleteAllNotIn(folletos, only_coord);
        }

        // The result of the deleteAllNotIn call does not affect this value, and that deletion runs
        // even when some items failed.
        return (!hasError);
    }


}
