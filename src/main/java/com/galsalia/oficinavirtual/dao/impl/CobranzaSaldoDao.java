/*
 * Stores and looks up CobranzaSaldo rows through ORMLite DAOs taken from the DatabaseHelper
 * superclass and kept in static fields that all instances share. Every write goes through insert,
 * which calls createOrUpdate, so a record whose id already exists overwrites that row.
 * insertOrUpdate first finds a row with the same numeroFullerette, numeroPedido, tipoMovimiento
 * and anticipo and reuses its id. saveList either clears a user's rows and reinserts them, or
 * merges each item through insertOrUpdate. Read methods build one where-clause per filter; the
 * getLista overloads turn a section name into a fixed tipoMovimiento, anticipo or aplicado filter
 * plus an ordering.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CobranzaSaldoDao extends DatabaseHelper {
    /**
     * Set lazily by getCobranzaDao and static, so the DAO made by the first instance that asks for
     * it is reused by every later instance.
     */
    private static Dao<CobranzaSaldo, Long> cobranzaDao;
    private static RuntimeExceptionDao<CobranzaSaldo, Long> cobranzaRuntimeExceptionDao;

    public CobranzaSaldoDao( Context context ) {
        super( context );
    }

    public Dao<CobranzaSaldo, Long> getCobranzaDao() throws SQLException {
        if( cobranzaDao == null ) {
            cobranzaDao = getDao( CobranzaSaldo.class );
        }
        return cobranzaDao;
    }

    /**
     * The RuntimeExceptionDao wraps SQLException in an unchecked exception, so a failure while a
     * query runs through it is not caught by the SQLException handlers below; only errors while
     * the query is being built are caught.
     */
    public RuntimeExceptionDao<CobranzaSaldo, Long> getCobranzaRuntimeExceptionDao() throws SQLException {
        if( cobranzaRuntimeExceptionDao == null ) {
            cobranzaRuntimeExceptionDao = getRuntimeExceptionDao( CobranzaSaldo.class );
        }
        return cobranzaRuntimeExceptionDao;
    }

    /**
     * Merges one record under userName and returns its id. Example: if a row with id 12 has the
     * same four key values, cobranza gets id 12 and replaces that row, and 12 is returned; if none
     * matches, cobranza is saved with its own id and that id is read back.
     */
    public long insertOrUpdate( CobranzaSaldo cobranza, String userName ) throws SQLException {
        final QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
        queryBuilder.where()
                .eq( "numeroFullerette", cobranza.getNumeroFullerette() )
                .and()
                .eq( "numeroPedido", cobranza.getNumeroPedido() )
                .and()
                .eq( "tipoMovimiento", cobranza.getTipoMovimiento() )
                .and()
                .eq( "anticipo", cobranza.isAnticipo() );
        // queryForFirst gives null when no row has all four key values, and that selects the
        // insert branch.
        CobranzaSaldo item = getCobranzaRuntimeExceptionDao().queryForFirst( queryBuilder.prepare() );
        if( item == null ) {
            cobranza.setUser( userName );
            insert( cobranza, -1 );
            // Passing -1 to insert keeps whatever id cobranza already has; the row is then reread
            // by that id to get the stored id to return.
            item = getCobranzaSaldo( cobranza.get_id() );
            return item.get_id();
        } else {
            cobranza.setUser( userName );
            cobranza.set_id( item.get_id() );
            insert( cobranza, item.get_id() );
            return cobranza.get_id();
        }
    }

    /**
     * Toggles aplicado: "1" becomes "0", and any other number becomes "1". A null or non-numeric
     * value makes parseInt throw, which is caught, so the method returns false and the record is
     * not saved.
     */
    public boolean updateAplicado( CobranzaSaldo cobranzaSaldo ) {
        try {
            System.out.println( "Cambiando el estatus a cobranza Saldo " + cobranzaSaldo );
            if( Integer.parseInt(cobranzaSaldo.getAplicado()) == 1 ) {
                cobranzaSaldo.setAplicado("0");
            } else {
                cobranzaSaldo.setAplicado("1");
            }
            insert( cobranzaSaldo, cobranzaSaldo.get_id() );
        } catch( Exception e ) {
            return false;
        }
        return true;
    }

    /**
     * An _id of -1 means keep the entity's current id; any other value replaces it first.
     * createOrUpdate inserts when no row has that id and updates otherwise. Returns false only
     * when a SQLException is thrown, after logging the id to stderr.
     */
    public boolean insert( CobranzaSaldo cobranza, long _id ) {
        boolean result;
        try {
            if( _id != -1 ) {
                cobranza.set_id( _id );
            }
            Dao<CobranzaSaldo, Long> mdao = getCobranzaDao();
            mdao.createOrUpdate( cobranza );
            result = true;
        } catch( SQLException e ) {
            System.err.println( "No se pudo insertar el record " + cobranza.get_id() );
            result = false;
        }
        return result;
    }

    public CobranzaSaldo getCobranzaSaldo( long id ) {
        CobranzaSaldo cor = new CobranzaSaldo();
        try {
            // _id is matched with LIKE against the numeric id. When nothing matches, the null from
            // queryForFirst is returned; only a SQLException leaves the blank new CobranzaSaldo in
            // place.
            cor = getCobranzaRuntimeExceptionDao().queryForFirst( getCobranzaDao().queryBuilder().where().like( "_id", id ).prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return cor;
    }

    /**
     * tipoMovimiento uses LIKE, so SQL wildcards in the argument widen the match; only the first
     * matching row is returned, or null if none matches.
     */
    public CobranzaSaldo getCobranzaSaldo( String numero_fullerette, int anoPedido, int campanaPedido, String tipoMovimiento ) {
        CobranzaSaldo cor = new CobranzaSaldo();
        try {
            QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
            queryBuilder.where().eq( "numeroFullerette", numero_fullerette ).and()
                    .eq( "anoPedido", anoPedido ).and()
                    .eq( "campanaPedido", campanaPedido ).and()
                    .like( "tipoMovimiento", tipoMovimiento );
            cor = getCobranzaRuntimeExceptionDao().queryForFirst( queryBuilder.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return cor;
    }



    /**
     * Returns every row for one fullerette, or the empty list if building the query fails.
     */
    public List<CobranzaSaldo> getCobranzaSaldoLista( String numero_fullerette ) {
        List<CobranzaSaldo> cor = new ArrayList<>();
        try {
            QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
            queryBuilder.where().eq( "numeroFullerette", numero_fullerette );
            cor = getCobranzaRuntimeExceptionDao().query( queryBuilder.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return cor;
    }

    /**
     * First row for the fullerette with the given anticipo flag, with tipoMovimiento matched by
     * LIKE; null when nothing matches.
     */
    public CobranzaSaldo getCobranzaSaldoDistribucion(
            String numero_fullerette, String tipoMovimiento, boolean anticipo ) {
        CobranzaSaldo cor = new CobranzaSaldo();
        try {
            QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
            queryBuilder.where().eq( "numeroFullerette", numero_fullerette ).and()
                    .like( "tipoMovimiento", tipoMovimiento ).and()
                    .eq( "anticipo", anticipo );
            cor = getCobranzaRuntimeExceptionDao().queryForFirst( queryBuilder.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return cor;
    }

    public List<CobranzaSaldo> getCobranzaSaldoAplicada(
            String user, String tipoMovimiento, boolean anticipo, String aplicado ) {
        List<CobranzaSaldo> cor = new ArrayList<>();
        try {
            QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
            // A null aplicado drops that condition, so rows with any aplicado value are returned.
            if( aplicado != null ) {
                queryBuilder.where().eq( "user", user ).and()
                        .eq( "tipoMovimiento", tipoMovimiento ).and()
                        .eq( "anticipo", anticipo ).and()
                        .eq( "aplicado", aplicado );
            } else {
                queryBuilder.where().eq( "user", user ).and()
                        .eq( "tipoMovimiento", tipoMovimiento ).and()
                        .eq( "anticipo", anticipo );
            }
            cor = getCobranzaRuntimeExceptionDao().query( queryBuilder.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return cor;
    }

    /**
     * Removes every row stamped with this user; any exception is swallowed, so callers can't tell
     * whether the delete happened.
     */
    public void deleteFromUser( String user ) {
        try {
            DeleteBuilder<CobranzaSaldo, Long> deleteBuilder = getCobranzaDao().deleteBuilder();
            deleteBuilder.where().eq( "user", user );
            getCobranzaDao().delete( deleteBuilder.prepare() );
        } catch( Exception e ) {
        }
    }

    /**
     * Synchronized on this instance so two saves through the same object don't overlap. With
     * cleanup, all of the user's rows are deleted first and each item is inserted with its own id;
     * without it, each item is merged by key. Returns true for a null list or when no item threw.
     */
    public synchronized boolean saveList( List<CobranzaSaldo> list, String userName, boolean cleanup, boolean anticipo ) {
        boolean error = false;
        if( list != null ) {
            if( cleanup ) {
                deleteFromUser( userName );
            }
            for( CobranzaSaldo item : list ) {
                // Both branches change the caller's objects: user and anticipo are written into
                // each item before it is saved.
                if( cleanup ) {
                    try {
                        item.setUser( userName );
                        item.setAnticipo( anticipo );
                        insert( item, -1 );
                    } catch( Exception e ) {
                        e.printStackTrace();
                        error = true;
                    }
                } else {
                    try {
                        item.setAnticipo( anticipo );
                        insertOrUpdate( item, userName );
                    } catch( Exception e ) {
                        error = true;
                    }
                }
            }
        }
        return !error;
    }

    /**
     * Limits rows to the user and to the fullerette numbers that FullerettesDao lists for that
     * user and sector. Section names are compared case-insensitively; an empty or unknown section
     * applies only those two filters. tipoMovimiento is compared with a leading space, for example
     * " 6" for both anticipos and cancelaciones, which differ only by the anticipo flag.
     */
    public List<CobranzaSaldo> getLista( String user, String sector, String orden, boolean asc, String seccion ) {
        List<CobranzaSaldo> lista = new ArrayList<>();
        try {
            QueryBuilder<CobranzaSaldo, Long> query = getCobranzaDao().queryBuilder();
            // A new FullerettesDao is built from the session's context on every call.
            FullerettesDao fullerettesDao = new FullerettesDao( SessionBean.getInstance().getContext() );
            if( TextUtils.isEmpty( seccion ) ) {
                query.where().eq( "user", user ).and().
                        in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else if( seccion.equalsIgnoreCase( "anticipos" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 6" )
                        .and().eq( "anticipo", true )
                        .and().in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else if( seccion.equalsIgnoreCase( "cancelaciones" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 6" )
                        .and().eq( "anticipo", false )
                        .and().in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else if( seccion.equalsIgnoreCase( "distribucion" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 1" )
                        .and().eq( "aplicado", 0 )
                        .and().in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else if( seccion.equalsIgnoreCase( "cobranza" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 3" )
                        .and().in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else if( seccion.equalsIgnoreCase( "cuenta mala" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 5" )
                        .and().in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            } else {
                query.where().eq( "user", user ).and().
                        in( "numeroFullerette", fullerettesDao.getListaSectorFullerettes( user, sector ) );
            }
            // "campana" sorts by year in the requested direction but by campaign in the opposite
            // direction, so asc gives anoPedido asc, campanaPedido desc. Any other value is passed
            // to orderBy as a column name.
            if( orden.equalsIgnoreCase( "campana" ) ) {
                if( asc ) {
                    query.orderByRaw( "anoPedido asc, campanaPedido desc" );
                } else {
                    query.orderByRaw( "anoPedido desc, campanaPedido asc" );
                }
            } else {
                query.orderBy( orden, asc );
            }

            lista = getCobranzaRuntimeExceptionDao().query( query.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Same section filters as the sector overload but without the fullerette restriction; a null
     * section filters by user only.
     */
    public List<CobranzaSaldo> getLista( String user, String orden, boolean asc, String seccion ) {
        List<CobranzaSaldo> lista = new ArrayList<>();
        try {
            QueryBuilder<CobranzaSaldo, Long> query = getCobranzaDao().queryBuilder();
            if( seccion == null ) {
                query.where().eq( "user", user );
            } else if( seccion.equalsIgnoreCase( "anticipos" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 6" )
                        .and().eq( "anticipo", true );


            } else if( seccion.equalsIgnoreCase( "cancelaciones" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 6" )
                        .and().eq( "anticipo", false );
            } else if( seccion.equalsIgnoreCase( "distribucion" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 1" )
                        .and().eq( "aplicado", 0 );
            } else if( seccion.equalsIgnoreCase( "cobranza" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 3" );
            } else if( seccion.equalsIgnoreCase( "cuenta mala" ) ) {
                query.where().eq( "user", user )
                        .and().eq( "tipoMovimiento", " 5" );
            } else {
                query.where().eq( "user", user );
            }
            // A null orden makes equalsIgnoreCase throw a NullPointerException, which this
            // overload catches, so it returns the empty list.
            if( orden.equalsIgnoreCase( "campana" ) ) {
                if( asc ) {
                    query.orderByRaw( "anoPedido asc, campanaPedido desc" );
                } else {
                    query.orderByRaw( "anoPedido desc, campanaPedido asc" );
                }
            } else {
                query.orderBy( orden, asc );
            }
            lista = getCobranzaRuntimeExceptionDao().query( query.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        catch( NullPointerException e ) {
        }
        return lista;
    }

    /**
     * tipo is matched exactly, not with LIKE, so it must have the same spacing as the stored
     * value, as in the " 3" used elsewhere.
     */
    public List<CobranzaSaldo> getLista( String no_fullerette, String tipo ) {
        List<CobranzaSaldo> lista = new ArrayList<>();
        try {
            QueryBuilder<CobranzaSaldo, Long> query = getCobranzaDao().queryBuilder();
            query.where().eq( "numeroFullerette", no_fullerette )
                    .and().eq( "tipoMovimiento", tipo );
            lista = getCobranzaRuntimeExceptionDao().query( query.prepare() );
        } catch( SQLException e ) {
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * setCountOf turns the query into a COUNT, and the only condition is tipoMovimiento " 3". SQL
     * errors are not caught here; they reach the caller.
     */
    public long getTotalRegistrosCoranza( String user ) throws Exception {
        QueryBuilder<CobranzaSaldo, Long> queryBuilder = getCobranzaDao().queryBuilder();
        queryBuilder.setCountOf( true );
        queryBuilder.where().eq( "tipoMovimiento", " 3" );
        return getCobranzaDao().countOf( queryBuilder.prepare() );
    }

    //Apagar o prender el switch de la transaccion pendiente

    public long switchTransaccionPendiente( CobranzaSaldo cobranzaSaldo, boolean valor ) throws Exception {
        // Writes the offline-modification flag and merges the record under the session user's uid,
        // returning the stored id, or 0 when cobranzaSaldo is null.
        if( cobranzaSaldo != null ) {
            cobranzaSaldo.setModificacionOffLine( valor );
            return insertOrUpdate( cobranzaSaldo, SessionBean.getInstance().getUid() );
        }
        return 0;
    }
}
