// Sync service for the dashboard section of SincronizacionActivity: uploads the sector changes
// and the contact notes, then downloads fullerettes, orders, contracts and the notes history.
// Progress is the counter SessionBean.getSincronizacionDashboard(user): 0..6, 6 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Note;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.networking.model.FullerettesActivasParams;
import com.galsalia.oficinavirtual.networking.model.FullerettesActivasResponse;
import com.galsalia.oficinavirtual.networking.model.GetListaHistorialFulleretteResponse;
import com.galsalia.oficinavirtual.networking.model.GuardaHistorialFulleretteParams;
import com.galsalia.oficinavirtual.networking.model.ListaContratosParams;
import com.galsalia.oficinavirtual.networking.model.ListaContratosResponse;
import com.galsalia.oficinavirtual.networking.model.ListaPedidosParams;
import com.galsalia.oficinavirtual.networking.model.ListaPedidosResponse;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesParams;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.request.FullerettesActivasSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.GetListaHistorialFullerettesRequest;
import com.galsalia.oficinavirtual.networking.request.GuardaHistorialFulleretteRequest;
import com.galsalia.oficinavirtual.networking.request.ListaContratosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.ListaPedidosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.SincronizacionFulleretteSpiceRequest;

import java.util.ArrayList;
import java.util.List;

public class SincDashboard extends Service {

    private final String LOG_TAG = SincDashboard.class.getSimpleName();
    private static final int PASOS = 6;
    private final String user;

    public SincDashboard() {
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
        i.putExtra("step", SessionBean.getInstance().getSincronizacionDashboard(user));
        i.setAction("step_sinc_complete");
        sendBroadcast(i);
        if (SessionBean.getInstance().getSincronizacionDashboard(user) == -1) {
            stopSelf();
        }
    }

    public int comenzarSincronizacion() {
        SessionBean.getInstance().setSincronizacionDashboard(user, 0);
        stepOne();
        avisaEstatus();
        return SessionBean.getInstance().getSincronizacionDashboard(user);
    }

    /**
     * Called when a request answered. The request itself saves its data and writes its step
     * number (or -1); when it answered fine but wrote nothing, the step is written here.
     * @return true when the next step can start
     */
    private boolean pasoTerminado(int paso, int httpCode) {
        SessionBean sessionBean = SessionBean.getInstance();
        if (httpCode != 0 || sessionBean.getSincronizacionDashboard(user) == -1) {
            sessionBean.setSincronizacionDashboard(user, -1);
            return false;
        }
        sessionBean.setSincronizacionDashboard(user, paso);
        return true;
    }

    private void error(SpiceException spiceException) {
        spiceException.printStackTrace();
        SessionBean.getInstance().setSincronizacionDashboard(user, -1);
        avisaEstatus();
    }

    private SivciServiceParams sivciParams() {
        SivciServiceParams params = new SivciServiceParams();
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        return params;
    }

    // 1: upload the sector / order changes of the fullerettes
    private void stepOne() {
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
        SincronizacionFullerettesParams params = new SincronizacionFullerettesParams();
        params.setCambios(fullerettesDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new SincronizacionFulleretteSpiceRequest(params), new SincronizaFullerettesListener());
    }

    // 2: download the active fullerettes of the zone
    private void stepTwo() {
        FullerettesActivasParams params = new FullerettesActivasParams();
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FullerettesActivasSpiceRequest(params), new FullerettesActivasListener());
    }

    // 3: download the orders of the campaign
    private void stepThree() {
        ListaPedidosParams params = new ListaPedidosParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAnioFiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new ListaPedidosSpiceRequest(params), new ListaPedidosListener());
    }

    // 4: download the contracts of the campaign
    private void stepFour() {
        ListaContratosParams params = new ListaContratosParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAnioFiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new ListaContratosSpiceRequest(params), new ListaContratosListener());
    }

    // 5: upload the notes written on the phone (they have no server id yet)
    private void stepFive() {
        NoteDao noteDao = new NoteDao(SessionBean.getInstance().getContext());
        List<Note> noEnviadas = new ArrayList<Note>();
        for (Note note : noteDao.getListByUser(user)) {
            if (note.getNoteId() == 0) {
                noEnviadas.add(note);
            }
        }
        GuardaHistorialFulleretteParams params = new GuardaHistorialFulleretteParams();
        params.setCambios(noEnviadas);

        SessionBean.getInstance().getManager().execute(
                new GuardaHistorialFulleretteRequest(params), new GuardaHistorialListener());
    }

    // 6: download the notes history (replaces the local notes)
    private void stepSix() {
        SessionBean.getInstance().getManager().execute(
                new GetListaHistorialFullerettesRequest(sivciParams()), new ListaHistorialListener());
    }

    private class SincronizaFullerettesListener implements RequestListener<SincronizacionFullerettesResponse> {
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

    private class FullerettesActivasListener implements RequestListener<FullerettesActivasResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(FullerettesActivasResponse result) {
            if (pasoTerminado(2, result.getHttpCode())) {
                stepThree();
            }
            avisaEstatus();
        }
    }

    private class ListaPedidosListener implements RequestListener<ListaPedidosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(ListaPedidosResponse result) {
            if (pasoTerminado(3, result.getHttpCode())) {
                stepFour();
            }
            avisaEstatus();
        }
    }

    private class ListaContratosListener implements RequestListener<ListaContratosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(ListaContratosResponse result) {
            if (pasoTerminado(4, result.getHttpCode())) {
                stepFive();
            }
            avisaEstatus();
        }
    }

    private class GuardaHistorialListener implements RequestListener<BaseRequestResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(BaseRequestResponse result) {
            if (pasoTerminado(5, result.getHttpCode())) {
                stepSix();
            }
            avisaEstatus();
        }
    }

    private class ListaHistorialListener implements RequestListener<GetListaHistorialFulleretteResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            error(spiceException);
        }

        @Override
        public void onRequestSuccess(GetListaHistorialFulleretteResponse result) {
            boolean terminado = pasoTerminado(PASOS, result.getHttpCode());
            avisaEstatus();
            if (terminado) {
                stopSelf();
            }
        }
    }
}
