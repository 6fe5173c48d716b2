/*
 * Shows a collections summary for the session user as text fields and a two-slice pie chart,
 * reading rows from the dashboard DAO under the user's id. onCreateView fills the text from two
 * dashboard rows and stores the paid-off percentage split in totalMovements and pendingMovements.
 * onActivityCreated, which the fragment lifecycle runs after onCreateView, reads those fields to
 * build the chart and adds it to the container found during inflation. If the percentage row is
 * missing, both fields keep their default zero and the chart gets two zero values.
 */
package com.galsalia.oficinavirtual.fragments.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.ui.SimplePieChart;
import com.galsalia.oficinavirtual.utils.Utils;

public class ManagerBillingGraphics extends Fragment {

    /**
     * Chart host and card are found in onCreateView and used later in onActivityCreated.
     */
    private FrameLayout mPieChartContainer;
    private View mGraphicMainContainer;

    /**
     * The chart scale becomes 100 once the percentage row loads, and pendingMovements holds the
     * pending share of that 100; both stay 0 when the row is absent.
     */
    float totalMovements;
    float pendingMovements;

    public static ManagerBillingGraphics newInstance() {
        return new ManagerBillingGraphics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manager_billing_graphics, parent, false);

        ManagerDashboardDao managerDashboardDao = new ManagerDashboardDao(SessionBean.getInstance().getApplicationContext());

        // Each lookup may return null, in which case its block of text fields keeps the layout's
        // own text.
        ManagerDashboard managerDashboard = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Cobranza pendiente:", 9);

        if (managerDashboard != null) {
            TextView txtPendingMovements = (TextView) rootView.findViewById(R.id.txt_manager_pending_movements);
            TextView txtPendingBalance = (TextView) rootView.findViewById(R.id.txt_manager_pending_balance);

            txtPendingMovements.setText("" + managerDashboard.getRecords());
            txtPendingBalance.setText(managerDashboard.getAmount());
        }

        ManagerDashboard managerDashboard1 = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Porcentaje saldado:", 10);

        if (managerDashboard1 != null) {
            TextView txtPercentagePaidOffMovements = (TextView) rootView.findViewById(R.id.txt_manager_percentage_paid_off_movements);
            TextView txtPercentagePaidOffPaid = (TextView) rootView.findViewById(R.id.txt_manager_percentage_paid_off_paid_off);
            TextView txtPercentagePaidOffPending = (TextView) rootView.findViewById(R.id.txt_manager_percentage_paid_off_pending);

            txtPercentagePaidOffMovements.setText("" + managerDashboard1.getRecords());
            txtPercentagePaidOffPaid.setText(managerDashboard1.getAmount());

            // The amount is percentage text, so stripping "%" gives the paid share: "72.5%" gives
            // 72.5, and the pending field then shows convertMoney(27.5) followed by " %". Text
            // with any other non-numeric character throws NumberFormatException.
            double pa = Double.parseDouble(managerDashboard1.getAmount().replace("%",""));
            txtPercentagePaidOffPending.setText(Utils.convertMoney(100.00-pa)+" %");


            totalMovements = 100.00f;
            // The pending share goes to float through its string form, so a pa of 72.5 stores
            // 27.5f.
            pendingMovements = 100.00f - Float.parseFloat(String.valueOf(pa));
        }

        mPieChartContainer = (FrameLayout) rootView.findViewById(R.id.layout_pie_chart);

        mGraphicMainContainer = rootView.findViewById(R.id.cardview_graphic);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Slices are ordered paid then pending, matching the colors array index for index; with
        // pending 27.5 the values are {72.5, 27.5}.
        float paidOff = totalMovements - pendingMovements;
        float[] floatValues = {paidOff, pendingMovements};

        int paid_off = getResources().getColor(R.color.sky_blue);
        int pending = getResources().getColor(R.color.baby_blue);
        int[] colors = {paid_off, pending};

        SimplePieChart pieChart = new SimplePieChart(getContext(), SimplePieChart.parseValuesToDegrees(floatValues), colors);

        mPieChartContainer.addView(pieChart);

        // Invalidating both containers asks them to redraw with the added chart.
        mPieChartContainer.invalidate();
        mGraphicMainContainer.invalidate();

    }
}
