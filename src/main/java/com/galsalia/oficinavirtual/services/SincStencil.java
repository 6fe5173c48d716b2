/*
 * Runs a three-stage sync as an Android service. Each start resets a per-user status in
 * SessionBean to 0 and submits a stencil summary request. That request's success listener submits
 * the fullerette request, and its success listener in turn submits the bajas request. A stage
 * advances only when its response carries httpCode 0, while any other code or a SpiceException
 * sets the status to -1. Every listener callback then calls avisaEstatus, which broadcasts
 * "step_sinc_complete" and stops the service once the status is -1; the last stage instead stops
 * the service directly on success.
 */
package com.galsalia.oficinavirtual.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.Home;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.BajasResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.StencilFulleretteResponse;
import com.galsalia.oficinavirtual.networking.model.StencilResumenResponse;
import com.galsalia.oficinavirtual.networking.request.BajasSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.StencilFulleretteSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.StencilReumenSpiceRequest;

public class SincStencil extends Service {

    private final String LOG_TAG = SincStencil.class.getSimpleName();
    /**
     * Uid read once when the service is constructed; every status read and write in this class
     * uses this key, and the field is final, so a later change of session user does not redirect
     * this instance.
     */
    private final String user;
    private final IBinder mBinder = new MyBinder();

    public SincStencil() {
        this.user = SessionBean.getInstance().getUid();
    }

    @Override
    // Override onStartCommand to make this service start-able
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(LOG_TAG, "Iniciando servicio" + intent.describeContents() + " : numero " + startId);
        // START_NOT_STICKY: the service is not recreated after being killed
        // unless there are pending start requests.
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

    /**
     * Runs after every listener callback, so receivers get one broadcast per finished stage,
     * failed ones included. The status check makes -1 the only value that ends the service here,
     * which keeps it running while a next stage is pending.
     */
    public void avisaEstatus() {
        Intent i = new Intent();
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (SessionBean.getInstance().getSincronizacionStencil(this.user) == -1) {
            this.stopSelf();
        }
    }

    /**
     * Each call restarts from stage one. The status is reset to 0 first so that a -1 left by an
     * earlier failed run does not make the first avisaEstatus stop the service.
     */
    public int comenzarSincronizacion() {

        SessionBean.getInstance().setSincronizacionStencil(this.user, 0);
        this.stepOne();

        // Read right after stage one is submitted; the outcome of the chain arrives later through
        // the listeners, not through this return value.
        return SessionBean.getInstance().getSincronizacionStencil(this.user);
    }

    private void stepOne() {

        // Numeric session values are turned into strings; stepTwo and stepThree build identical
        // parameters, so all stages query the same year, zone and campaign.
        SivciServiceParams serviceParams = new SivciServiceParams();
        serviceParams.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        serviceParams.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        serviceParams.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));

        // The application's spice manager runs the request, and ObtenerStencil decides from its
        // result whether stage two runs.
        StencilReumenSpiceRequest stencilReumenSpiceRequest = new StencilReumenSpiceRequest(serviceParams);
        ((SessionBean) getApplication()).getManager().execute(stencilReumenSpiceRequest, new ObtenerStencil());
    }

    private void stepTwo() {

        SivciServiceParams serviceParams = new SivciServiceParams();
        serviceParams.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        serviceParams.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        serviceParams.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));

        // ObtenerStencilFullerettesListener decides from this result whether stage three runs.
        StencilFulleretteSpiceRequest stencilFulleretteSpiceRequest = new StencilFulleretteSpiceRequest(serviceParams);
        ((SessionBean) getApplication()).getManager().execute(stencilFulleretteSpiceRequest, new ObtenerStencilFullerettesListener());

    }

    private void stepThree() {

        SivciServiceParams serviceParams = new SivciServiceParams();
        serviceParams.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        serviceParams.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        serviceParams.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));

        // Last request of the chain; ObtenerBajasListener ends the run either way.
        BajasSpiceRequest bajasSpiceRequest = new BajasSpiceRequest(serviceParams);
        ((SessionBean) getApplication()).getManager().execute(bajasSpiceRequest, new ObtenerBajasListener());

    }

    /**
     * Show a notification while this service is running.
     */
    private void showNotification() {

        // The same text is used for the ticker and the expanded notification
        CharSequence text = getText(R.string.local_service_started);

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Home.class), 0);

        // Set the info for the views that show in the notification panel.
        new NotificationCompat.Builder(SessionBean.getInstance().getContext())
                .setSmallIcon(R.drawable.appicon)  // the status icon
                .setTicker(text)  // the status text
                .setWhen(System.currentTimeMillis())  // the time stamp
                .setContentTitle("Sincronizaci\u00f3n")  // the label of the entry
                .setContentText(text)  // the contents of the entry
                .setContentIntent(contentIntent)  // The intent to send when the entry is clicked
                .build();
    }

    /**
     * Final-stage listener. Unlike the earlier listeners it chains nothing, so on httpCode 0 it
     * stops the service itself, and the following avisaEstatus only broadcasts because the status
     * is still 0.
     */
    private class ObtenerBajasListener implements RequestListener<BajasResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            // Marks the run as failed before broadcasting, so that avisaEstatus already sees -1.
            SessionBean.getInstance().setSincronizacionStencil(user, -1);
            avisaEstatus();
            stopSelf();
        }

        @Override
        public void onRequestSuccess(BajasResponse result) {
            int httpCode = result.getHttpCode();
            // Only httpCode 0 counts as success. For example, a response carrying 500 sets the
            // status to -1, and the avisaEstatus call below then stops the service.
            if (httpCode == 0) {
                stopSelf();
            } else {
                SessionBean.getInstance().setSincronizacionStencil(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * Stage-two listener. On httpCode 0 it submits stage three before broadcasting, so the service
     * stays alive with status 0 while the bajas request is pending.
     */
    private class ObtenerStencilFullerettesListener implements RequestListener<StencilFulleretteResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionStencil(user, -1);
            avisaEstatus();
            stopSelf();
        }

        @Override
        public void onRequestSuccess(StencilFulleretteResponse result) {
            int httpCode = result.getHttpCode();
            if (httpCode == 0) {
                stepThree();
            } else {
                SessionBean.getInstance().setSincronizacionStencil(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * Stage-one listener with the same rule: success submits stage two, and any other code ends
     * the run through -1.
     */
    private class ObtenerStencil implements RequestListener<StencilResumenResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionStencil(user, -1);
            avisaEstatus();
            stopSelf();
        }

        @Override
        public void onRequestSuccess(StencilResumenResponse stencilResumenResponse) {
            int httpCode = stencilResumenResponse.getHttpCode();
            if (httpCode == 0) {
                stepTwo();
            } else {
                SessionBean.getInstance().setSincronizacionStencil(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * Hands the running instance to a caller in the same process.
     */
    public class MyBinder extends Binder {
        public SincStencil getService() {
            return SincStencil.this;
        }
    }

}
