// Notifications section (coordinator's home and manager's home): the user's saved notifications,
// refreshed from the notifications server; a swipe on a row lets the user delete it.
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.adapters.NotificacionesAdapter;
import com.galsalia.oficinavirtual.dao.Notificacion;
import com.galsalia.oficinavirtual.dao.impl.NotificacionDao;
import com.galsalia.oficinavirtual.networking.model.NotificacionesParams;
import com.galsalia.oficinavirtual.networking.model.NotificacionesResponse;
import com.galsalia.oficinavirtual.networking.request.NotificacionesSpiceRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class Notificaciones extends Fragment {

    private static final String ARG_SECTION_NUMBER = "notificaciones";

    private NotificacionDao notificacionDao = new NotificacionDao(SessionBean.getInstance().getContext());
    private NotificacionesAdapter adapter = new NotificacionesAdapter();
    private TextView txtVacio;

    public static Fragment newInstance(int sectionNumber) {
        Notificaciones fragment = new Notificaciones();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notificaciones_layout, container, false);
        txtVacio = (TextView) rootView.findViewById(R.id.txt_notificaciones_vacio);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.notificaciones_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOn_delete_listener(new NotificacionesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= adapter.getListaNotificaciones().size()) {
                    return;
                }
                Notificacion notificacion = adapter.getListaNotificaciones().get(position);
                try {
                    notificacionDao.updateBorrado(notificacion.get_id(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.removeAt(position);
                muestraVacio();
            }
        });

        cargaLista();

        SessionBean.getInstance().getManager().execute(
                new NotificacionesSpiceRequest(new NotificacionesParams(), false), new NotificacionesListener());

        return rootView;
    }

    /** Shows the notifications saved for the user in session, newest first. */
    private void cargaLista() {
        List<Notificacion> lista = notificacionDao.getList(SessionBean.getInstance().getUid());
        adapter.setListaNotificaciones(lista);
        muestraVacio();
    }

    private void muestraVacio() {
        if (txtVacio != null) {
            txtVacio.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The request saves what the server sends; the list is read again from the database. */
    private class NotificacionesListener implements RequestListener<NotificacionesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            System.out.println("No se pudieron obtener las notificaciones " + spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(NotificacionesResponse response) {
            if (isAdded() && getView() != null) {
                cargaLista();
            }
        }
    }
}
