// The "Contactos" tab of ContactosCandidatas: the coordinator's contacts (Candidata type 1).
// A row opens the dialer with the contact's phone; the button adds a contact (AddContactActivity).
// The three contact tabs reload together through the local broadcast ACTION_REFRESH_CONTACTOS;
// the methods shared by the tabs (dial, change of list) are here too.

package com.galsalia.oficinavirtual.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galsalia.oficinavirtual.AddContactActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.ContactosAdapter;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.interfaces.OnRefreshContactosCandidatas;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;

public class ContactosFragment extends Fragment implements OnRefreshContactosCandidatas {

    /** Candidata types: a candidate, and a contact deleted by the coordinator (sent on the next sync). */
    public static final int TIPO_CANDIDATA = 3;
    public static final int TIPO_ELIMINADO = 4;

    /** Sent when a contact changes list, so that every contact tab reloads. */
    public static final String ACTION_REFRESH_CONTACTOS = "com.galsalia.oficinavirtual.contactos.REFRESH";

    private static final int REQUEST_AGREGAR_CONTACTO = 100;

    private ContactosAdapter adapter;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshLists();
        }
    };

    public ContactosFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactos_agregar, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ContactosAdapter(getActivity(), new ContactosAdapter.ViewHolderListener() {
            @Override
            public void onRowClick(Candidata candidata) {
                llamar(ContactosFragment.this, candidata);
            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.fab_agregar_contacto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AddContactActivity.class), REQUEST_AGREGAR_CONTACTO);
            }
        });

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter(ACTION_REFRESH_CONTACTOS));
        onRefreshLists();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AGREGAR_CONTACTO) {
            avisarCambio(getActivity());
        }
    }

    @Override
    public void onRefreshLists() {
        if (isAdded() && adapter != null) {
            CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
            // getLista72Hrs first moves the contacts whose alarm has passed to the "72 hrs" list
            candidatasDao.getLista72Hrs(SessionBean.getInstance().getUid());
            adapter.setListaCandidatas(candidatasDao.getContactos(SessionBean.getInstance().getUid()));
        }
    }

    /** Tells the contact tabs that the lists changed. */
    static void avisarCambio(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH_CONTACTOS));
        }
    }

    /** Opens the dialer with the phone of the contact, when it has one. */
    static void llamar(Fragment fragment, Candidata candidata) {
        if (candidata != null && !TextUtils.isEmpty(candidata.getPhone())) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + candidata.getPhone().trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation, then moves the contact to the list of the given type
     * (CandidatasDao.updateEstatus marks it for the next sync). Needs edition mode.
     */
    static void cambiarEstatus(Fragment fragment, final Candidata candidata, final int tipo, String pregunta) {
        final Context context = fragment.getActivity();
        if (context == null || candidata == null) {
            return;
        }
        if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
            final AlertDialog permiso = new AlertDialog(context);
            permiso.setMensaje(context.getString(R.string.modo_edicion_activo));
            permiso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permiso.dismiss();
                }
            });
            permiso.show();
            return;
        }
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setMensaje(pregunta);
        dialog.setIsConfirm(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
                if (candidatasDao.updateEstatus(tipo, candidata)) {
                    avisarCambio(context);
                } else {
                    Toast.makeText(context, "No fue posible actualizar el contacto", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
