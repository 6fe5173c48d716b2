package com.galsalia.oficinavirtual;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenArticuloNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenSaldoNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.fragments.NuevaNotaCreditoFragment;
import com.galsalia.oficinavirtual.fragments.SaldoNotaCreditoFragment;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.List;

/**
 * Notas de crédito de una fullerette (extra "no_fullerette"), en dos pestañas: la captura de la
 * nota (NuevaNotaCreditoFragment, que sigue la nota activa de la fullerette si ya hay una) y el
 * saldo de sus notas (SaldoNotaCreditoFragment). Da a las pestañas los DAO que usan; la captura
 * devuelve RESULT_OK y cierra la pantalla al guardar.
 */
public class NotasDeCreditoActivity extends BaseActivity {

    private static final String STATE_NO_FULLERETTE = "STATE_NO_FULLERETTE";

    private String no_fullerette = "0";

    private FullerettesDao fullerettesDao;
    private CobranzaSaldoDao cobranzaSaldoDao;
    private TransaccionesPendientesDao transaccionesPendientesDao;
    private ResumenTotalesNotasCreditoDao resumenTotalesNotasCreditoDao;
    private ResumenArticuloNotasCreditoDao resumenArticuloNotasCreditoDao;
    private ResumenSaldoNotasCreditoDao resumenSaldoNotasCreditoDao;
    private PedidoStencilDao pedidoStencilDao;

    public NotasDeCreditoActivity() {
        Context context = SessionBean.getInstance().getContext();
        fullerettesDao = new FullerettesDao(context);
        cobranzaSaldoDao = new CobranzaSaldoDao(context);
        transaccionesPendientesDao = new TransaccionesPendientesDao(context);
        resumenTotalesNotasCreditoDao = new ResumenTotalesNotasCreditoDao(context);
        resumenArticuloNotasCreditoDao = new ResumenArticuloNotasCreditoDao(context);
        resumenSaldoNotasCreditoDao = new ResumenSaldoNotasCreditoDao(context);
        pedidoStencilDao = new PedidoStencilDao(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas_credito);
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
        getSupportActionBar().setTitle("Notas de crédito");

        int numeroFullerette;
        try {
            numeroFullerette = Integer.parseInt(no_fullerette);
        } catch (NumberFormatException nfe) {
            Toast.makeText(this, "Brinda un número de fullerette válido", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Fullerette fullerette = fullerettesDao.getFullerette(numeroFullerette);
        if (fullerette != null) {
            String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            getSupportActionBar().setTitle("Notas de crédito: " + Utils.capitalizeString(nombre));
        }
        getSupportActionBar().setSubtitle("Número de fullerette : " + no_fullerette);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager, numeroFullerette);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NO_FULLERETTE, no_fullerette);
    }

    private void setupViewPager(ViewPager viewPager, int numeroFullerette) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        NuevaNotaCreditoFragment nuevaNota = new NuevaNotaCreditoFragment();
        nuevaNota.setNumeroFullerette(no_fullerette);
        nuevaNota.setNotaCreditoId(getNotaCreditoIdActiva(numeroFullerette));
        adapter.addFragment(nuevaNota, "Nota de crédito");

        SaldoNotaCreditoFragment saldo = new SaldoNotaCreditoFragment();
        saldo.setNumeroFullerette(no_fullerette);
        adapter.addFragment(saldo, "Saldo");

        viewPager.setAdapter(adapter);
    }

    /**
     * La nota activa de la fullerette: "" si no tiene (nota nueva), "0" si es una nota local que
     * aún no tiene folio del servidor, o su folio.
     */
    private String getNotaCreditoIdActiva(int numeroFullerette) {
        List<ResumenTotalesNotasCredito> activas = resumenTotalesNotasCreditoDao.getResumenTotalesNotasCreditoActivas(numeroFullerette, true);
        if (activas == null || activas.isEmpty()) {
            return "";
        }
        return String.valueOf(activas.get(0).getNotaCreditoId());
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

    public FullerettesDao getFullerettesDao() {
        return fullerettesDao;
    }

    public CobranzaSaldoDao getCobranzaSaldoDao() {
        return cobranzaSaldoDao;
    }

    public TransaccionesPendientesDao getTransaccionesPendientesDao() {
        return transaccionesPendientesDao;
    }

    public ResumenTotalesNotasCreditoDao getResumenTotalesNotasCreditoDao() {
        return resumenTotalesNotasCreditoDao;
    }

    public ResumenArticuloNotasCreditoDao getResumenArticuloNotasCreditoDao() {
        return resumenArticuloNotasCreditoDao;
    }

    public ResumenSaldoNotasCreditoDao getResumenSaldoNotasCreditoDao() {
        return resumenSaldoNotasCreditoDao;
    }

    public PedidoStencilDao getPedidoStencilDao() {
        return pedidoStencilDao;
    }
}
