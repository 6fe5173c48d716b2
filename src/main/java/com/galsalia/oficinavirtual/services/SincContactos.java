// Sync service for the contacts section of SincronizacionActivity: uploads the contacts and
// candidates added on the phone, then downloads the full list again.
// Progress is the counter SessionBean.getSincronizacionContactos(user): 0..2, 2 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoParams;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoResponse;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosParams;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosResponse;
import com.galsalia.oficinavirtual.networking.request.AgregarContactoSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.ObtenerContactosSpiceRequest;

public class SincContactos extends SincSeccion {

    public SincContactos() {
        super(2);
    }

    @Override
    protected int getPaso() {
        return SessionBean.getInstance().getSincronizacionContactos(user);
    }

    @Override
    protected void setPaso(int paso) {
        SessionBean.getInstance().setSincronizacionContactos(user, paso);
    }

    @Override
    protected void iniciaPaso(int paso) {
        switch (paso) {
            case 1:
                stepOne();
                break;
            case 2:
                stepTwo();
                break;
        }
    }

    // 1: upload the contacts / candidates not synced yet
    private void stepOne() {
        CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
        AgregarContactoParams params = new AgregarContactoParams();
        params.setCandidatas(candidatasDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new AgregarContactoSpiceRequest(params), new Paso<AgregarContactoResponse>(1));
    }

    // 2: download the contacts / candidates (replaces the synced local ones)
    private void stepTwo() {
        SessionBean.getInstance().getManager().execute(
                new ObtenerContactosSpiceRequest(new ObtenerContactosParams()), new Paso<ObtenerContactosResponse>(2));
    }
}
