// Sync service for the contacts section of SincronizacionActivity: uploads the contacts and
// candidates added on the phone, then downloads the full list again.
// Progress is the counter SessionBean.getSincronizacionContactos(user): 0..2, 2 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoParams;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoResponse;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosParams;
import com.galsalia.oficinavirtual.networking.model.ObtenerContactosResponse;
import com.galsalia.oficinavirtual.networking.request.AgregarContactoSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.ObtenerContactosSpiceRequest;

public class SincContactos extends Service {

    private final String LOG_TAG = SincContactos.class.getSimpleName();
    private static final int PASOS = 2;
    private final String user;

    public SincContactos() {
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
        i.putExtra("step", SessionBean.getInstance().getSincronizacionContactos(user));
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (SessionBean.getInstance().getSincronizacionContactos(user) == -1) {
            stopSelf();
        }
    }

    public int comenzarSincronizacion() {
        SessionBean.getInstance().setSincronizacionContactos(user, 0);
        stepOne();
        avisaEstatus();
        return SessionBean.getInstance().getSincronizacionContactos(user);
    }

    /**
     * Called when a request answered. The request itself saves its data and writes its step
     * number (or -1); when it answered fine but wrote nothing, the step is written here.
     * @return true when the next step can start
     */
    private boolean pasoTerminado(int paso, int httpCode) {
        SessionBean sessionBean = SessionBean.getInstance();
        if (httpCode != 0 || sessionBean.getSincronizacionContactos(user) == -1) {
            sessionBean.setSincronizacionContactos(user, -1);
            return false;
        }
        sessionBean.setSincronizacionContactos(user, paso);
        return true;
    }

    private void error(SpiceException spiceException) {
        spiceException.printStackTrace();
        SessionBean.getInstance().setSincronizacionContactos(user, -1);
        avisaEstatus();
    }

    // 1: upload the contacts / candidates not synced yet
    private void stepOne() {
        CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
        AgregarContactoParams params = new AgregarContactoParams();
        params.setCandidatas(candidatasDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new AgregarContactoSpiceRequest(params), new AgregarContactoListener());
    }

    // 2: download the contacts / candidates (replaces the synced local ones)
    private void stepTwo() {
        SessionBean.getInstance().getManager().execute(
                new ObtenerContactosSpiceRequest(new ObtenerContactosParams()), new ObtenerContactosListener());
    }

    private class AgregarContactoListener implements RequestListener<AgregarContactoResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(AgregarContactoResponse result) {
            if (pasoTerminado(1, result.getHttpCode())) {
                stepTwo();
            }
            avisaEstatus();
        }
    }

    private class ObtenerContactosListener implements RequestListener<ObtenerContactosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(ObtenerContactosResponse result) {
            boolean terminado = pasoTerminado(PASOS, result.getHttpCode());
            avisaEstatus();
            if (terminado) {
                stopSelf();
            }
        }
    }
}
