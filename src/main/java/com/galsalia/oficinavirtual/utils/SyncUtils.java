// Checks and discards the coordinator's local changes that were not sent to the server yet
// (fullerettes, contacts, contract photos, delivered orders and pending payments), e.g. before a
// manager switches to another zone.
package com.galsalia.oficinavirtual.utils;

import android.content.Context;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;

public class SyncUtils {

    public static boolean areTherePendindCoordinatorItems() {
        SessionBean sessionBean = SessionBean.getInstance();
        Context context = sessionBean.getContext();
        String uid = sessionBean.getUid();

        long fullerettesCambios = new FullerettesDao(context).getCambiosPendientes(uid);
        long candidatasCambios = new CandidatasDao(context).getCambiosPendientes(uid);
        long contratosCambios = new ContratosDao(context).getCountPhotosNoSync(uid);
        long pedidosCambios = new PedidoStencilDao(context).getCambiosPendientes(uid);
        long transaccionesP = new TransaccionesPendientesDao(context).getTransaccionPendientesCount(uid);

        return fullerettesCambios != 0 || candidatasCambios != 0 || contratosCambios != 0
                || pedidosCambios != 0 || transaccionesP != 0;
    }

    /**
     * Drops the pending changes: the fullerettes' "to send" marks are reset, and the contacts, contracts,
     * orders and payments with pending changes are deleted (they are loaded again with the next zone).
     * Only the tables that have pending rows are touched, because the DAOs answer false when they
     * delete nothing.
     */
    public static boolean deletePendingChanges() {
        try {
            SessionBean sessionBean = SessionBean.getInstance();
            Context context = sessionBean.getContext();
            String uid = sessionBean.getUid();
            boolean ok = true;

            FullerettesDao fullerettesDao = new FullerettesDao(context);
            if (fullerettesDao.getCambiosPendientes(uid) != 0) {
                ok &= fullerettesDao.updateAllSinc(uid);
            }
            CandidatasDao candidatasDao = new CandidatasDao(context);
            if (candidatasDao.getCambiosPendientes(uid) != 0) {
                ok &= candidatasDao.deleteAll(uid);
            }
            ContratosDao contratosDao = new ContratosDao(context);
            if (contratosDao.getCountPhotosNoSync(uid) != 0) {
                ok &= contratosDao.deleteAll(uid);
            }
            PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(context);
            if (pedidoStencilDao.getCambiosPendientes(uid) != 0) {
                ok &= pedidoStencilDao.deleteAll(uid);
            }
            TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(context);
            if (transaccionesPendientesDao.getTransaccionPendientesCount(uid) != 0) {
                ok &= transaccionesPendientesDao.deleteAll(uid);
            }
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
