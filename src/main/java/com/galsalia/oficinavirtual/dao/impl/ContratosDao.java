/*
 * Stores and reads contract records (Contratos) for each user through ORMLite, on top of the app's
 * DatabaseHelper. saveList is the main write path. It can first wipe the user's rows, then marks
 * the attached photos as synced, then upserts each record through insertOrUpdate and insert.
 * insertOrUpdate matches rows by ContratoId and keeps the local _id. The read methods filter by
 * the user column: the visible contract list, pending-photo counts and lists, matching against
 * candidates and the sales total. Both ORMLite DAO handles are static, so every instance shares
 * them once they are created.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContratosDao extends DatabaseHelper {

    private static final String LOG_TAG = ContratosDao.class.getSimpleName();

    /**
     * Created lazily by the getters below and kept in static fields, so the first instance to call
     * a getter fixes the handle that all later instances reuse.
     */
    private static Dao<Contratos, Long> contratosDao;
    private static RuntimeExceptionDao<Contratos, Long> contratosRuntimeExceptionDao;

    public ContratosDao(Context context) {
        super(context);
    }

    public Dao<Contratos, Long> getContratosDao() throws SQLException {
        if (contratosDao == null) {
            contratosDao = getDao(Contratos.class);
        }
        return contratosDao;
    }

    public RuntimeExceptionDao<Contratos, Long> getContratosRuntimeExceptionDao() throws SQLException {
        if (contratosRuntimeExceptionDao == null) {
            contratosRuntimeExceptionDao = getRuntimeExceptionDao(Contratos.class);
        }
        return contratosRuntimeExceptionDao;
    }

    /**
     * Finds the existing row whose ContratoId matches. If there is none, it inserts with -1 so the
     * object's own id is kept, then reloads the row by _id and returns it. If a match exists, it
     * copies that row's _id so createOrUpdate updates it. Example: ContratoId 1203 already stored
     * as _id 7 gives contrato _id 7, row 7 is overwritten, and 7 is returned.
     */
    public long insertOrUpdate(Contratos contrato, long id_contrato, String userName) throws SQLException {
        final Contratos item = getContratosRuntimeExceptionDao().queryForFirst(getContratosRuntimeExceptionDao().queryBuilder()
                .where().like("ContratoId", id_contrato).prepare());
        if (item == null) {
            contrato.setUser(userName);
            insert(contrato, -1);
            return getContratosGeneratedId(contrato.get_id()).get_id();
        } else {
            contrato.setUser(userName);
            contrato.set_id(item.get_id());
            insert(contrato, item.get_id());
            return contrato.get_id();
        }
    }

    /**
     * An _id of -1 means keep whatever id the object already has. createOrUpdate inserts when that
     * id is absent and updates otherwise. An SQLException is reported only through the false
     * result.
     */
    public boolean insert(Contratos contrato, long _id) {
        boolean result;
        try {
            if (_id != -1) {
                contrato.set_id(_id);
            }
            Dao<Contratos, Long> mdao = getContratosDao();
            System.out.println("Guardando un contrato --> " + contrato.toString());
            mdao.createOrUpdate(contrato);
            result = true;
        } catch (SQLException e) {
            System.err.println("No se pudo insertar el record " + contrato.get_id());
            result = false;
        }
        return result;
    }

    /**
     * queryForFirst returns null when no row matches, so the fresh Contratos is returned only when
     * an SQLException is thrown.
     */
    public Contratos getContratosGeneratedId(long id) {
        Contratos cor = new Contratos();
        try {
            cor = getContratosRuntimeExceptionDao().queryForFirst(getContratosDao().queryBuilder().where().like("_id", id).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cor;
    }

    public Contratos getContratosId(long id) {
        Contratos cor = new Contratos();
        try {
            cor = getContratosRuntimeExceptionDao().queryForFirst(getContratosDao().queryBuilder().where().like("contratoId", id).prepare());
        } catch (SQLException e) {

        }
        return cor;
    }


    /**
     * Returns the phone of the first contract whose fulleretteModificada equals the given id, or
     * null when nothing matches or the query fails.
     */
    public String getContractPhone(int fullereteID) {
        try {
            Contratos result = getContratosRuntimeExceptionDao().queryForFirst(getContratosDao().queryBuilder().where().like("fulleretteModificada", fullereteID).prepare());
            return (result != null) ? result.getTelefono() : null;
        } catch (SQLException e) {
            return null;
        }

    }


    /**
     * Synchronized so the optional delete and the upserts of one call don't interleave with
     * another save. A failing item does not stop the loop; the method returns false if any item
     * threw. A null list returns true.
     */
    public synchronized boolean saveList(List<Contratos> list, String userName, boolean cleaunup) {
        boolean er = false;
        if (list != null) {
            if (cleaunup)
                deleteAll(userName);
            for (Contratos item : list) {
                try {
                    // Each photo that is already present on the incoming record is marked synced,
                    // so getCountPhotosNoSync will not count it as pending.
                    if (item.getFotoINE() != null)
                        item.setFotoINESinc(true);
                    if (item.getFotoINEB() != null)
                        item.setFotoINEBSinc(true);
                    if (item.getFotoDomicilio() != null)
                        item.setFotoDomicilioSinc(true);
                    insertOrUpdate(item, item.getContratoId(), userName);
                } catch (Exception e) {
                    er = true;
                }
            }
        }
        return !er;
    }


    /**
     * Returns the user's contracts with PedidoId other than 0, ordered ascending by TipoContrato.
     * On error the result is an empty list.
     */
    public List<Contratos> getLista(String user) {
        List<Contratos> lista = new ArrayList<>();
        try {
            QueryBuilder<Contratos, Long> query = getContratosDao().queryBuilder();
            query.where().eq("user", user)
                    .and().not().eq("PedidoId", 0);
            query.orderBy("TipoContrato", true);
            lista = getContratosRuntimeExceptionDao().query(query.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Adds three separate counts, one per photo column whose value is non-null and whose sync flag
     * is false, so a row with two pending photos counts twice. Example: one row with fotoINE and
     * fotoDomicilio pending gives 1 + 0 + 1 = 2. If a later query fails, the counts already taken
     * are still summed.
     */
    public long getCountPhotosNoSync(String user) {
        long countINE = 0;
        long countAddress = 0;
        long countINEB = 0;
        try {
            countINE = getContratosDao().queryBuilder().where().eq("user", user).and().isNotNull("fotoINE")
                    .and().eq("isFotoINESinc", false).countOf();

            countINEB = getContratosDao().queryBuilder().where().eq("user", user)
                    .and().isNotNull("fotoINEB").and().eq("isFotoINEBSinc", false).countOf();

            countAddress = getContratosDao().queryBuilder().where().eq("user", user).and()
                    .isNotNull("fotoDomicilio").and().eq("isFotoDomicilioSinc", false).countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countINE + countINEB + countAddress;
    }

    public List<Contratos> getListPhotosNoSync(String user) {
        List<Contratos> lista = new ArrayList<>();
        try {
            QueryBuilder<Contratos, Long> queryBuilder = getContratosDao().queryBuilder();
            // user AND (any photo pending sync)
            Where<Contratos, Long> where = queryBuilder.where();
            where.and(where.eq("user", user),
                    where.or(where.eq("isFotoINESinc", false), where.eq("isFotoDomicilioSinc", false),
                            where.eq("isFotoINEBSinc", false)));
            System.out.println(" Query de las fotos pendientes :  " + queryBuilder.prepareStatementString());
            lista = getContratosDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Loads the user's contracts with PedidoId other than 0 and flags each one whose full name
     * matches a candidate. On error the list built so far is returned.
     */
    public List<Contratos> getListaRelacionCandidata(String user) {


        List<Contratos> listaContratos = new ArrayList<>();
        try {
            CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
            candidatasDao.getCandidataDao().queryBuilder();
            QueryBuilder<Contratos, Long> queryContratos = getContratosDao().queryBuilder();
            queryContratos.where()
                    .eq("user", user)
                    .and().not().eq("PedidoId", 0);
            listaContratos = getContratosRuntimeExceptionDao().query(queryContratos.prepare());

            // Candidates are fetched for the session uid, not for the user argument.
            List<Candidata> listaCandidatas = candidatasDao.getCandidatas(SessionBean.getInstance().getUid());

            // Marcar los contratos cuyo nombre completo coincide con una candidata
            for (Contratos contratosTmp : listaContratos) {

                for (Candidata candidataTmp : listaCandidatas) {

                    // The full name is built as Nombre, ApellidoPaterno and ApellidoMaterno joined
                    // by single spaces, then compared with exact, case-sensitive equals. For
                    // example, "Ana López Ruiz" matches only that exact string. The flag is only
                    // ever set to true here, never cleared.
                    if (((contratosTmp.getNombre() + " " + contratosTmp.getApellidoPaterno() + " " + contratosTmp.getApellidoMaterno())).equals(candidataTmp.getName())) {
                        contratosTmp.setExistsInCandidatas(true);
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listaContratos;
    }


    /**
     * Returns false both on error and when no row was deleted, so a user with no stored contracts
     * also yields false. saveList does not check this result.
     */
    public boolean deleteAll(String user) {
        boolean result = true;
        try {
            DeleteBuilder<Contratos, Long> deleteBuilder = getContratosDao().deleteBuilder();
            deleteBuilder.where().eq("user", user);
            System.out.println(deleteBuilder.prepareStatementString());

            int i = getContratosRuntimeExceptionDao().delete(deleteBuilder.prepare());
            if (i < 1) {
                result = false;
            }

        } catch (SQLException e) {
            System.err.println("Error borrando registros " + e.getLocalizedMessage());
            result = false;
        }
        return result;
    }


    /**
     * Calcular el total de las ventas de un usuario
     */
    public double totalVenta(String user) {
        // Sums getImporte over all of the user's rows, including those with PedidoId 0 that
        // getLista leaves out. If any exception is thrown, the total accumulated so far is
        // returned.
        double tot = 0;
        try {
            QueryBuilder<Contratos, Long> queryBuilder = getContratosDao().queryBuilder();
            queryBuilder.where().eq("user", user);
            List<Contratos> list = getContratosDao().query(queryBuilder.prepare());
            for (Contratos contratos : list) {
                tot += contratos.getImporte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tot;
    }
}
