// Sync service for the deliveries section of SincronizacionActivity: uploads the orders marked
// as delivered, then downloads the orders, the delivery promotions and the double addresses.
// Progress is the counter SessionBean.getSincronizacionEntregas(user): 0..4, 4 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.networking.model.DobleDomicilioResponse;
import com.galsalia.oficinavirtual.networking.model.EntregaPromocionesResponse;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.StencilPedidosResponse;
import com.galsalia.oficinavirtual.networking.request.DobleDomicilioRequest;
import com.galsalia.oficinavirtual.networking.request.EntregaPromocionesSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.SincronizacionDistribucionSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.StencilPedidosSpiceRequest;
import com.galsalia.oficinavirtual.pojo.ArrayPedidosEntregadosDTO;

public class SincEntregas extends Service {

    private final String LOG_TAG = SincEntregas.class.getSimpleName();
    private static final int PASOS = 4;
    private final String user;

    public SincEntregas() {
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
        i.putExtra("step", SessionBean.getInstance().getSincronizacionEntregas(user));
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (SessionBean.getInstance().getSincronizacionEntregas(user) == -1) {
            stopSelf();
        }
    }

    public int comenzarSincronizacion() {
        SessionBean.getInstance().setSincronizacionEntregas(user, 0);
        stepOne();
        avisaEstatus();
        return SessionBean.getInstance().getSincronizacionEntregas(user);
    }

    /**
     * Called when a request answered. The request itself saves its data and writes its step
     * number (or -1); when it answered fine but wrote nothing, the step is written here.
     * @return true when the next step can start
     */
    private boolean pasoTerminado(int paso, int httpCode) {
        SessionBean sessionBean = SessionBean.getInstance();
        if (httpCode != 0 || sessionBean.getSincronizacionEntregas(user) == -1) {
            sessionBean.setSincronizacionEntregas(user, -1);
            return false;
        }
        sessionBean.setSincronizacionEntregas(user, paso);
        return true;
    }

    private void error(SpiceException spiceException) {
        spiceException.printStackTrace();
        SessionBean.getInstance().setSincronizacionEntregas(user, -1);
        avisaEstatus();
    }

    private SivciServiceParams sivciParams() {
        SivciServiceParams params = new SivciServiceParams();
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        return params;
    }

    // 1: upload the orders marked as delivered on the phone
    private void stepOne() {
        PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
        ArrayPedidosEntregadosDTO params = new ArrayPedidosEntregadosDTO();
        params.setCambios(pedidoStencilDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new SincronizacionDistribucionSpiceRequest(params), new DistribucionListener());
    }

    // 2: orders of the zone
    private void stepTwo() {
        SessionBean.getInstance().getManager().execute(
                new StencilPedidosSpiceRequest(sivciParams()), new StencilPedidosListener());
    }

    // 3: promotions to deliver with the orders
    private void stepThree() {
        SessionBean.getInstance().getManager().execute(
                new EntregaPromocionesSpiceRequest(sivciParams()), new EntregaPromocionesListener());
    }

    // 4: fullerettes with a second delivery address
    private void stepFour() {
        SessionBean.getInstance().getManager().execute(
                new DobleDomicilioRequest(sivciParams()), new DobleDomicilioListener());
    }

    private class DistribucionListener implements RequestListener<SincronizacionFullerettesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(SincronizacionFullerettesResponse result) {
            if (pasoTerminado(1, result.getHttpCode())) {
                stepTwo();
            }
            avisaEstatus();
        }
    }

    private class StencilPedidosListener implements RequestListener<StencilPedidosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(StencilPedidosResponse result) {
            if (pasoTerminado(2, result.getHttpCode())) {
                stepThree();
            }
            avisaEstatus();
        }
    }

    private class EntregaPromocionesListener implements RequestListener<EntregaPromocionesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(EntregaPromocionesResponse result) {
            if (pasoTerminado(3, result.getHttpCode())) {
                stepFour();
            }
            avisaEstatus();
        }
    }

    private class DobleDomicilioListener implements RequestListener<DobleDomicilioResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(DobleDomicilioResponse result) {
            boolean terminado = pasoTerminado(PASOS, result.getHttpCode());
            avisaEstatus();
            if (terminado) {
                stopSelf();
            }
        }
    }
}
