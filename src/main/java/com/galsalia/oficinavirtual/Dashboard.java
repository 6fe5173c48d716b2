package com.galsalia.oficinavirtual;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.ui.DonutChart2;
import com.galsalia.oficinavirtual.ui.MProgressBar;
import com.galsalia.oficinavirtual.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class Dashboard extends Fragment {

    private static final String ARG_SECTION_NUMBER = "dashboard";
    private PedidosDao pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
    private ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());
    private StencilResumenDao stencilResumenDao = new StencilResumenDao(SessionBean.getInstance().getContext());
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    private CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
    private PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    private TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());

    public static Dashboard newInstance(int sectionNumber) {
        Dashboard fragment = new Dashboard();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.dashboard_layout, container, false);

        final TextView txt_nombre_fullerette = (TextView) rootView.findViewById(R.id.txt_nombre_coordinadora);
        TextView txt_zona = (TextView) rootView.findViewById(R.id.txt_zona_cord);
        final TextView txt_campana_coord = (TextView) rootView.findViewById(R.id.txt_campana_coord);
        final TextView txt_plan_campana = (TextView) rootView.findViewById(R.id.txt_plan_campana);
        final TextView txt_titulo_campana_anterior = (TextView) rootView.findViewById(R.id.txt_titulo_campana_anterior);

        final TextView txt_total_fullerettes_cerrada = (TextView) rootView.findViewById(R.id.txt_total_fullerettes_cerrada);

        final TextView txt_total_pedidos_cerrada = (TextView) rootView.findViewById(R.id.txt_total_pedidos_cerrada);

        final TextView txt_total_ventas_cerrada = (TextView) rootView.findViewById(R.id.txt_total_ventas_cerrada);

        final TextView txt_total_venta = (TextView) rootView.findViewById(R.id.txt_total_venta);

        final TextView txt_nivel = (TextView) rootView.findViewById(R.id.txt_nivel);

        final TextView valor_zona = (TextView) rootView.findViewById(R.id.valor_zona);

        final TextView txt_ultima_sincronizacion = (TextView) rootView.findViewById(R.id.txt_ultima_sincronizacion);

        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        if (coordinadora != null) if (!TextUtils.isEmpty(coordinadora.getImagen_perfil())) {
            File file = new File(coordinadora.getImagen_perfil());
            if (file.exists()) {
                Uri fileUri = Uri.fromFile(file);

                Picasso.with(getActivity())
                        .invalidate(fileUri);
                Picasso.with(getActivity())
                        .load(fileUri)
                        .config(Bitmap.Config.RGB_565)
                        .resize(180, 100)
                        .centerCrop()
                        .into((CircleImageView) rootView.findViewById(R.id.img_perfil));
            }
        }
        if (coordinadora != null) {
            String nombre_coordinadora = coordinadora.getFullName();
            txt_nombre_fullerette.setText(Utils.capitalizeString(nombre_coordinadora));
        } else {
            txt_nombre_fullerette.setText(Utils.capitalizeString("Coordinadora"));
        }
        txt_campana_coord.setText("" + SessionBean.getInstance().getCampanaActual());
        txt_plan_campana.setText("Plan de campaña " + SessionBean.getInstance().getCampanaActual());

        txt_ultima_sincronizacion.setText(SessionBean.getInstance().getSincronizacionFecha(SessionBean.getInstance().getUid()) + " " + SessionBean.getInstance().getSincronizacionHora(SessionBean.getInstance().getUid()));

        final MProgressBar progressBarVenta = (MProgressBar) rootView.findViewById(R.id.progress_venta);
        final MProgressBar progressBarPedidos = (MProgressBar) rootView.findViewById(R.id.progress_pedidos);
        final MProgressBar progressBarContratos = (MProgressBar) rootView.findViewById(R.id.progress_contratos);
        final MProgressBar progressBarStencil = (MProgressBar) rootView.findViewById(R.id.progress_stencil);
        progressBarVenta.setEtiqueta("$");
        progressBarPedidos.setEtiqueta("");
        progressBarContratos.setEtiqueta("");
        progressBarStencil.setEtiqueta("");

        progressBarVenta.setTitulo(getString(R.string.ventas));
        progressBarPedidos.setTitulo(getString(R.string.pedidos));
        progressBarContratos.setTitulo(getString(R.string.contratos));
        progressBarStencil.setTitulo(getString(R.string.stencil));

        progressBarVenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) Dashboard.this.getActivity()).gotoVentas(R.id.nav_venta);

            }
        });
        progressBarPedidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) Dashboard.this.getActivity()).gotoVentas(R.id.nav_venta);

            }
        });
        progressBarStencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) Dashboard.this.getActivity()).gotoStencil(R.id.nav_stencil);

            }
        });
        progressBarContratos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContratosActivity.class);
                startActivity(intent);

            }
        });

        DonutChart2 totalFullerettes = (DonutChart2) rootView.findViewById(R.id.donutChart);
        DonutChart2 totalPedidos = (DonutChart2) rootView.findViewById(R.id.donutChart2);
        DonutChart2 totalVenta = (DonutChart2) rootView.findViewById(R.id.donutChart3);


        StencilResumen stencilResumen = stencilResumenDao.getStencilResumen(SessionBean.getInstance().getUid(),
                SessionBean.getInstance().getCampanaActual(), SessionBean.getInstance().getAnoFiscal(),
                SessionBean.getInstance().getZona());

        txt_zona.setText("" + SessionBean.getInstance().getZona());
        System.out.println("El stencil resumen : " + stencilResumen);
        if (stencilResumen != null) {
            try {
                if (coordinadora != null) {
                    progressBarVenta.setMonto_seccion(pedidosDao.totalVentaPedidos(coordinadora.getUserName(), false));
                } else {
                    progressBarVenta.setMonto_seccion(0.0);
                }
                progressBarVenta.setMonto_total(stencilResumen.getPlanVenta());
                progressBarVenta.calcularAnimacion();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int pedidos = stencilResumen.getResultaddoPedidosEscolares() + stencilResumen.getResultadoPedidos();
                float porcentaje = (stencilResumen.getResultadoVenta() / pedidos);

                int ventasIdeal = stencilResumen.getPlanVenta() / 6;
                int porcentajeG = (stencilResumen.getResultadoVenta() * 100) / ventasIdeal;
                totalVenta.setProgreso(porcentajeG);
                txt_total_ventas_cerrada.setText("$" + Utils.convertMoney(porcentaje));
            } catch (Exception e) {
                e.printStackTrace();
                totalVenta.setProgreso(0);
                txt_total_ventas_cerrada.setText("");
            }

            try {
                txt_total_venta.setText("$" + Utils.convertMoney(stencilResumen.getResultadoVenta()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                txt_nivel.setText("" + stencilResumen.getNvlPrestigeStr());
            } catch (Exception e) {
                txt_nivel.setText("Prestige");
            }
            try {

                valor_zona.setText("Valor de la zona :" + Utils.convertNumber(stencilResumen.getValorZona()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (stencilResumen != null) {
            try {


                progressBarPedidos.setMonto_seccion(pedidosDao.getListaPedidos(SessionBean.getInstance().getUid(),
                        false).size());
                progressBarPedidos.setMonto_total(stencilResumen.getPlanPedidos());
                progressBarPedidos.calcularAnimacion();

                int pedidos = stencilResumen.getResultaddoPedidosEscolares() + stencilResumen.getResultadoPedidos();
                int pedidosIdeal = stencilResumen.getPlanPedidos() / 6;
                totalPedidos.setProgreso((pedidosIdeal == 0 ? 0 : (pedidos * 100) / pedidosIdeal));
                txt_total_pedidos_cerrada.setText(pedidos + " Pedidos");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (stencilResumen != null) {
            try {

                progressBarContratos.setMonto_seccion(contratosDao.getLista(SessionBean.getInstance().getUid()).size());
                progressBarContratos.setMonto_total(stencilResumen.getPlanContratos());
                progressBarContratos.calcularAnimacion();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (stencilResumen != null) {
            try {

                progressBarStencil.setMonto_total(stencilResumen.getPlanStencil());
                progressBarStencil.setMonto_seccion(fullerettesDao.getLista(SessionBean.getInstance().getUid()).size());
                progressBarStencil.calcularAnimacion();

                txt_titulo_campana_anterior.setText("Resultados de campaña C" + stencilResumen.getCamAnterior());

                int totalF_KPI = (stencilResumen.getResultadoStencil() * 100) / stencilResumen.getPlanStencil();
                totalFullerettes.setProgreso(totalF_KPI);

                txt_total_fullerettes_cerrada.setText(stencilResumen.getResultadoStencil() + " Fullerettes");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final CardView cardView1 = (CardView) rootView.findViewById(R.id.cardview_principal1);
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) Dashboard.this.getActivity()).goToMiPerfil(R.id.nav_mi_perfil);
            }
        });


        YoYo.with(Techniques.BounceInDown)
                .duration(1500)
                .delay(50)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        cardView1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(cardView1);


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        try {

            long fullerettesCambios = fullerettesDao.getCambiosPendientes(SessionBean.getInstance().getUid());
            long candidatasCambios = candidatasDao.getCambiosPendientes(SessionBean.getInstance().getUid());
            long contratosCambios = contratosDao.getCountPhotosNoSync(SessionBean.getInstance().getUid());
            long pedidosCambios = pedidoStencilDao.getCambiosPendientes(SessionBean.getInstance().getUid());
            long transaccionesP = transaccionesPendientesDao.getTransaccionPendientesCount(SessionBean.getInstance().getUid());
            long direccionesP = direccionFulleretteDao.getCountPendSinc(SessionBean.getInstance().getUid());


            // Sections with pending changes are marked as not synchronized
            if (fullerettesCambios >= 1) {
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 0);
            }
            if (candidatasCambios >= 1) {

                SessionBean.getInstance().setSincronizacionContactos(SessionBean.getInstance().getUid(), 0);
            }
            if (contratosCambios >= 1) {

                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 0);
            }
            if (pedidosCambios >= 1) {
                SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 0);
            }
            if (transaccionesP >= 1) {
                SessionBean.getInstance().setSincronizacionPagos(SessionBean.getInstance().getUid(), 0);
            }
            if (direccionesP >= 1) {
                SessionBean.getInstance().setSincronizacionPagos(SessionBean.getInstance().getUid(), 0);
            }
            if (fullerettesCambios == 0 && candidatasCambios == 0 && contratosCambios == 0 && pedidosCambios == 0 && transaccionesP == 0 && direccionesP == 0)
                inflater.inflate(R.menu.menu_actions_bar, menu);
            else {
                inflater.inflate(R.menu.menu_actions_bar_activo, menu);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
