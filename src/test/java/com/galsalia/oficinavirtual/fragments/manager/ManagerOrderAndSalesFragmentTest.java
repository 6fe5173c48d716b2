package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagerOrderAndSalesFragmentTest {

    @Test
    public void ordersAndSalesByZoneSortSearchAndOpen() {
        Activity home = home();
        open(home, 1);
        // campaign 5's orders without the contracts, at booklet price
        String s = shows(home, "Zona 102");
        assertTrue(s, s.contains("D10\n   Pedidos: 5\n$4,060.00"));
        assertTrue(s, before(s, "Zona 101\n   3 pedidos\n   $2580.00", "Zona 102\n   2 pedidos\n   $1480.00"));
        filter(home, R.id.fab_manager_order_and_sales, R.id.filter_zone_des);
        until(home, "102 first", x -> before(x, "Zona 102", "Zona 101"));
        filter(home, R.id.fab_manager_order_and_sales, R.id.filter_zone_total_cost_des);
        until(home, "the larger sales first", x -> before(x, "Zona 101", "Zona 102"));
        search(home, "102");
        until(home, "only 102", x -> x.contains("Zona 102") && !x.contains("Zona 101"));
        search(home, "9");
        until(home, "no zone", x -> !x.contains("Zona 10"));
        search(home, null);
        until(home, "both zones", x -> before(x, "Zona 101", "Zona 102"));

        tap(home, "Zona 101");
        assertEquals("2", text(home, R.id.txt_sales_item_normal_sales));
        assertEquals("1", text(home, R.id.txt_sales_item_school_sales));
        assertEquals("0", text(home, R.id.txt_sales_item_fullerettes_without_sales));
    }
}
