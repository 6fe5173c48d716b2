package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManagerBillingTotalsFragmentTest {

    @Test
    public void collectionTotalsListTheDistrictMovesAndChartWhatIsOwed() {
        coord2SendsHerMoves();
        Activity home = home();
        open(home, 3);
        shows(home, "Norte\n   Campaña C5");
        assertEquals("1 $500.00", text(home, R.id.txt_manager_billing_advance_movements) + " " + text(home, R.id.txt_manager_billing_advance_balance));
        assertEquals("1 $100.00", text(home, R.id.txt_manager_billing_movements) + " " + text(home, R.id.txt_manager_billing_balance));
        assertEquals("0 $0.00", text(home, R.id.txt_manager_bad_accounts_movements) + " " + text(home, R.id.txt_manager_bad_accounts_balance));
        assertEquals("2 $600.00", text(home, R.id.txt_manager_totals_movements) + " " + text(home, R.id.txt_manager_totals_balance));

        tap(home, "Gráfica");
        // balances owed apart from the orders: 3,250 less the 100 paid; 1,280 of 4,430 settled
        shows(home, "$3,150.00\n   6\n   28.89%\n   71.11 %");
    }
}
