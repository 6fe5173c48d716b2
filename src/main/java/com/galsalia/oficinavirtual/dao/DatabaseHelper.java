/*
 * Opens the app's local SQLite database through ORMLite and builds its schema, one table per
 * persisted class. onCreate creates every table in a fixed list. onUpgrade either adds the single
 * table introduced at version 5 or, for lower target versions, ends the user session, clears
 * stored preferences and drops the tables. Both branches then hand over to onCreate to build the
 * schema again. Table configuration for the persisted classes comes from a raw resource passed to
 * the base helper.
 */
package com.galsalia.oficinavirtual.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name inside the app's database directory; changing it makes Android open a new, empty
     * database and leaves the old file in place.
     */
    private static final String DATABASE_NAME = "oficina_virtual.db";
    /**
     * Raising this value makes Android call onUpgrade on the next open, with the stored version as
     * oldVersion and this value as newVersion. With the value at 5, the newVersion >= 5 branch is
     * the one taken.
     */
    private static final int DATABASE_VERSION = 5;

    public DatabaseHelper(Context context) {
        // A null cursor factory keeps SQLite's default cursors; R.raw.ormlite_config supplies
        // ORMLite's table configuration for the persisted classes.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Runs when no database file exists yet, and is also called at the end of onUpgrade. Tables
     * are created in list order inside one try block, so the first SQLException skips every later
     * table and is only logged, leaving a partial schema without failing the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Coordinadora.class);
            TableUtils.createTable(connectionSource, Note.class);
            TableUtils.createTable(connectionSource, Fullerette.class);
            TableUtils.createTable(connectionSource, TransaccionesPendientes.class);
            TableUtils.createTable(connectionSource, Spread.class);
            TableUtils.createTable(connectionSource, Catalogo.class);
            TableUtils.createTable(connectionSource, ArticulosCampanas.class);
            TableUtils.createTable(connectionSource, MotivosCambio.class);
            TableUtils.createTable(connectionSource, ResumenCambio.class);
            TableUtils.createTable(connectionSource, DetalleCambioOPI.class);
            TableUtils.createTable(connectionSource, ResumenArticuloCambios.class);
            TableUtils.createTable(connectionSource, ResumenTotalesNotasCredito.class);
            TableUtils.createTable(connectionSource, ResumenArticuloNotasCredito.class);
            TableUtils.createTable(connectionSource, ResumenSaldoNotasCredito.class);
            TableUtils.createTable(connectionSource, StencilResumen.class);
            TableUtils.createTable(connectionSource, FulleretteStencil.class);
            TableUtils.createTable(connectionSource, BajasFullerette.class);
            TableUtils.createTable(connectionSource, PedidoStencil.class);
            TableUtils.createTable(connectionSource, PromocionesPedido.class);
            TableUtils.createTable(connectionSource, Pedido.class);
            TableUtils.createTable(connectionSource, Contratos.class);
            TableUtils.createTable(connectionSource, Candidata.class);
            TableUtils.createTable(connectionSource, CobranzaSaldo.class);
            TableUtils.createTable(connectionSource, Notificacion.class);
            TableUtils.createTable(connectionSource, OperacionPagoPendienteOPI.class);
            TableUtils.createTable(connectionSource, DireccionFullerette.class);
            TableUtils.createTable(connectionSource, PostalCode.class);
            TableUtils.createTable(connectionSource, Stencil.class);
            //FULLER-MANAGERS
            TableUtils.createTable(connectionSource, ManagerDashboard.class);
            // Manager tables are created in the same order in which onUpgrade drops them.
            TableUtils.createTable(connectionSource, ManagerZona.class);
            TableUtils.createTable(connectionSource, ManagerCreditNoteArticle.class);
            TableUtils.createTable(connectionSource, ManagerChangeItem.class);
            TableUtils.createTable(connectionSource, ManagerCreditNotesZoneData.class);
            TableUtils.createTable(connectionSource, ManagerChangesZoneData.class);

            // Table added at schema version 5; onUpgrade also creates it on its own for upgrades
            // to that version.
            TableUtils.createTable(connectionSource , ZoneFulleretteInfo.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create database", e);
        }
    }

    /**
     * Example: a device holding version 4 that opens with DATABASE_VERSION 5 gets oldVersion 4 and
     * newVersion 5. It takes the first branch and creates ZoneFulleretteInfo. oldVersion is used
     * only in the log message.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The branch depends only on the target version, so any upgrade to 5 or above keeps
            // the existing tables and their rows and only adds the new table.
            if (newVersion >= 5) {
                TableUtils.createTable(connectionSource , ZoneFulleretteInfo.class);
            } else {
                // The session is closed and preferences are cleared before the tables are dropped,
                // so the user starts over against an empty database.
                SessionBean sessionBean = SessionBean.getInstance();
                sessionBean.closeSesion();
                // The preferences singleton is built from the session bean's application context,
                // because this helper does not keep the context it was constructed with.
                FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(sessionBean.getApplicationContext());
                fullerPreferencesSingleton.clearPreferences();

                // Passing true makes ORMLite ignore drop errors, so a table that is absent in an
                // older schema does not stop the rest of the list.
                TableUtils.dropTable(connectionSource, Note.class, true);
                TableUtils.dropTable(connectionSource, Spread.class, true);
                TableUtils.dropTable(connectionSource, Catalogo.class, true);
                TableUtils.dropTable(connectionSource, ArticulosCampanas.class, true);
                TableUtils.dropTable(connectionSource, MotivosCambio.class, true);
                TableUtils.dropTable(connectionSource, ResumenCambio.class, true);
                TableUtils.dropTable(connectionSource, DetalleCambioOPI.class, true);
                TableUtils.dropTable(connectionSource, ResumenArticuloCambios.class, true);
                TableUtils.dropTable(connectionSource, ResumenTotalesNotasCredito.class, true);
                TableUtils.dropTable(connectionSource, ResumenArticuloNotasCredito.class, true);
                TableUtils.dropTable(connectionSource, ResumenSaldoNotasCredito.class, true);
                TableUtils.dropTable(connectionSource, StencilResumen.class, true);
                TableUtils.dropTable(connectionSource, FulleretteStencil.class, true);
                TableUtils.dropTable(connectionSource, BajasFullerette.class, true);
                TableUtils.dropTable(connectionSource, PedidoStencil.class, true);
                TableUtils.dropTable(connectionSource, PromocionesPedido.class, true);
                TableUtils.dropTable(connectionSource, Pedido.class, true);
                TableUtils.dropTable(connectionSource, Contratos.class, true);
                TableUtils.dropTable(connectionSource, Candidata.class, true);
                TableUtils.dropTable(connectionSource, CobranzaSaldo.class, true);
                TableUtils.dropTable(connectionSource, Notificacion.class, true);
                TableUtils.dropTable(connectionSource, OperacionPagoPendienteOPI.class, true);
                TableUtils.dropTable(connectionSource, DireccionFullerette.class, true);
                TableUtils.dropTable(connectionSource, Coordinadora.class, true);
                TableUtils.dropTable(connectionSource, PostalCode.class, true);
                TableUtils.dropTable(connectionSource, TransaccionesPendientes.class, true);
                TableUtils.dropTable(connectionSource, Fullerette.class, true);
                TableUtils.dropTable(connectionSource, Stencil.class, true);
                //MANAGERS
                TableUtils.dropTable(connectionSource, ManagerDashboard.class, true);
                TableUtils.dropTable(connectionSource, ManagerZona.class, true);
                TableUtils.dropTable(connectionSource, ManagerCreditNoteArticle.class, true);
                TableUtils.dropTable(connectionSource, ManagerChangeItem.class, true);
                TableUtils.dropTable(connectionSource, ManagerCreditNotesZoneData.class, true);
                TableUtils.dropTable(connectionSource, ManagerChangesZoneData.class, true);
            }
            // onCreate catches its own SQLException, so the catch below only sees failures from
            // the branch above.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // The exception is logged and swallowed, so Android still finishes the upgrade and
            // records newVersion. onUpgrade therefore does not run again for this version.
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }
    }
}
