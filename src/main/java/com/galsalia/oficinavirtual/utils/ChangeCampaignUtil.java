// Wipes the coordinator's data of the last campaign (orders, promotions, fullerettes, their stencil,
// downs, contracts and brochures) so that the next synchronization loads the new campaign or zone.
package com.galsalia.oficinavirtual.utils;

import android.content.Context;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.PromocionesPedidoDao;

public class ChangeCampaignUtil {

    /**
     * Deletes the references of the last campaign. The DAOs report "nothing deleted" as false, which is
     * not an error here, so only an exception makes this return false.
     */
    public static boolean clearCampaignReferences() {
        try {
            SessionBean sessionBean = SessionBean.getInstance();
            Context context = sessionBean.getApplicationContext();
            String uid = sessionBean.getUid();

            new PedidoStencilDao(context).deleteAll(uid);
            new PedidosDao(context).deleteAll(uid, false);
            new PromocionesPedidoDao(context).deleteAll(uid);
            new FullerettesDao(context).deleteAll(uid);
            new FulleretteStencilDao(context).deleteAll(uid);
            new BajasFulleretteDao(context).deleteAll(uid);
            new ContratosDao(context).deleteAll(uid);
            new CatalogoDao(context).deleteAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
