/*
 * Builds a summary screen fragment from data looked up through the SessionBean singleton and three
 * DAOs. onCreateView reads one StencilResumen keyed by the session's uid, current campaign, fiscal
 * year and zone, then writes its totals into text views. It also plots a six-bar chart of the
 * getBajasPotenciales values, ordered from offset 6 down to offset 1. Three cards open detail
 * activities, and the options menu is swapped for a notifications-only menu. If the summary lookup
 * returns null, the text views keep their layout defaults and the chart is still built, but with
 * empty lists.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Stencil extends Fragment {
    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "stencil";

    /**
     * Passes the number through setArguments rather than a constructor, because the framework
     * keeps fragment arguments when it recreates the fragment.
     */
    public static Stencil newInstance(int sectionNumber) {
        Stencil fragment = new Stencil();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stencil_layout, container, false);

        TextView txt_titulo_campana_anterior = (TextView)rootView.findViewById(R.id.txt_titulo_campana_anterior);
        TextView txt_total_stencil = (TextView)rootView.findViewById(R.id.txt_total_stencil);
        TextView txt_total_bajas_potenciales = (TextView)rootView.findViewById(R.id.txt_total_bajas_potenciales);
        TextView txt_meta_minina_neto_positivo = (TextView)rootView.findViewById(R.id.txt_meta_minina_neto_positivo);
        TextView txt_total_contratos = (TextView)rootView.findViewById(R.id.txt_total_contratos);
        TextView txt_total_reingresos = (TextView)rootView.findViewById(R.id.txt_total_reingresos);
        TextView txt_suma_contratos = (TextView)rootView.findViewById(R.id.txt_suma_contratos);
        TextView txt_titulo_contratos = (TextView)rootView.findViewById(R.id.txt_titulo_contratos);
        TextView txt_titulo_bajas = (TextView)rootView.findViewById(R.id.txt_titulo_bajas);
        TextView txt_bajas_sin_saldo = (TextView)rootView.findViewById(R.id.txt_bajas_sin_saldo);
        TextView txt_bajas_con_saldo = (TextView)rootView.findViewById(R.id.txt_bajas_con_saldo);
        TextView txt_total_bajas = (TextView)rootView.findViewById(R.id.txt_total_bajas);
        // The summary depends on four session values read at this moment, so a session change only
        // shows up when the view is created again.
        StencilResumenDao stencilResumenDao = new StencilResumenDao(SessionBean.getInstance().getContext());
        StencilResumen stencilResumen = stencilResumenDao.getStencilResumen(
                SessionBean.getInstance().getUid(),
                SessionBean.getInstance().getCampanaActual(),
                SessionBean.getInstance().getAnoFiscal(),
                SessionBean.getInstance().getZona()
                );
        ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());
        int campanaAc = SessionBean.getInstance().getCampanaActual();

        // valores and campanas are filled in step: each label at position i names the bar whose x
        // index is i.
        ArrayList<BarEntry> valores = new ArrayList<>();
        List<String> campanas = new ArrayList<String>();
        // Every text update and every bar is skipped when no summary exists, which leaves both
        // chart lists empty.
        if(stencilResumen != null) {
            System.out.println("stencilResumen : "+stencilResumen);
            txt_titulo_campana_anterior.setText("Campaña cerrada C"+stencilResumen.getCamAnterior());
            txt_titulo_contratos.setText("Contratos y Reingresos C"+campanaAc);
            txt_titulo_bajas.setText("Bajas C"+campanaAc);
            txt_total_stencil.setText(""+stencilResumen.getResultadoStencil());
            txt_total_bajas_potenciales.setText(""+stencilResumen.getBajasPotenciales6());
            // Counts every contract the DAO returns for the uid; no campaign filter is applied
            // here.
            int total_contratos = contratosDao.getLista(SessionBean.getInstance().getUid()).size();
            txt_total_contratos.setText(""+total_contratos);

            PedidosDao pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
            long total_reingresos = pedidosDao.getTotalReingresos(SessionBean.getInstance().getUid(), false);
            txt_total_reingresos.setText(""+ total_reingresos);
            // Adds the int count to the long reingresos total, so the result is a long; for
            // example, 4 contracts plus 3 reingresos shows 7.
            txt_suma_contratos.setText(""+(total_contratos+total_reingresos));
            txt_bajas_sin_saldo.setText(""+stencilResumen.getBajasSinSaldo());
            txt_bajas_con_saldo.setText(""+stencilResumen.getBajasConSaldo());
            txt_total_bajas.setText(""+stencilResumen.getTotalBajas());

            // The displayed goal is one more than getBajasPotenciales6; a value of 5 shows 6.
            txt_meta_minina_neto_positivo.setText(""+(stencilResumen.getBajasPotenciales6()+1));
            // In this chart API the BarEntry takes a value and an x index. Index 0 pairs with
            // offset 6, so the bars run from the largest offset on the left to offset 1 at index
            // 5.
            valores.add(new BarEntry(stencilResumen.getBajasPotenciales6(), 0));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 6));

            valores.add(new BarEntry(stencilResumen.getBajasPotenciales5(), 1));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 5));

            valores.add(new BarEntry(stencilResumen.getBajasPotenciales4(), 2));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 4));

            valores.add(new BarEntry(stencilResumen.getBajasPotenciales3(), 3));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 3));

            valores.add(new BarEntry(stencilResumen.getBajasPotenciales2(), 4));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 2));

            // Only the last bar adds getFullBasura to its potential value; for example, 2 and 1
            // plot a bar of 3.
            valores.add(new BarEntry(stencilResumen.getBajasPotenciales1()+stencilResumen.getFullBasura(), 5));
            campanas.add("C"+ Utils.calculaCampana(campanaAc, 1));

        }

        BarChart chart = (BarChart) rootView.findViewById(R.id.chart);
        // BarData pairs the label list with the data set by position, so both lists must stay the
        // same length.
        BarData data = new BarData(campanas, getDataSet(valores));
        chart.setData(data);

        chart.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        chart.setDescription(""); // set the description
        chart.getLegend().setEnabled(false);
        chart.setClickable(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        // With touch disabled, taps and gestures never reach the chart, which keeps it
        // display-only.
        chart.setTouchEnabled(false);

        chart.getXAxis().setEnabled(true);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.gris_texto));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.getAxisLeft().setEnabled(true);
        // The left axis stays enabled only for its grid lines; its labels are hidden, and its axis
        // line is painted transparent.
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.linea_gris));
        chart.getAxisLeft().setAxisLineColor(getResources().getColor(android.R.color.transparent));
        chart.getAxisRight().setEnabled(false);
        // Animates the X direction over 1000 ms and the Y direction over 2000 ms.
        chart.animateXY(1000, 2000);
        // Forces a redraw so the data set above appears.
        chart.invalidate(); // refresh

        CardView activas=  (CardView) rootView.findViewById(R.id.cardview_activas);
        activas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with a "nivel" extra taken from a string resource; the
                // contratos card below sends no extra.
                Intent intent = new Intent(getActivity(), StencilActivity.class);
                intent.putExtra("nivel", getString(R.string.fullerettes_activas));
                startActivity(intent);
            }
        });
        CardView contratos=  (CardView) rootView.findViewById(R.id.cardview_contratos);
        contratos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContratosActivity.class);
                startActivity(intent);
            }
        });
        CardView bajas=  (CardView) rootView.findViewById(R.id.cardview_bajas);
        bajas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first card, with a different activity and a different
                // "nivel" string.
                Intent intent = new Intent(getActivity(), BajasStencilActivity.class);
                intent.putExtra("nivel", getString(R.string.bajas));
                startActivity(intent);
            }
        });
        return rootView;

    }


    /**
     * Wraps all bars in a single unlabeled data set and returns it as the list that BarData
     * expects. Highlighting is off, and each value is drawn above its bar in the primary colour.
     */
    private ArrayList<IBarDataSet> getDataSet(ArrayList<BarEntry> valores) {

        BarDataSet barDataSet = new BarDataSet(valores, "");
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextColor(getResources().getColor(R.color.colorPrimary));
        barDataSet.setValueTextSize(13);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The int cast drops the fraction, so 4.0 prints as "4" and 4.9 also prints as
                // "4".
                return String.valueOf((int) value);
            }
        });

        // The six colour resources are resolved through the Context and applied to the bars by
        // entry index, so each of the six bars gets its own colour in this order.
        int[] colores = {R.color.aa, R.color.ab, R.color.ac, R.color.ad, R.color.ae, R.color.af};
        barDataSet.setColors(colores, getContext());

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        return dataSets;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that other components already added, leaving only the
        // notifications menu defined here.
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


}
