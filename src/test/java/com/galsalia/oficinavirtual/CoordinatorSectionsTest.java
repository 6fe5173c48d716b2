package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coordinator's home after logging in and syncing: the stencil section with its active
 * fullerettes and dropouts, productivity and plan, and the sales sections.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorSectionsTest {

    private Home home;

    private Home home() {
        home = (Home) Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        seccion(R.id.nav_inicio);
        return home;
    }

    /** A tap on the section's row in the drawer. */
    private void seccion(int navItemId) {
        home.findViewById(R.id.home_navigation_items).findViewWithTag(navItemId).performClick();
        Host.idle();
    }

    private String texto(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String textos(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(textos(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The list of the pager's page shown. */
    private static RecyclerView lista(Activity activity, int pagerId, int pagina) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        pager.setCurrentItem(pagina);
        Host.idle();
        return buscaLista(((ViewPagerAdapter) pager.getAdapter()).getItem(pagina).getView());
    }

    private static RecyclerView buscaLista(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView r = buscaLista(((ViewGroup) view).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The texts of each row, in the order shown. */
    private static List<String> filas(RecyclerView lista) {
        Host.idle();
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            filas.add(textos(lista.findViewHolderForAdapterPosition(i).itemView).trim());
        }
        return filas;
    }

    private static Activity tocaFila(Activity activity, RecyclerView lista, int fila) {
        lista.findViewHolderForAdapterPosition(fila).itemView.performClick();
        return Host.nextActivity(activity);
    }

    /** The sort button, then the option in the dialog. */
    private static void ordena(Activity activity, int opcion) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(opcion).performClick();
        Host.idle();
    }

    private static void busca(Activity activity, String texto) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(texto, false);
        Host.idle();
    }

    @Test
    public void theStencilSectionListsTheActiveFullerettesBySectorSortedAndSearched() {
        home();
        seccion(R.id.nav_stencil);
        String stencil = Host.screen(home);
        assertTrue(stencil, stencil.contains("Campaña cerrada C4\n   3\n   0\n   1\n   Contratos y Reingresos C5\n   1\n   1\n   2\n   Bajas C5\n   2\n   1\n   1"));
        BarData barras = ReflectionHelpers.getField(home.findViewById(R.id.chart), "data");
        assertEquals(Arrays.asList("C12", "C13", "C1", "C2", "C3", "C4"), barras.getXVals());
        BarEntry c4 = barras.getDataSets().get(0).getEntries().get(5);
        assertEquals(1f, c4.getVal(), 0f);

        home.findViewById(R.id.cardview_activas).performClick();
        Activity activas = Host.nextActivity(home);
        assertEquals(3, filas(lista(activas, R.id.viewpager, 0)).size());
        RecyclerView sector1 = lista(activas, R.id.viewpager, 1);
        ordena(activas, R.id.filter_nom_full_desc);
        assertEquals(Arrays.asList("Beatriz Gomez Rios 1002 5/2024 $820.00", "Ana Lopez Diaz 1001 5/2024 $1,800.00"), filas(sector1));
        busca(activas, "zzz");
        assertEquals(0, filas(sector1).size());
        busca(activas, "ana");
        assertEquals(1, filas(sector1).size());
        Activity detalle = tocaFila(activas, sector1, 0);
        assertEquals("1001", detalle.getIntent().getStringExtra("no_fullerette"));
    }

    @Test
    public void theDropoutsAreListedSortedAndOpenTheirDetail() {
        home();
        seccion(R.id.nav_stencil);
        home.findViewById(R.id.cardview_bajas).performClick();
        Activity bajas = Host.nextActivity(home);
        RecyclerView lista = lista(bajas, R.id.viewpager, 0);
        assertEquals(Arrays.asList("Diana Cruz Mora 1004 C5-2024 $350.0", "Irma Soto Lara 1006 C2-2024 $0.0"), filas(lista));
        ordena(bajas, R.id.filter_no_full_desc);
        assertTrue(filas(lista).get(0).contains("1006"));
        ordena(bajas, R.id.filter_ult_camp_desc);
        assertTrue(filas(lista).get(0).contains("1004"));
        ordena(bajas, R.id.filter_ult_camp_asc);
        busca(bajas, "zzz");
        assertEquals(0, filas(lista).size());
        busca(bajas, "");

        Activity detalle = tocaFila(bajas, lista, 0);
        String baja = Host.screen(detalle);
        assertTrue(baja, baja.contains("Irma Soto Lara\n   Número de fullerette : 1006\n   Estatus\n   Baja\n   Sector / orden\n   3 / 1\n"
                + "   Último pedido\n   C2-2024"));
        assertTrue(baja, baja.contains("Teléfono\n   Sin teléfono"));
    }

    @Test
    public void productivityCountsPerLevelListEachLevelAndThePlanShowsProgress() {
        home();
        seccion(R.id.nav_productividad);
        assertEquals(Arrays.asList("1", "1", "1", "0"), Arrays.asList(texto(R.id.txt_ct_sin_nivel_fullerettes),
                texto(R.id.txt_ct_plata_fullerettes), texto(R.id.txt_ct_oro_fullerettes), texto(R.id.txt_ct_diamante_fullerettes)));
        assertEquals("1", texto(R.id.txt_ct_oro_a_diamante));
        assertEquals("0", texto(R.id.txt_ct_plata_a_oro));

        home.findViewById(R.id.card_plata).performClick();
        Activity plata = Host.nextActivity(home);
        RecyclerView lista = lista(plata, R.id.viewpager, 0);
        assertEquals(1, filas(lista).size());
        assertTrue(filas(lista).get(0).contains("Beatriz Gomez Rios 1002"));
        ordena(plata, R.id.filter_monto_camp_desc);
        assertEquals(1, filas(lista).size());
        assertEquals("she is in sector 1", 0, filas(lista(plata, R.id.viewpager, 2)).size());
        Activity detalle = tocaFila(plata, lista(plata, R.id.viewpager, 0), 0);
        assertEquals("1002", detalle.getIntent().getStringExtra("no_fullerette"));
        assertEquals(1, ((ViewPager) detalle.findViewById(R.id.viewpager)).getCurrentItem());

        home.findViewById(R.id.card_diamante).performClick();
        assertEquals(0, filas(lista(Host.nextActivity(home), R.id.viewpager, 0)).size());

        seccion(R.id.nav_plan);
        String plan = Host.screen(home);
        assertTrue(plan, plan.contains("Venta\n   3380\n   6000\n   56%\n   Pedidos\n   3\n   4\n   75%\n   Contratos\n   1\n   2\n   50%\n"
                + "   Stencil\n   3\n   4\n   75%"));
    }

    @Test
    public void salesListOrdersPerSectorAndFullerettesWithoutAnOrderSortedAndSearched() {
        home();
        seccion(R.id.nav_venta);
        RecyclerView todas = lista(home, R.id.home_sector_pager, 0);
        assertTrue(Host.screen(home).contains("Fullerettes con pedido : 2\n   $1,880.00"));
        assertEquals(Arrays.asList("Ana Lopez Diaz 1001 Normal $1,500.00", "Diana Cruz Mora 1004 Normal $380.00"), filas(todas));
        ordena(home, R.id.filter_monto_camp_asc);
        assertTrue(filas(todas).get(0).contains("1004"));
        assertEquals(1, filas(lista(home, R.id.home_sector_pager, 1)).size());
        Activity detalle = tocaFila(home, lista(home, R.id.home_sector_pager, 0), 0);
        assertEquals("1004", detalle.getIntent().getStringExtra("no_fullerette"));

        seccion(R.id.nav_sin_pedido);
        RecyclerView sinPedido = lista(home, R.id.home_sector_pager, 0);
        assertEquals(1, filas(sinPedido).size());
        assertTrue(filas(sinPedido).get(0).contains("Carmen Ibarra Paz"));
        ordena(home, R.id.filter_no_full_desc);
        assertEquals(1, filas(sinPedido).size());
        busca(home, "zzz");
        assertEquals(0, filas(sinPedido).size());
    }
}
