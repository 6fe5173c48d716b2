package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.oficinavirtual.adapters.TransaccionesPendientesAdapter;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Movimientos de cobranza pendientes de enviar (pagos, cancelaciones, notas de crédito, cambios)
 * de la coordinadora en sesión. Los que el servidor rechazó tres veces se pueden eliminar
 * deslizándolos, para que la sincronización pueda continuar.
 */
public class SincronizaPagosActivity extends BaseActivity {

    private TransaccionesPendientesDao transaccionesPendientesDao;
    private TransaccionesPendientesAdapter adapter;
    private TextView txt_sin_pendientes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincroniza_pagos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_cerrar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle("Movimientos pendientes");

        transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
        txt_sin_pendientes = (TextView) findViewById(R.id.txt_sin_pendientes);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_pendientes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransaccionesPendientesAdapter(this);
        adapter.setOn_delete_listener(new TransaccionesPendientesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                confirmaEliminar(adapter.getTransaccionesPendientesArrayList().get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cargaLista();
    }

    private void cargaLista() {
        List<TransaccionesPendientes> pendientes = transaccionesPendientesDao.getTransaccionPendientes(SessionBean.getInstance().getUid());
        if (pendientes == null) {
            pendientes = new ArrayList<>();
        }
        adapter.setTransaccionesPendientesArrayList(pendientes);
        txt_sin_pendientes.setVisibility(pendientes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmaEliminar(final TransaccionesPendientes transaccion) {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMensaje("¿Deseas eliminar el movimiento de la fullerette " + transaccion.getNumeroFullerette()
                + "? Ya no se enviará a OPI.");
        alertDialog.setIsConfirm(true);
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (transaccionesPendientesDao.delete(transaccion)) {
                    Toast.makeText(SincronizaPagosActivity.this, "Movimiento eliminado", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SincronizaPagosActivity.this, "No se pudo eliminar el movimiento", Toast.LENGTH_SHORT).show();
                }
                cargaLista();
            }
        });
        alertDialog.show();
    }
}
