/*
 * Stores and reads Candidata rows through ORMLite, with every query scoped to one value of the
 * user column and narrowed by type or isSync. Writes go through insertOrUpdate, which looks up an
 * existing row by name and user and reuses its id, then insert stamps the session's zone and calls
 * createOrUpdate. Both DAO handles are cached in static fields, so every instance shares them
 * after the first lookup. getLista72Hrs changes type-1 rows whose alarm has passed to type 2
 * before reading type 2 back. getListaCandidatasSinContratos drops type-3 rows whose name matches
 * a contract's full name.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CandidatasDao extends DatabaseHelper {
    /**
     * Static cache filled by the first getCandidataDao call; later CandidatasDao instances return
     * this same object instead of asking the helper again.
     */
    private static Dao<Candidata, Long> candidataLongDao = null;
    private static RuntimeExceptionDao<Candidata, Long> candidataLongRuntimeExceptionDao = null;

    public CandidatasDao(Context context) {
        super(context);
    }

    public Dao<Candidata, Long> getCandidataDao() throws SQLException {
        if (candidataLongDao == null) {
            candidataLongDao = getDao(Candidata.class);
        }
        return candidataLongDao;
    }

    /**
     * Same lazy caching for the ORMLite wrapper whose methods rethrow SQL failures as unchecked
     * RuntimeExceptions.
     */
    public RuntimeExceptionDao<Candidata, Long> getCandidataRuntimeExceptionDao() throws SQLException {
        if (candidataLongRuntimeExceptionDao == null) {
            candidataLongRuntimeExceptionDao = getRuntimeExceptionDao(Candidata.class);
        }
        return candidataLongRuntimeExceptionDao;
    }

    /**
     * The name and user pair acts as the natural key. When no row matches, the candidate is saved
     * under its own id and read back by that id. When a row matches, its id is copied onto the
     * candidate so createOrUpdate overwrites that row rather than adding a second one. The name
     * parameter is used only for the lookup and is not written onto the candidate.
     */
    public long insertOrUpdate(Candidata candidata, String nombre, String usuario) throws SQLException {
        long id_oficina;

        final Candidata[] candidatas = {null};

        candidatas[0] = getCandidataRuntimeExceptionDao().queryForFirst(
                getCandidataRuntimeExceptionDao().queryBuilder().where()
                        .eq("name", nombre).and()
                        .eq("user", usuario)
                        .prepare());

        if (candidatas[0] == null) {
            candidata.setUser(usuario);
            // The id -1 is the sentinel that tells insert to keep whatever id the candidate
            // already carries.
            insert(candidata, -1);
            id_oficina = getCandidata(candidata.get_id()).get_id();

        } else {
            candidata.setUser(usuario);
            candidata.set_id(candidatas[0].get_id());
            insert(candidata, candidatas[0].get_id());
            id_oficina = candidata.get_id();
        }

        return id_oficina;
    }


    /**
     * Returns false only when an SQLException occurs, which is logged and not rethrown, so callers
     * learn of failure only through the boolean.
     */
    public boolean insert(com.galsalia.oficinavirtual.dao.Candidata candidata, long id) {
        boolean isSaved = false;

        try {
            if (id != -1)
                candidata.set_id(id);

            Dao<Candidata, Long> mdao = getCandidataDao();

            SessionBean session = SessionBean.getInstance();
            // The zone is overwritten from the session on every save, so any zone already on the
            // incoming object is discarded.
            candidata.setZona(String.valueOf(session.getZona()));

            System.out.println("Guardando un candidata --> " + candidata.toString());

            mdao.createOrUpdate(candidata);
            isSaved = true;

        } catch (SQLException e) {
            e.printStackTrace();
            System.err.println("No se pudo insertar el record " + candidata.get_id());
        }

        return isSaved;
    }


    /**
     * Deletes the session user's rows that are already marked as synced. A result of false covers
     * both a database error and zero matching rows, so an empty table also reports false.
     */
    public boolean deleteSynced() {
        boolean deleted = true;
        DeleteBuilder dbuilder = null;
        SessionBean session = SessionBean.getInstance();

        try {
            dbuilder = getCandidataRuntimeExceptionDao().deleteBuilder();
            dbuilder.where().eq("user", session.getUid()).and().eq("isSync", true);

            System.out.println(dbuilder.prepareStatementString());

            int result = getCandidataRuntimeExceptionDao().delete(dbuilder.prepare());
            if (result < 1)
                deleted = false;

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            deleted = false;
        }

        return deleted;
    }


    /**
     * Removes every row for the given user regardless of sync state; as in deleteSynced, zero
     * deleted rows also yields false.
     */
    public boolean deleteAll(String usuario) {
        boolean deleted = true;
        DeleteBuilder dbuilder = null;

        try {
            dbuilder = getCandidataRuntimeExceptionDao().deleteBuilder();
            dbuilder.where().eq("user", usuario);

            System.out.println(dbuilder.prepareStatementString());

            int result = getCandidataRuntimeExceptionDao().delete(dbuilder.prepare());
            if (result < 1)
                deleted = false;

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            deleted = false;
        }

        return deleted;
    }


    /**
     * The id is matched with LIKE on _id. A missing row gives null from queryForFirst, while an
     * SQLException leaves the blank Candidata created above as the result.
     */
    public Candidata getCandidata(long id) {
        Candidata candidata = new Candidata();

        try {
            candidata = getCandidataRuntimeExceptionDao().queryForFirst(
                    getCandidataDao().queryBuilder().
                            where().like("_id", id).prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return candidata;
    }


    /**
     * Each element is saved with its own name as the lookup key, and one failure does not stop the
     * loop. insert catches its own SQLException, so only exceptions thrown during the lookup or
     * read-back set hasError. A null array returns true.
     */
    public boolean saveList(Candidata[] lista, String user) {
        boolean hasError = false;

        if (lista != null) {
            for (Candidata candidata : lista) {
                try {
                    insertOrUpdate(candidata, String.valueOf(candidata.getName()), user);
                } catch (Exception e) {
                    hasError = true;
                }
            }
        }

        return (!hasError);
    }


    /**
     * List overload with the same per-element logic and the same meaning for its result.
     */
    public boolean saveList(List<Candidata> lista, String user) {
        boolean hasError = false;

        if (lista != null) {
            for (Candidata candidata : lista) {
                try {
                    insertOrUpdate(candidata, String.valueOf(candidata.getName()), user);
                } catch (Exception e) {
                    hasError = true;
                }
            }
        }

        return (!hasError);
    }


    /**
     * Returns rows of one type for the user; an SQLException leaves the empty list as the result.
     */
    public List<Candidata> getLista(String usuario, int tipo) {
        List<Candidata> lista_candidatas = new ArrayList<>();

        try {
            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            qb.where().eq("user", usuario).and().eq("type", tipo);

            lista_candidatas = getCandidataRuntimeExceptionDao().query(qb.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lista_candidatas;
    }


    /**
     * Fixed to type 3, which is the set that getListaCandidatasSinContratos filters.
     */
    public List<Candidata> getCandidatas(String usuario) {
        List<Candidata> lista_candidatas = new ArrayList<>();

        try {
            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            qb.where().eq("user", usuario).and().eq("type", 3);

            lista_candidatas = getCandidataRuntimeExceptionDao().query(qb.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lista_candidatas;
    }


    /**
     * Fixed to type 1, the set that getLista72Hrs scans for past alarms.
     */
    public List<Candidata> getContactos(String usuario) {
        List<Candidata> lista_contactos = new ArrayList<>();

        try {
            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            qb.where().eq("user", usuario).and().eq("type", 1);

            System.out.println(qb.prepareStatementString());

            lista_contactos = getCandidataRuntimeExceptionDao().query(qb.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lista_contactos;
    }


    /**
     * Rows with isSync false are those written or changed locally and not yet synchronized;
     * updateEstatus puts rows into this state.
     */
    public List<Candidata> getListaNoSinc(String usuario) {
        List<Candidata> lista_candidatas = new ArrayList<>();

        try {
            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            qb.where().eq("user", usuario).and().eq("isSync", false);

            lista_candidatas = getCandidataRuntimeExceptionDao().query(qb.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lista_candidatas;
    }


    /**
     * Loads the user's type-3 candidates and all of the user's contracts, then removes any
     * candidate whose name equals a contract's nombre, apellidoPaterno and apellidoMaterno joined
     * by single spaces. For example, a contract with Ana, Ruiz and Soto removes only a candidate
     * named exactly "Ana Ruiz Soto", so case and spacing must match.
     */
    public List<Candidata> getListaCandidatasSinContratos(String uid) {
        List<Candidata> lista_candidatas = new ArrayList<>();
        List<Contratos> lista_contratos;

        try {
            ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());

            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            QueryBuilder<Contratos, Long> qb2 = contratosDao.getContratosDao().queryBuilder();

            qb.where().eq("user", uid).and().eq("type", 3);
            qb2.where().eq("user", uid);

            lista_candidatas = getCandidataRuntimeExceptionDao().query(qb.prepare());
            lista_contratos = contratosDao.getContratosRuntimeExceptionDao().query(qb2.prepare());


            // Matches are collected first and removed afterwards, because removing from
            // lista_candidatas while iterating it would throw ConcurrentModificationException. A
            // candidate that matches two contracts is added twice, which removeAll handles.
            List<Candidata> listToRemove = new ArrayList<>();

            for (Candidata candidataTmp : lista_candidatas) {
                for (Contratos contratos : lista_contratos) {
                    if (candidataTmp.getName().equals(
                            contratos.getNombre() + " " + contratos.getApellidoPaterno() +
                                    " " + contratos.getApellidoMaterno())) {
                        listToRemove.add(candidataTmp);
                    }
                }
            }

            lista_candidatas.removeAll(listToRemove);


        } catch (SQLException e) {
            e.printStackTrace();
        }


        return lista_candidatas;
    }


    /**
     * Selects the user's type-1 rows whose alarm is neither empty nor null. It promotes those
     * whose alarm time is already past, then returns the session user's type-2 rows, not rows
     * filtered by the user parameter.
     */
    public List<Candidata> getLista72Hrs(String user) {
        List<Candidata> lista_candidatas = new ArrayList<>();
        List<Candidata> lista_a_guardar = new ArrayList<>();

        //Formato de fecha de las alarmas
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            QueryBuilder<Candidata, Long> qb = getCandidataDao().queryBuilder();
            qb.where().eq("user", user).and().eq("type", 1).and().not().eq("alarm", "").and().isNotNull("alarm");

            System.out.println(qb.prepareStatementString());

            lista_candidatas = getCandidataRuntimeExceptionDao().query(qb.prepare());

            for (Candidata contactoTmp : lista_candidatas) {

                try {
                    String alarma = contactoTmp.getAlarm();
                    // An alarm that fails to parse throws inside the inner try, so that row is
                    // skipped and stays type 1 while the loop continues.
                    Date fecha_alarma = df.parse(alarma);

                    Date fecha_actual = new Date(System.currentTimeMillis());

                    // before() is strict, so an alarm equal to the current millisecond is not
                    // promoted yet.
                    if (fecha_alarma.before(fecha_actual)) {
                        contactoTmp.setType(2);
                        lista_a_guardar.add(contactoTmp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Saving goes through insertOrUpdate keyed by name and session uid, so each promoted
            // row is found by its name and overwritten with type 2.
            saveList(lista_a_guardar, SessionBean.getInstance().getUid());
            lista_candidatas = getLista(SessionBean.getInstance().getUid(), 2);


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lista_candidatas;
    }


    /**
     * Sets the new type, copies the candidate's alarm and marks the row unsynced, matching on _id.
     * Any exception or an update of zero rows returns false.
     */
    public boolean updateEstatus(int status, Candidata candidata) {
        boolean done = true;
        try {
            UpdateBuilder githubBuilder = getCandidataDao().updateBuilder();

            githubBuilder.updateColumnValue("type", status);
            githubBuilder.updateColumnValue("isSync", false);
            githubBuilder.updateColumnValue("alarm", candidata.getAlarm());

            githubBuilder.where().eq("_id", candidata.get_id());

            System.out.println(githubBuilder.prepareStatementString());

            int result = getCandidataDao().update(githubBuilder.prepare());

            if (result < 1) done = false;

        } catch (Exception e) {
            done = false;
        }

        return done;
    }


    /**
     * Despite its name, isEmpty holds the count of the user's unsynced rows. Any exception is
     * swallowed and leaves it at 0, so 0 means either nothing pending or a failed count.
     */
    public long getCambiosPendientes(String usuario) {
        long isEmpty = 0;

        try {
            QueryBuilder<Candidata, Long> queryBuilder = getCandidataDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("user", usuario).and().eq("isSync", false);

            isEmpty = getCandidataDao().countOf(queryBuilder.prepare());

        } catch (Exception e) {
        }

        return isEmpty;
    }


}
