// The "Candidatas" tab of ContactosCandidatas: the coordinator's candidates (Candidata type 3).
// Each row can be deleted; a row opens the dialer with the candidate's phone.

package com.galsalia.oficinavirtual.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.CandidatasAdapter;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.interfaces.OnRefreshContactosCandidatas;

public class CandidatasFragment extends Fragment implements OnRefreshContactosCandidatas {

    private CandidatasAdapter adapter;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshLists();
        }
    };

    public CandidatasFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactos, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new CandidatasAdapter(getActivity(), true, new CandidatasAdapter.ViewHolderListener() {
            @Override
            public void onRowClick(Candidata candidata) {
                ContactosFragment.llamar(CandidatasFragment.this, candidata);
            }

            @Override
            public void onDeleteContact(Candidata candidata) {
                ContactosFragment.cambiarEstatus(CandidatasFragment.this, candidata, ContactosFragment.TIPO_ELIMINADO,
                        "¿Deseas eliminar a la candidata " + candidata.getName() + "?");
            }
        });
        recyclerView.setAdapter(adapter);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter(ContactosFragment.ACTION_REFRESH_CONTACTOS));
        onRefreshLists();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onRefreshLists() {
        if (isAdded() && adapter != null) {
            CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
            adapter.setListaCandidatas(candidatasDao.getCandidatas(SessionBean.getInstance().getUid()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
