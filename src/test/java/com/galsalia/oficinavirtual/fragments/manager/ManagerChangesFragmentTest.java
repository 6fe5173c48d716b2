package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagerChangesFragmentTest {

    @Test
    public void changesByZoneSortSearchAndOpenAZonesChanges() {
        Activity home = home();
        open(home, 5);
        String s = shows(home, "Zona 102");
        assertTrue(s, s.contains("Norte\n   Devueltos: 1\n   Por devolver: 1"));
        assertTrue(s, before(s, "Zona 101\n   Devueltos: 1\n   Por devolver: 1", "Zona 102\n   Devueltos: 0\n   Por devolver: 0"));
        filter(home, R.id.fab_manager_changes_zones, R.id.filter_changes_returned_asc);
        until(home, "fewer returned first", x -> before(x, "Zona 102", "Zona 101"));
        search(home, "102");
        until(home, "only 102", x -> x.contains("Zona 102") && !x.contains("Zona 101"));
        search(home, "5");
        until(home, "no zone", x -> !x.contains("Zona 10"));
        search(home, null);

        shows(home, "Zona 101");
        tap(home, "Zona 101");
        shows(home, "Fullerette 1001\n   Solicitado: A100 (1)\n   Devuelto: A100 (1)\n   Producto danado");
        home.onBackPressed();
        shows(home, "Detalles de cambios por zona\n   Zona 101");
    }
}
