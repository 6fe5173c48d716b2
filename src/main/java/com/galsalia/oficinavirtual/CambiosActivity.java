package com.galsalia.oficinavirtual;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.dao.impl.DetalleCambioOpiDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.MotivosCambioDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenArticuloCambiosDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenCambioDao;
import com.galsalia.oficinavirtual.fragments.CapturaCambioFragment;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * Cambios de producto de una fullerette (extra "no_fullerette"): aloja la captura del cambio
 * (CapturaCambioFragment) y le da los DAO que usa. Si se guardó algún cambio, devuelve RESULT_OK
 * a la pantalla que la abrió para que refresque su lista.
 */
public class CambiosActivity extends BaseActivity {

    private static final String STATE_NO_FULLERETTE = "STATE_NO_FULLERETTE";
    private static final String STATE_REALIZO_CAMBIOS = "STATE_REALIZO_CAMBIOS";
    private static final String TAG_CAPTURA = "captura_cambio";

    private String no_fullerette = "0";
    private boolean realizoCambios = false;

    private ResumenCambioDao resumenCambioDao;
    private ArticulosCampanasDao articulosCampanasDao;
    private FullerettesDao fullerettesDao;
    private PedidoStencilDao pedidoStencilDao;
    private DetalleCambioOpiDao detalleCambioOpiDao;
    private MotivosCambioDao motivosCambioDao;
    private ResumenArticuloCambiosDao resumenArticuloCambiosDao;

    public CambiosActivity() {
        Context context = SessionBean.getInstance().getContext();
        resumenCambioDao = new ResumenCambioDao(context);
        articulosCampanasDao = new ArticulosCampanasDao(context);
        fullerettesDao = new FullerettesDao(context);
        pedidoStencilDao = new PedidoStencilDao(context);
        detalleCambioOpiDao = new DetalleCambioOpiDao(context);
        motivosCambioDao = new MotivosCambioDao(context);
        resumenArticuloCambiosDao = new ResumenArticuloCambiosDao(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambios);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                no_fullerette = extras.getString("no_fullerette");
            }
        } else {
            no_fullerette = savedInstanceState.getString(STATE_NO_FULLERETTE);
            setRealizoCambios(savedInstanceState.getBoolean(STATE_REALIZO_CAMBIOS));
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
        getSupportActionBar().setTitle("Cambios");

        Fullerette fullerette;
        try {
            fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
        } catch (NumberFormatException nfe) {
            Toast.makeText(this, "Brinda un número de fullerette válido", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (fullerette != null) {
            String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            getSupportActionBar().setTitle("Cambios: " + Utils.capitalizeString(nombre));
        }
        getSupportActionBar().setSubtitle("Número de fullerette : " + no_fullerette);

        CapturaCambioFragment capturaCambioFragment =
                (CapturaCambioFragment) getSupportFragmentManager().findFragmentByTag(TAG_CAPTURA);
        if (capturaCambioFragment == null) {
            capturaCambioFragment = new CapturaCambioFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contenedor_cambios, capturaCambioFragment, TAG_CAPTURA).commit();
        }
        capturaCambioFragment.setNumeroFullerette(no_fullerette);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NO_FULLERETTE, no_fullerette);
        outState.putBoolean(STATE_REALIZO_CAMBIOS, realizoCambios);
    }

    /**
     * La captura avisa aquí que guardó un cambio: la pantalla que abrió esta recibe RESULT_OK.
     */
    public void setRealizoCambios(boolean realizoCambios) {
        this.realizoCambios = realizoCambios;
        setResult(realizoCambios ? RESULT_OK : RESULT_CANCELED);
    }

    /**
     * Avisa que hace falta activar el modo edición; con terminar=true cierra la pantalla al aceptar.
     */
    public void mostrarNPermiso(final boolean terminar) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMensaje(getString(R.string.modo_edicion_activo));
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (terminar) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    public ResumenCambioDao getResumenCambioDao() {
        return resumenCambioDao;
    }

    public ArticulosCampanasDao getArticulosCampanasDao() {
        return articulosCampanasDao;
    }

    public FullerettesDao getFullerettesDao() {
        return fullerettesDao;
    }

    public PedidoStencilDao getPedidoStencilDao() {
        return pedidoStencilDao;
    }

    public DetalleCambioOpiDao getDetalleCambioOpiDao() {
        return detalleCambioOpiDao;
    }

    public MotivosCambioDao getMotivosCambioDao() {
        return motivosCambioDao;
    }

    public ResumenArticuloCambiosDao getResumenArticuloCambiosDao() {
        return resumenArticuloCambiosDao;
    }
}
