// Base of the sync services of SincronizacionActivity's sections (dashboard, deliveries, brochures,
// contacts): runs the section's steps one after another, keeps the progress in the section's
// SessionBean counter (0..pasos, pasos = done, -1 = error) and announces each change with the
// "step_sinc_complete" broadcast.

package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;

public abstract class SincSeccion extends Service {

    protected final String LOG_TAG = getClass().getSimpleName();
    protected final String user;
    private final int pasos;

    protected SincSeccion(int pasos) {
        this.pasos = pasos;
        this.user = SessionBean.getInstance().getUid();
    }

    /** The section's counter in SessionBean. */
    protected abstract int getPaso();

    protected abstract void setPaso(int paso);

    /** Sends the request of step {@code paso} (1..pasos), answered to a {@link Paso} of that number. */
    protected abstract void iniciaPaso(int paso);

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
        i.putExtra("step", getPaso());
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (getPaso() == -1) {
            stopSelf();
        }
    }

    public int comenzarSincronizacion() {
        setPaso(0);
        iniciaPaso(1);
        avisaEstatus();
        return getPaso();
    }

    /**
     * Called when a request answered. The request itself saves its data and writes its step
     * number (or -1); when it answered fine but wrote nothing, the step is written here.
     * @return true when the next step can start
     */
    protected boolean pasoTerminado(int paso, Object result) {
        if (((BaseRequestResponse) result).getHttpCode() != 0 || getPaso() == -1) {
            setPaso(-1);
            return false;
        }
        setPaso(paso);
        return true;
    }

    protected SivciServiceParams sivciParams() {
        SivciServiceParams params = new SivciServiceParams();
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        return params;
    }

    /** Listener of step {@code paso}: once it is finished, the next step starts, or after the last one the service stops. */
    protected class Paso<T> implements RequestListener<T> {

        private final int paso;

        public Paso(int paso) {
            this.paso = paso;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            setPaso(-1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(T result) {
            boolean terminado = pasoTerminado(paso, result);
            if (terminado && paso < pasos) {
                iniciaPaso(paso + 1);
            }
            avisaEstatus();
            if (terminado && paso == pasos) {
                stopSelf();
            }
        }
    }
}
