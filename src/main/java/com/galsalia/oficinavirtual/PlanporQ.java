/*
 * Shows the current session's sales, pedidos, contratos and fullerettes against the plan figures
 * of a StencilResumen. That summary is looked up by the session's uid, current campaign, fiscal
 * year and zone. onCreateView inflates the layout and reads that summary once through
 * StencilResumenDao. Only when the summary exists, it gives each MProgressBar an achieved amount
 * from a local DAO and a plan total, then calls calcularAnimacion. Every lookup key comes from the
 * SessionBean singleton, so the session must be filled before the view is created, and the options
 * menu is replaced by the notifications-only menu.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.ui.MProgressBar;

/**
 * Clase para apertura automatica y recarga de información al apertura la pestaña de PlanporQ, contiene todos los elementos utilizados para
 * mostrar los elementos
 */
public class PlanporQ extends Fragment {
    /**
     * Etiqueta con la que se identifican los indicadores
     **/
    private static final String EXTRA_SECTION_NUMBER = "plan_por_q";

    /**
     * Método constructor que se invocan durante su inicialización
     */
    public static PlanporQ newInstance(int pos) {
        // Builds the fragment with the position in its argument Bundle under EXTRA_SECTION_NUMBER,
        // so the framework can re-create it with the same arguments through the empty constructor.
        PlanporQ modulo = new PlanporQ();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SECTION_NUMBER, pos);
        modulo.setArguments(args);
        return modulo;
    }

    /**
     * Constructor vacío requerido por el fragmento
     */
    public PlanporQ() {
    }

    /**
     * Implemenacion de la interfaz OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework does not call onCreateOptionsMenu below for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Implementación de la interfaz para construir interfaz grafica
     *
     * @param inflater           objeto interno para visualizar datos
     * @param container          contenedor donde expondra los elementos
     * @param savedInstanceState contrucccion grafica
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plan_por_q_layout, container, false);
        // The coordinator is used only for the sales bar, where its user name selects the pedidos
        // total.
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        MProgressBar progress_venta = (MProgressBar) rootView.findViewById(R.id.progress_venta);
        MProgressBar progress_pedidos = (MProgressBar) rootView.findViewById(R.id.progress_pedidos);
        MProgressBar progress_contratos = (MProgressBar) rootView.findViewById(R.id.progress_contratos);
        MProgressBar progress_stencil = (MProgressBar) rootView.findViewById(R.id.progress_stencil);
        PedidosDao pedidosDao = new PedidosDao(getContext());
        ContratosDao contratosDao = new ContratosDao(getContext());
        StencilResumenDao stencilResumenDao = new StencilResumenDao(getContext());
        FullerettesDao fullerettesDao = new FullerettesDao(getContext());

        // One summary row holds every plan figure; when the DAO returns null, all four bars and
        // the title keep the values set in the layout.
        StencilResumen resumen = stencilResumenDao.getStencilResumen(
                SessionBean.getInstance().getUid(),
                SessionBean.getInstance().getCampanaActual(),
                SessionBean.getInstance().getAnoFiscal(),
                SessionBean.getInstance().getZona());

        if (resumen != null) {
            // Achieved sales are the pedidos total for the coordinator's user name with false as
            // the second argument, and the plan sales figure is the bar's total; both are set
            // before calcularAnimacion.
            progress_venta.setMonto_seccion(pedidosDao.totalVentaPedidos(coordinadora.getUserName(), false));
            progress_venta.setMonto_total(resumen.getPlanVenta());
            progress_venta.calcularAnimacion();
        }
        if (resumen != null) {
            // Achieved pedidos is the number of rows in the list for the session uid, a count
            // rather than a money amount.
            progress_pedidos.setMonto_seccion(pedidosDao.getListaPedidos(SessionBean.getInstance().getUid(), false).size());
            progress_pedidos.setMonto_total(resumen.getPlanPedidos());
            progress_pedidos.calcularAnimacion();
        }
        if (resumen != null) {
            progress_contratos.setMonto_seccion(contratosDao.getLista(SessionBean.getInstance().getUid()).size());
            progress_contratos.setMonto_total(resumen.getPlanContratos());
            progress_contratos.calcularAnimacion();
        }
        if (resumen != null) {
            // Here the total is set before the section, the reverse of the other bars, but both
            // still come before calcularAnimacion.
            progress_stencil.setMonto_total(resumen.getPlanStencil());
            progress_stencil.setMonto_seccion(fullerettesDao.getLista(SessionBean.getInstance().getUid()).size());
            progress_stencil.calcularAnimacion();
        }
        TextView plan = (TextView) rootView.findViewById(R.id.txt_plan_por_q);
        if (resumen != null) {
            // For a bloque of 3 the label reads "Plan 3 Q " with the trailing space kept.
            plan.setText("Plan " + resumen.getBloque() + " Q ");
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or by other fragments, so only the
        // notifications menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
