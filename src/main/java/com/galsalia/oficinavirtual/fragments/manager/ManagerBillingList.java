/*
 * Builds a table of collection categories for the session user, with one row per dashboard entry
 * and a totals row. Five entries are requested from the DAO, each by a key string and a number.
 * Each non-null entry fills its row's movement count and amount text, and four of them also add to
 * running totals of movements and money. A row whose entry is null keeps the layout's text and
 * adds nothing to the totals.
 */
package com.galsalia.oficinavirtual.fragments.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.utils.Utils;

public class ManagerBillingList extends Fragment {

    public static ManagerBillingList newInstance() {
        return new ManagerBillingList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manager_billing_list, parent, false);

        // This view is looked up before the advance block because only that block writes to it.
        TextView txtAdvanceMovements = (TextView) rootView.findViewById(R.id.txt_manager_billing_advance_movements);
        ManagerDashboardDao managerDashboardDao = new ManagerDashboardDao(SessionBean.getInstance().getApplicationContext());

        // Entries are fetched as 1 to 5 but written to the view in a different order: advances,
        // distribution, billing, cancellations, bad accounts.
        ManagerDashboard managerDashboard = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Cancelaciones:", 1);
        ManagerDashboard managerDashboard1 = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Distribución:", 2);
        ManagerDashboard managerDashboard2 = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Anticipos:", 3);
        ManagerDashboard managerDashboard3 = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_Cobranza:", 4);
        ManagerDashboard managerDashboard4 = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cob_CuentaMala:", 5);

        // Running totals gather the advance, distribution, billing and bad-account entries.
        int movimientos = 0;
        double saldtoTo = 0.0;

        if (managerDashboard2 != null) {
            TextView txtAdvanceBalance = (TextView) rootView.findViewById(R.id.txt_manager_billing_advance_balance);

            txtAdvanceMovements.setText("" + managerDashboard2.getRecords());
            txtAdvanceBalance.setText(managerDashboard2.getAmount());

            movimientos += managerDashboard2.getRecords();
            // Amounts arrive as currency text; every "$" and "," is removed before parsing, so
            // "$1,234.50" becomes 1234.5. Text with any other non-numeric character throws
            // NumberFormatException and stops the view from being built.
            saldtoTo += Double.parseDouble( managerDashboard2.getAmount().replace("$","").replaceAll(",",""));
        }

        if (managerDashboard1 != null) {
            TextView txtDistributionMovements = (TextView) rootView.findViewById(R.id.txt_manager_distribution_movements);
            TextView txtDistributionBalance = (TextView) rootView.findViewById(R.id.txt_manager_distribution_balance);

            txtDistributionMovements.setText("" + managerDashboard1.getRecords());
            txtDistributionBalance.setText(managerDashboard1.getAmount());

            movimientos += managerDashboard1.getRecords();
            // Distribution adds to the totals the same way as advances.
            saldtoTo += Double.parseDouble( managerDashboard1.getAmount().replace("$","").replaceAll(",",""));
        }

        if (managerDashboard3 != null) {
            TextView txtBillingMovements = (TextView) rootView.findViewById(R.id.txt_manager_billing_movements);
            TextView txtBillingBalance = (TextView) rootView.findViewById(R.id.txt_manager_billing_balance);

            txtBillingMovements.setText("" + managerDashboard3.getRecords());
            txtBillingBalance.setText(managerDashboard3.getAmount());

            movimientos += managerDashboard3.getRecords();
            saldtoTo += Double.parseDouble( managerDashboard3.getAmount().replace("$","").replaceAll(",",""));
        }

        // Cancellations are displayed but, unlike the other four entries, left out of both totals.
        if (managerDashboard != null) {
            TextView txtCancellationMovements = (TextView) rootView.findViewById(R.id.txt_manager_cancellation_movements);
            TextView txtCancellationBalance = (TextView) rootView.findViewById(R.id.txt_manager_cancellation_balance);

            txtCancellationMovements.setText("" + managerDashboard.getRecords());
            txtCancellationBalance.setText(managerDashboard.getAmount());

        }

        if (managerDashboard4 != null) {
            TextView txtBadAccountMovements = (TextView) rootView.findViewById(R.id.txt_manager_bad_accounts_movements);
            TextView txtBadAccountBalance = (TextView) rootView.findViewById(R.id.txt_manager_bad_accounts_balance);

            txtBadAccountMovements.setText("" + managerDashboard4.getRecords());
            txtBadAccountBalance.setText(managerDashboard4.getAmount());

            // Bad accounts add to the totals like advances, distribution and billing.
            movimientos += managerDashboard4.getRecords();
            saldtoTo += Double.parseDouble( managerDashboard4.getAmount().replace("$","").replaceAll(",",""));
        }

        TextView txtTotalsMovements = (TextView) rootView.findViewById(R.id.txt_manager_totals_movements);
        TextView txtTotalsBalance = (TextView) rootView.findViewById(R.id.txt_manager_totals_balance);


        // Example: advances with 3 records at "$1,000.00" and billing with 2 records at "$250.50",
        // all others null, give "5" here and 1250.5 for the balance.
        txtTotalsMovements.setText(""+movimientos);
        // The "$" prefix is added here, ahead of the text convertMoney returns for the summed
        // balance.
        txtTotalsBalance.setText("$"+ Utils.convertMoney(saldtoTo));

        return rootView;
    }

}
