/*
 * Shows the session user's contracts in a RecyclerView, with each item fading in and scaling in
 * through wrapped animation adapters. Tapping a contract opens ContratosDocumentosActivity for a
 * result, but only in edition mode or when both photos are captured and neither is synced.
 * Otherwise a dialog is shown instead. When that activity returns with request code 100, the list
 * is rebuilt from the DAO.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.galsalia.oficinavirtual.ContratosDocumentosActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.ContratosAdapter;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ContratosFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactos, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // Must run after recyclerView is assigned, because loadList uses the field directly.
        loadList();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 100 matches the code passed to startActivityForResult. The result code is ignored, so
        // even a cancelled return reloads the list.
        if (requestCode == 100){
            loadList();
        }
    }

    /**
     * Single-button notice whose click only dismisses it; shown when a tap is not allowed to open
     * the documents screen.
     */
    public void mostrarNPermiso(){
        final AlertDialog alertDialog = new AlertDialog(getActivity());
        alertDialog.setMensaje(getString(R.string.modo_edicion_activo));
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //Llenar la lista de contratos
    public void loadList(){
        // Skips everything when the fragment is detached, since getContext and getActivity would
        // then be unusable. This matters for a late onActivityResult.
        if (isAdded()) {
            ContratosDao contratosDao = new ContratosDao(getContext());

            //Mostrar la lista
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Each call builds a fresh DAO, layout manager and adapter, and reads the user's list
            // synchronously.
            ContratosAdapter contratosAdapter = new ContratosAdapter(getActivity(), contratosDao.getListaRelacionCandidata(SessionBean.getInstance().getUid()));
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(contratosAdapter);
            contratosAdapter.setOnItemClickListener(new ContratosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Contratos contratos) {

                    // Ends true only when both photos are non-null and both are unsynced; the
                    // outer check alone would also pass with just one of them.
                    boolean editar = false;
                    if ((contratos.getFotoINE() != null || contratos.getFotoDomicilio() != null) &&
                       (!contratos.isFotoINESinc() || !contratos.isFotoDomicilioSinc())){
                        //Ambas fotos capturadas y sin sincronizar
                        if (contratos.getFotoINE() != null && !contratos.isFotoINESinc()){
                            if (contratos.getFotoDomicilio() != null && !contratos.isFotoDomicilioSinc()){
                                editar = true;
                            }
                        }
                    }

                    // Edition mode allows the tap regardless of photo state.
                    if (FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode() || editar) {
                        Intent contratoActivity = new Intent(getActivity(), ContratosDocumentosActivity.class);
                        // Page to open: 0 by default, 1 when only the INE photo exists. For
                        // example, INE set and domicilio null gives 1, while both set or both null
                        // give 0.
                        int posicionActual = 0;
                        if (contratos.getFotoINE() != null && contratos.getFotoDomicilio() == null){
                            posicionActual = 1;
                        }
                        contratoActivity.putExtra("current_position",posicionActual);
                        contratoActivity.putExtra("contratos", contratos.toJSON());

                        startActivityForResult(contratoActivity, 100);
                    }else{
                        mostrarNPermiso();
                    }
                }
            });
            alphaAdapter.setInterpolator(new OvershootInterpolator());
            // Final chain is ScaleIn around AlphaIn around ContratosAdapter, so click handling
            // stays on the inner adapter.
            ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
            recyclerView.setAdapter(animationAdapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, leaving only the
        // notifications menu.
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
