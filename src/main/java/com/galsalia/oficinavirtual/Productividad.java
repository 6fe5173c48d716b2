/*
 * Builds a productivity table for the closed, previous campaign, split into four CT levels
 * numbered 0 to 3 (sin nivel, plata, oro, diamante). For each level it queries the fullerette and
 * pedido stencil DAOs with the session uid, the previous fiscal year and the previous campaign. It
 * shows the fullerette count, the pedido count, the summed pedido amount, the average amount per
 * pedido, and counts keyed by a second level number. The StencilResumen of the current campaign
 * supplies only the closed-campaign caption. Each level's card opens ProductividadActivity with
 * that level number and a label, and the options menu is replaced by the notifications-only menu.
 */
package com.galsalia.oficinavirtual;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.utils.Utils;

/**
 * Clase para apertura y manejo de la información sobre Productividad
 */
public class Productividad extends Fragment {

    /**
     * Bundle key under which newInstance stores the position.
     */
    private static final String EXTRA_SECTION_NUMBER = "productividad";
    /**
     * The DAOs are built when the fragment object is constructed, from the context held by
     * SessionBean, so that context must be set before the fragment is instantiated.
     */
    PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    FulleretteStencilDao fulleretteStencilDao = new FulleretteStencilDao(SessionBean.getInstance().getContext());
    /**
     * Used only for the closed-campaign caption lookup in onCreateView.
     */
    StencilResumenDao stencilResumenDao = new StencilResumenDao(SessionBean.getInstance().getContext());

    /**
     * Método Constructor que se invocan durante su inicialización
     */
    public Productividad() {
    }


    /**
     * Passes the position through the arguments so the framework can re-create the fragment
     * through the empty constructor with the same Bundle.
     */
    public static Productividad newInstance(int pos) {
        Productividad modulo = new Productividad();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SECTION_NUMBER, pos);
        modulo.setArguments(args);
        return modulo;
    }

    /**
     * Implemenacion de la interfaz OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Implementación de la interfaz para componentes grafico para la creación
     *
     * @param inflater           objeto interno para visualizar datos
     * @param container          contenedor donde expondra los eleementos
     * @param savedInstanceState contrucccion grafica
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.productividad_layout, container, false);
        // Summary for the current campaign, fiscal year and zone; only its previous-campaign
        // number is read here.
        StencilResumen stencilResumen = stencilResumenDao.getStencilResumen(
                SessionBean.getInstance().getUid(),
                SessionBean.getInstance().getCampanaActual(),
                SessionBean.getInstance().getAnoFiscal(),
                SessionBean.getInstance().getZona());
        if (stencilResumen != null) {
            // Any exception while finding or filling the caption is swallowed and the layout text
            // stays; with a null summary the caption is not touched at all.
            try {
                TextView tx_campana_cerrada = (TextView) rootView.findViewById(R.id.txt_campana_cerrada);
                tx_campana_cerrada.setText("Campaña cerrada C" + stencilResumen.getCamAnterior());
            } catch (Exception e) {
            }
        }
        // The table figures belong to the closed campaign, so the previous fiscal year and
        // campaign are used, turned into strings for every DAO call below.
        String anio_fiscal = String.valueOf(SessionBean.getInstance().getAnoFiscalAnterior());
        String campana = String.valueOf(SessionBean.getInstance().getCampanaAnterior());

        //Sin nivel TextViews
        TextView txt_ct_sin_nivel_a_sin_crecimiento = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_a_sin_crecimiento);
        TextView txt_ct_sin_nivel_a_plata = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_a_plata);
        TextView txt_ct_sin_nivel_a_oro = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_a_oro);
        TextView txt_ct_sin_nivel_a_diamante = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_a_diamante);
        TextView txt_ct_sin_nivel_fullerettes = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_fullerettes);
        TextView txt_ct_sin_nivel_pedidos = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_pedidos);
        TextView txt_ct_sin_nivel_total = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_total);
        TextView txt_ct_sin_nivel_productividad = (TextView) rootView.findViewById(R.id.txt_ct_sin_nivel_productividad);

        //Plata TextViews
        TextView txt_ct_plata_a_sin_crecimiento = (TextView) rootView.findViewById(R.id.txt_ct_plata_a_sin_crecimiento);
        TextView txt_ct_plata_a_oro = (TextView) rootView.findViewById(R.id.txt_ct_plata_a_oro);
        TextView txt_ct_plata_a_diamante = (TextView) rootView.findViewById(R.id.txt_ct_plata_a_diamante);
        TextView txt_ct_plata_fullerettes = (TextView) rootView.findViewById(R.id.txt_ct_plata_fullerettes);
        TextView txt_ct_plata_pedidos = (TextView) rootView.findViewById(R.id.txt_ct_plata_pedidos);
        TextView txt_ct_plata_total = (TextView) rootView.findViewById(R.id.txt_ct_plata_total);
        TextView txt_ct_plata_productividad = (TextView) rootView.findViewById(R.id.txt_ct_plata_productividad);
        //Oro TextViews
        TextView txt_ct_oro_a_sin_crecimiento = (TextView) rootView.findViewById(R.id.txt_ct_oro_a_sin_crecimiento);
        TextView txt_ct_oro_a_diamante = (TextView) rootView.findViewById(R.id.txt_ct_oro_a_diamante);
        TextView txt_ct_oro_fullerettes = (TextView) rootView.findViewById(R.id.txt_ct_oro_fullerettes);
        TextView txt_ct_oro_pedidos = (TextView) rootView.findViewById(R.id.txt_ct_oro_pedidos);
        TextView txt_ct_oro_total = (TextView) rootView.findViewById(R.id.txt_ct_oro_total);
        TextView txt_ct_oro_productividad = (TextView) rootView.findViewById(R.id.txt_ct_oro_productividad);
        //Diamante TextViews
        TextView txt_ct_diamante_fullerettes = (TextView) rootView.findViewById(R.id.txt_ct_diamante_fullerettes);
        TextView txt_ct_diamante_pedidos = (TextView) rootView.findViewById(R.id.txt_ct_diamante_pedidos);
        TextView txt_ct_diamante_total = (TextView) rootView.findViewById(R.id.txt_ct_diamante_total);
        TextView txt_ct_diamante_productividad = (TextView) rootView.findViewById(R.id.txt_ct_diamante_productividad);
        //// Asignando fulleretts
        //CT sin nivel
        txt_ct_sin_nivel_fullerettes.setText("" + fulleretteStencilDao.countFullerettes(SessionBean.getInstance().getUid(), 0, anio_fiscal, campana));
        // Each level repeats the same steps with its own number as the CT argument, 0 here:
        // fullerette count, pedido count, summed amount, then counts by second level and the
        // average.
        long pedidos_ct_0 = pedidoStencilDao.getTotalPedidosByCT(SessionBean.getInstance().getUid(), 0, anio_fiscal, campana);
        // The sum is a double and the count a long, so the average below uses floating-point
        // division.
        double total_ct_0 = pedidoStencilDao.getSumPedidosByCT(SessionBean.getInstance().getUid(), 0, anio_fiscal, campana);
        txt_ct_sin_nivel_pedidos.setText("" + pedidos_ct_0);
        // The summed amount is formatted by Utils.convertMoney and prefixed with a dollar sign.
        txt_ct_sin_nivel_total.setText("$" + Utils.convertMoney(total_ct_0));
        // getCountTotal takes the current level and a second level number, and each result goes to
        // the TextView named after that second level (0 sin crecimiento, 1 plata, 2 oro, 3
        // diamante). Level 0 queries all four second levels, plata 0, 2 and 3, oro 0 and 3, and
        // diamante none.
        txt_ct_sin_nivel_a_sin_crecimiento.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 0, 0, anio_fiscal, campana));
        txt_ct_sin_nivel_a_plata.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 0, 1, anio_fiscal, campana));
        txt_ct_sin_nivel_a_oro.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 0, 2, anio_fiscal, campana));
        txt_ct_sin_nivel_a_diamante.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 0, 3, anio_fiscal, campana));
        // Average per pedido: a total of 1500.0 over 4 pedidos gives 375.0, shown as "$" plus the
        // converted amount. With no pedidos the average is skipped and the TextView keeps its
        // layout text; dividing a double by zero would not throw but give Infinity or NaN, so the
        // guard, not the catch, handles that case.
        if (pedidos_ct_0 > 0)
            try {
                txt_ct_sin_nivel_productividad.setText("$" + Utils.convertMoney(total_ct_0 / pedidos_ct_0));
            } catch (Exception e) {
                // A failure while formatting or setting the average is printed, and the rest of
                // the table still fills.
                e.printStackTrace();
            }
        //CT plata
        txt_ct_plata_fullerettes.setText("" + fulleretteStencilDao.countFullerettes(SessionBean.getInstance().getUid(), 1, anio_fiscal, campana));
        // Plata repeats the level 0 queries with level 1, but fills the average before the counts
        // keyed by second level.
        long pedidos_ct_1 = pedidoStencilDao.getTotalPedidosByCT(SessionBean.getInstance().getUid(), 1, anio_fiscal, campana);
        double total_ct_1 = pedidoStencilDao.getSumPedidosByCT(SessionBean.getInstance().getUid(), 1, anio_fiscal, campana);
        txt_ct_plata_pedidos.setText("" + pedidos_ct_1);
        txt_ct_plata_total.setText("$" + Utils.convertMoney(total_ct_1));
        if (pedidos_ct_1 > 0)
            try {
                txt_ct_plata_productividad.setText("$" + Utils.convertMoney(total_ct_1 / pedidos_ct_1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Plata has no column for its own level, so second level 1 is not queried.
        txt_ct_plata_a_sin_crecimiento.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 1, 0, anio_fiscal, campana));
        txt_ct_plata_a_oro.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 1, 2, anio_fiscal, campana));
        txt_ct_plata_a_diamante.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 1, 3, anio_fiscal, campana));
        //CT oro
        txt_ct_oro_fullerettes.setText("" + fulleretteStencilDao.countFullerettes(SessionBean.getInstance().getUid(), 2, anio_fiscal, campana));
        // Oro runs the same pedido queries with level 2.
        long pedidos_ct_2 = pedidoStencilDao.getTotalPedidosByCT(SessionBean.getInstance().getUid(), 2, anio_fiscal, campana);
        double total_ct_2 = pedidoStencilDao.getSumPedidosByCT(SessionBean.getInstance().getUid(), 2, anio_fiscal, campana);
        txt_ct_oro_pedidos.setText("" + pedidos_ct_2);
        txt_ct_oro_total.setText("$" + Utils.convertMoney(total_ct_2));
        if (pedidos_ct_2 > 0)
            try {
                txt_ct_oro_productividad.setText("$" + Utils.convertMoney(total_ct_2 / pedidos_ct_2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Oro fills columns only for second levels 0 and 3.
        txt_ct_oro_a_sin_crecimiento.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 2, 0, anio_fiscal, campana));
        txt_ct_oro_a_diamante.setText("" + fulleretteStencilDao.getCountTotal(SessionBean.getInstance().getUid(), 2, 3, anio_fiscal, campana));
        //CT diamante
        txt_ct_diamante_fullerettes.setText("" + fulleretteStencilDao.countFullerettes(SessionBean.getInstance().getUid(), 3, anio_fiscal, campana));
        // Diamante uses level 3 and has no getCountTotal columns, so it shows only fullerettes,
        // pedidos, total and average.
        long pedidos_ct_3 = pedidoStencilDao.getTotalPedidosByCT(SessionBean.getInstance().getUid(), 3, anio_fiscal, campana);
        double total_ct_3 = pedidoStencilDao.getSumPedidosByCT(SessionBean.getInstance().getUid(), 3, anio_fiscal, campana);
        txt_ct_diamante_pedidos.setText("" + pedidos_ct_3);
        txt_ct_diamante_total.setText("$" + Utils.convertMoney(total_ct_3));
        if (pedidos_ct_3 > 0)
            try {
                txt_ct_diamante_productividad.setText("$" + Utils.convertMoney(total_ct_3 / pedidos_ct_3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Each card opens ProductividadActivity for its level: extra nivel carries the same number
        // from 0 to 3 used in the queries above, and nivel_txt carries the heading text for that
        // level.
        CardView sinNivel = (CardView) rootView.findViewById(R.id.card_sin_nivel);
        sinNivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductividadActivity.class);
                intent.putExtra("nivel", 0);
                // The sin nivel card sends the phrase "Sin nivel candidata a" rather than a bare
                // level name as the other cards do.
                intent.putExtra("nivel_txt", "Sin nivel candidata a");
                startActivity(intent);
            }
        });
        CardView plata = (CardView) rootView.findViewById(R.id.card_plata);
        plata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductividadActivity.class);
                intent.putExtra("nivel", 1);
                intent.putExtra("nivel_txt", "Plata");
                startActivity(intent);
            }
        });
        CardView oro = (CardView) rootView.findViewById(R.id.card_oro);
        oro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductividadActivity.class);
                intent.putExtra("nivel", 2);
                intent.putExtra("nivel_txt", "Oro");
                startActivity(intent);
            }
        });
        CardView diamante = (CardView) rootView.findViewById(R.id.card_diamante);
        diamante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductividadActivity.class);
                intent.putExtra("nivel", 3);
                intent.putExtra("nivel_txt", "Diamante");
                startActivity(intent);
            }
        });
        // Every DAO query above runs on the thread that calls onCreateView, before the filled view
        // is returned.
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only the
        // notifications menu remains.
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
