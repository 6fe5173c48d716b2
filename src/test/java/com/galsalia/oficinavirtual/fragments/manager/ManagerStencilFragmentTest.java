package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagerStencilFragmentTest {

    @Test
    public void stencilByZoneSortsAndSearches() {
        Activity home = home();
        open(home, 2);
        String s = shows(home, "Zona 102");
        assertTrue(s, before(s, "Zona 101\n   3 fullerettes\n   1 bajas potenciales", "Zona 102\n   2 fullerettes\n   0 bajas potenciales"));
        filter(home, R.id.fab_filter_manager_stencil, R.id.filter_fullerette_count_asc);
        until(home, "fewer fullerettes first", x -> before(x, "Zona 102", "Zona 101"));
        filter(home, R.id.fab_filter_manager_stencil, R.id.filter_potential_downs_des);
        until(home, "more potential downs first", x -> before(x, "Zona 101", "Zona 102"));
        search(home, "102");
        until(home, "only 102", x -> x.contains("Zona 102") && !x.contains("Zona 101"));
        search(home, "7");
        until(home, "the empty list", x -> home.findViewById(R.id.empty_recycler_view).isShown());
    }
}
