// Sync service for the brochures section of SincronizacionActivity: downloads the current
// catalogs, the brochures of the zone, the outlet brochures and the notifications.
// Progress is the counter SessionBean.getSincronizacionFolletos(user): 0..4, 4 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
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

public class SincFolletos extends Service {

    private final String LOG_TAG = SincFolletos.class.getSimpleName();
    private static final int PASOS = 4;
    private final String user;

    public SincFolletos() {
        this.user = SessionBean.getInstance().getUid();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(LOG_TAG, "Iniciando servicio : numero " + startId);
        comenzarSincronizacion();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        Log.v(LOG_TAG, "in onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(LOG_TAG, "in onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(LOG_TAG, "in onDestroy");
    }

    public void avisaEstatus() {
        Intent i = new Intent();
        i.putExtra("step", SessionBean.getInstance().getSincronizacionFolletos(user));
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (SessionBean.getInstance().getSincronizacionFolletos(user) == -1) {
            stopSelf();
        }
    }

    public int comenzarSincronizacion() {
        SessionBean.getInstance().setSincronizacionFolletos(user, 0);
        stepOne();
        avisaEstatus();
        return SessionBean.getInstance().getSincronizacionFolletos(user);
    }

    /**
     * Called when a request answered. These requests catch their own network and parsing
     * errors and only write their step number when the data was saved, so the step is
     * finished only when the counter holds that number.
     * @return true when the next step can start
     */
    private boolean pasoTerminado(int paso) {
        if (SessionBean.getInstance().getSincronizacionFolletos(user) == paso) {
            return true;
        }
        SessionBean.getInstance().setSincronizacionFolletos(user, -1);
        return false;
    }

    private void error(SpiceException spiceException) {
        spiceException.printStackTrace();
        SessionBean.getInstance().setSincronizacionFolletos(user, -1);
        avisaEstatus();
    }

    // 1: current catalogs
    private void stepOne() {
        SessionBean.getInstance().getManager().execute(
                new FolletosSpiceRequest(new FolletosParams()), new FolletosListener());
    }

    // 2: brochures of the zone
    private void stepTwo() {
        SoyFulleretteZonaParams params = new SoyFulleretteZonaParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno_fiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FolletosRequest(params), new FolletosZonaListener());
    }

    // 3: outlet brochures
    private void stepThree() {
        FolletosOutletParams params = new FolletosOutletParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno_fiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FolletosOutletRequest(params), new FolletosOutletListener());
    }

    // 4: notifications (the request writes step 4 itself when asked to)
    private void stepFour() {
        SessionBean.getInstance().getManager().execute(
                new NotificacionesSpiceRequest(new NotificacionesParams(), true), new NotificacionesListener());
    }

    private class FolletosListener implements RequestListener<FolletosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(FolletosResponse result) {
            if (pasoTerminado(1)) {
                stepTwo();
            }
            avisaEstatus();
        }
    }

    private class FolletosZonaListener implements RequestListener<FolletosOtrosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(FolletosOtrosResponse result) {
            if (pasoTerminado(2)) {
                stepThree();
            }
            avisaEstatus();
        }
    }

    private class FolletosOutletListener implements RequestListener<FolletosOutletResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(FolletosOutletResponse result) {
            if (pasoTerminado(3)) {
                stepFour();
            }
            avisaEstatus();
        }
    }

    private class NotificacionesListener implements RequestListener<NotificacionesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(NotificacionesResponse result) {
            boolean terminado = pasoTerminado(PASOS);
            avisaEstatus();
            if (terminado) {
                stopSelf();
            }
        }
    }
}
