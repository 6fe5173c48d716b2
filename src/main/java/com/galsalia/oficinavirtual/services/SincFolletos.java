// Sync service for the brochures section of SincronizacionActivity: downloads the current
// catalogs, the brochures of the zone, the outlet brochures and the notifications.
// Progress is the counter SessionBean.getSincronizacionFolletos(user): 0..4, 4 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.FolletosOtrosResponse;
import com.galsalia.oficinavirtual.networking.model.FolletosOutletParams;
import com.galsalia.oficinavirtual.networking.model.FolletosOutletResponse;
import com.galsalia.oficinavirtual.networking.model.FolletosParams;
import com.galsalia.oficinavirtual.networking.model.FolletosResponse;
import com.galsalia.oficinavirtual.networking.model.NotificacionesParams;
import com.galsalia.oficinavirtual.networking.model.NotificacionesResponse;
import com.galsalia.oficinavirtual.networking.model.SoyFulleretteZonaParams;
import com.galsalia.oficinavirtual.networking.request.FolletosOutletRequest;
import com.galsalia.oficinavirtual.networking.request.FolletosRequest;
import com.galsalia.oficinavirtual.networking.request.FolletosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.NotificacionesSpiceRequest;

public class SincFolletos extends SincSeccion {

    public SincFolletos() {
        super(4);
    }

    @Override
    protected int getPaso() {
        return SessionBean.getInstance().getSincronizacionFolletos(user);
    }

    @Override
    protected void setPaso(int paso) {
        SessionBean.getInstance().setSincronizacionFolletos(user, paso);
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
            case 3:
                stepThree();
                break;
            case 4:
                stepFour();
                break;
        }
    }

    /**
     * These requests catch their own network and parsing errors and only write their step
     * number when the data was saved, so the step is finished only when the counter holds that number.
     */
    @Override
    protected boolean pasoTerminado(int paso, Object result) {
        if (getPaso() == paso) {
            return true;
        }
        setPaso(-1);
        return false;
    }

    // 1: current catalogs
    private void stepOne() {
        SessionBean.getInstance().getManager().execute(
                new FolletosSpiceRequest(new FolletosParams()), new Paso<FolletosResponse>(1));
    }

    // 2: brochures of the zone
    private void stepTwo() {
        SoyFulleretteZonaParams params = new SoyFulleretteZonaParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno_fiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FolletosRequest(params), new Paso<FolletosOtrosResponse>(2));
    }

    // 3: outlet brochures
    private void stepThree() {
        FolletosOutletParams params = new FolletosOutletParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno_fiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FolletosOutletRequest(params), new Paso<FolletosOutletResponse>(3));
    }

    // 4: notifications (the request writes step 4 itself when asked to)
    private void stepFour() {
        SessionBean.getInstance().getManager().execute(
                new NotificacionesSpiceRequest(new NotificacionesParams(), true), new Paso<NotificacionesResponse>(4));
    }
}
