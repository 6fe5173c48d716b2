package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagerCreditNotesFragmentTest {

    @Test
    public void creditNotesByZoneSortSearchAndOpenAZonesArticles() {
        coord2SendsHerMoves();
        Activity home = home();
        open(home, 4);
        String s = shows(home, "Zona 102");
        assertTrue(s, s.contains("D10\n   Total: 350.00\n   Productos por devolver: 2"));
        assertTrue(s, before(s, "Zona 101\n   Total: 250.0\n   Por devolver: 1", "Zona 102\n   Total: 100.0\n   Por devolver: 1"));
        filter(home, R.id.fab_manager_credit_notes_zones, R.id.filter_total_cost_asc);
        until(home, "the smaller total first", x -> before(x, "Zona 102", "Zona 101"));
        search(home, "101");
        until(home, "only 101", x -> x.contains("Zona 101") && !x.contains("Zona 102"));
        search(home, "3");
        until(home, "no zone", x -> !x.contains("Zona 10"));
        search(home, null);

        shows(home, "Zona 102");
        tap(home, "Zona 102");
        s = shows(home, "Fullerette 2001");
        assertTrue(s, s.contains("Fullerette 2001\n   A100 Crema Hidratante") && !s.contains("Fullerette 1002"));
        home.onBackPressed();
        shows(home, "Seleccione una zona para ver detalle");
        tap(home, "Zona 101");
        shows(home, "Fullerette 1002\n   A200 Perfume Floral\n   Devueltos: 1 de 2\n   $250.00");
        // turned, the home comes back on the zone's detail
        shows(Host.recreate(home), "Fullerette 1002\n   A200 Perfume Floral");
    }
}
