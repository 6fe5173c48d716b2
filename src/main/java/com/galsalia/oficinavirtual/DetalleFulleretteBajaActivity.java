package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.BajasFullerette;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * Datos de una fullerette que se dio de baja (lista de bajas) o que reingresó (lista de
 * reingresos), con el extra "no_fullerette". Los datos salen de su registro de baja y, si
 * reingresó, del pedido con el que volvió; la fullerette ya no está en la lista de fullerettes.
 */
public class DetalleFulleretteBajaActivity extends BaseActivity {

    private static final String STATE_NO_FULLERETTE = "STATE_NO_FULLERETTE";

    private String no_fullerette = "0";
    private BajasFulleretteDao bajasFulleretteDao;
    private PedidosDao pedidosDao;

    public DetalleFulleretteBajaActivity() {
        bajasFulleretteDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());
        pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_fullerette_baja);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                no_fullerette = extras.getString("no_fullerette");
            }
        } else {
            no_fullerette = savedInstanceState.getString(STATE_NO_FULLERETTE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Número de fullerette : " + no_fullerette);

        String user = SessionBean.getInstance().getUid();
        BajasFullerette baja = bajasFulleretteDao.getBajasFullerette(user, no_fullerette);
        Pedido reingreso = getPedidoReingreso(user);

        if (baja == null && reingreso == null) {
            getSupportActionBar().setTitle("Sin información");
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setMensaje("No se encontró la información con este número de fullerette " + no_fullerette);
            dialog.setTitulo("Sin información");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }

        String nombre = baja != null ? baja.getNombreFullerette() : reingreso.getNombre();
        getSupportActionBar().setTitle(Utils.capitalizeString(nombre));

        setTexto(R.id.txt_baja_estatus, reingreso != null ? "Reingreso" : "Baja");
        if (baja != null) {
            setTexto(R.id.txt_baja_sector, baja.getSector() + " / " + baja.getOrden());
            setTexto(R.id.txt_baja_ultimo_pedido, "C" + baja.getCamUltimoPedido() + "-" + baja.getAnoUltimoPedido());
            setTexto(R.id.txt_baja_saldo, "$" + Utils.convertMoney(baja.getSaldoPendiente()));
            setTexto(R.id.txt_baja_puntos, "" + (baja.getPuntos() == null ? 0 : baja.getPuntos().intValue()));
            setTexto(R.id.txt_baja_direccion, getDireccion(baja));
            setTexto(R.id.txt_baja_telefono, TextUtils.isEmpty(baja.getTelefono()) ? "Sin teléfono" : baja.getTelefono());
        } else {
            setTexto(R.id.txt_baja_sector, "-");
            setTexto(R.id.txt_baja_ultimo_pedido, "-");
            setTexto(R.id.txt_baja_saldo, "-");
            setTexto(R.id.txt_baja_puntos, "-");
            setTexto(R.id.txt_baja_direccion, "-");
            setTexto(R.id.txt_baja_telefono, "-");
        }

        if (reingreso != null) {
            findViewById(R.id.seccion_reingreso).setVisibility(View.VISIBLE);
            String tipo = reingreso.isASchoolOrder() ? "Escolar" : "Normal";
            setTexto(R.id.txt_reingreso_pedido, "Folio : " + reingreso.getUltimoFolio()
                    + "\nTipo : " + tipo
                    + "\nArtículos : " + reingreso.getCantidad()
                    + "\nTotal : $" + Utils.convertMoney(reingreso.getTotalFull()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NO_FULLERETTE, no_fullerette);
    }

    /**
     * El pedido de reingreso de la fullerette, o null si no reingresó.
     */
    private Pedido getPedidoReingreso(String user) {
        for (Pedido pedido : pedidosDao.getListaReingresos(user, "numeroFullerette", true, false)) {
            if (String.valueOf(pedido.getNumeroFullerette()).equals(no_fullerette)) {
                return pedido;
            }
        }
        return null;
    }

    private String getDireccion(BajasFullerette baja) {
        StringBuilder direccion = new StringBuilder();
        String[] partes = {baja.getCalle(), baja.getColonia(),
                TextUtils.isEmpty(baja.getCodigo_postal()) ? null : "C.P. " + baja.getCodigo_postal(),
                baja.getEntidad()};
        for (String parte : partes) {
            if (!TextUtils.isEmpty(parte)) {
                if (direccion.length() > 0) {
                    direccion.append(", ");
                }
                direccion.append(parte.trim());
            }
        }
        return direccion.length() == 0 ? "Sin dirección" : direccion.toString();
    }

    private void setTexto(int id, String texto) {
        ((TextView) findViewById(id)).setText(texto);
    }
}
