// Sync service for the dashboard section of SincronizacionActivity: uploads the sector changes
// and the contact notes, then downloads fullerettes, orders, contracts and the notes history.
// Progress is the counter SessionBean.getSincronizacionDashboard(user): 0..6, 6 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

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
import com.galsalia.oficinavirtual.networking.request.FullerettesActivasSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.GetListaHistorialFullerettesRequest;
import com.galsalia.oficinavirtual.networking.request.GuardaHistorialFulleretteRequest;
import com.galsalia.oficinavirtual.networking.request.ListaContratosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.ListaPedidosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.SincronizacionFulleretteSpiceRequest;

import java.util.ArrayList;
import java.util.List;

public class SincDashboard extends SincSeccion {

    public SincDashboard() {
        super(6);
    }

    @Override
    protected int getPaso() {
        return SessionBean.getInstance().getSincronizacionDashboard(user);
    }

    @Override
    protected void setPaso(int paso) {
        SessionBean.getInstance().setSincronizacionDashboard(user, paso);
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
            case 5:
                stepFive();
                break;
            case 6:
                stepSix();
                break;
        }
    }

    // 1: upload the sector / order changes of the fullerettes
    private void stepOne() {
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
        SincronizacionFullerettesParams params = new SincronizacionFullerettesParams();
        params.setCambios(fullerettesDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new SincronizacionFulleretteSpiceRequest(params), new Paso<SincronizacionFullerettesResponse>(1));
    }

    // 2: download the active fullerettes of the zone
    private void stepTwo() {
        FullerettesActivasParams params = new FullerettesActivasParams();
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new FullerettesActivasSpiceRequest(params), new Paso<FullerettesActivasResponse>(2));
    }

    // 3: download the orders of the campaign
    private void stepThree() {
        ListaPedidosParams params = new ListaPedidosParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAnioFiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new ListaPedidosSpiceRequest(params), new Paso<ListaPedidosResponse>(3));
    }

    // 4: download the contracts of the campaign
    private void stepFour() {
        ListaContratosParams params = new ListaContratosParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAnioFiscal(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        SessionBean.getInstance().getManager().execute(
                new ListaContratosSpiceRequest(params), new Paso<ListaContratosResponse>(4));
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
                new GuardaHistorialFulleretteRequest(params), new Paso<BaseRequestResponse>(5));
    }

    // 6: download the notes history (replaces the local notes)
    private void stepSix() {
        SessionBean.getInstance().getManager().execute(
                new GetListaHistorialFullerettesRequest(sivciParams()), new Paso<GetListaHistorialFulleretteResponse>(6));
    }
}
