package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contracts and re-entries of the zone; a contract's ID and address photos picked from the
 * gallery wait on the phone and go up with the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ContratosTest {
    private final ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());

    private static RecyclerView lista(Activity activity, int pagina) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(pagina);
        Host.idle();
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(pagina).getView();
        return (RecyclerView) page.findViewById(R.id.scrollableview);
    }

    private static Activity tocaFila(Activity activity, RecyclerView lista) {
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Host.nextActivity(activity);
    }

    private static View visible(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visible(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Button boton(View view, String texto) {
        if (view instanceof Button && texto.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = boton(((ViewGroup) view).getChildAt(i), texto);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On the document tab shown: "attach", then the picture chosen in the gallery. */
    private static void adjuntaDeGaleria(Activity documentos, int tab, String archivo) {
        ((ViewPager) documentos.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Host.idle();
        Host.Gallery.pictures.put(String.valueOf(tab), archivo);
        visible(documentos.getWindow().getDecorView(), R.id.btn_adjuntar).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(documentos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pedido.intent.getAction());
        shadowOf(documentos).receiveResult(pedido.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + tab)));
        Host.idle();
    }

    private Contratos contrato() {
        return contratosDao.getContratosId(7001);
    }

    private static String iconoSinc(Home home) {
        home.findViewById(R.id.home_navigation_items).findViewWithTag(R.id.nav_inicio).performClick();
        Host.idle();
        return shadowOf(home).getOptionsMenu().findItem(R.id.action_sinc).getTitle().toString();
    }

    /** The coordinator logged in and synced, the gallery's picture ready, on the stencil's contracts; returns the picture. */
    private static File abreContratos(Home home) throws IOException {
        Host.syncCoordinator();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(Host.Gallery.class, MediaStore.AUTHORITY);
        File foto = new File(home.getCacheDir(), "galeria.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        home.findViewById(R.id.home_navigation_items).findViewWithTag(R.id.nav_stencil).performClick();
        Host.idle();
        home.findViewById(R.id.cardview_contratos).performClick();
        return foto;
    }

    @Test
    public void contractPhotosFromTheGalleryGoUpOnTheNextSyncAndReEntriesOpenTheirDetail() throws IOException {
        Home home = (Home) Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        File foto = abreContratos(home);
        Activity contratos = Host.nextActivity(home);
        assertTrue(Host.screen(contratos), Host.screen(contratos).contains("1\n   Importe de contratos\n   $900.00\n   Elena Vega Soto"));

        RecyclerView reingresos = lista(contratos, 1);
        contratos.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_ult_camp_desc).performClick();
        Host.idle();
        assertEquals(1, reingresos.getAdapter().getItemCount());
        String reingreso = Host.screen(tocaFila(contratos, reingresos));
        assertTrue(reingreso, reingreso.contains("Diana Cruz Mora\n   Número de fullerette : 1004\n   Estatus\n   Reingreso"));
        assertTrue(reingreso, reingreso.contains("Folio : A513"));

        Activity documentos = tocaFila(contratos, lista(contratos, 0));
        adjuntaDeGaleria(documentos, 0, new File(home.getCacheDir(), "no_existe.jpg").getPath());
        assertEquals("No se pudo adjuntar la imagen correctamente", ShadowToast.getTextOfLatestToast());
        assertNull(contrato().getFotoINE());

        for (int tab = 0; tab < 3; tab++) {
            adjuntaDeGaleria(documentos, tab, foto.getPath());
        }
        Contratos marcado = contrato();
        assertTrue(new File(marcado.getFotoINE()).exists() && new File(marcado.getFotoINEB()).exists()
                && new File(marcado.getFotoDomicilio()).exists());
        assertFalse(marcado.isFotoINESinc() || marcado.isFotoINEBSinc() || marcado.isFotoDomicilioSinc());
        documentos.finish();
        contratos.finish();
        assertEquals("Sincronizar (hay cambios)", iconoSinc(home));

        shadowOf(home).clickMenuItem(R.id.action_sinc);
        Activity sincronizacion = Host.nextActivity(home);
        boton(sincronizacion.getWindow().getDecorView(), "Sincronizar").performClick();
        Host.waitFor("the photos sent", () -> contratosDao.getCountPhotosNoSync(SessionBean.getInstance().getUid()) == 0);
        Host.follow(sincronizacion);
        Contratos subido = contrato();
        assertTrue(subido.getFotoINE(), subido.getFotoINE().endsWith("/fotos/contratos/7001_INE.jpg"));
        assertTrue(subido.getFotoDomicilio().endsWith("/fotos/contratos/7001_Domicilio.jpg"));
        assertTrue(subido.isFotoINESinc() && subido.isFotoINEBSinc() && subido.isFotoDomicilioSinc());
        assertEquals("Sincronizar", iconoSinc(home));
    }

    @Test
    public void aDocumentThatHasAPhotoCanBeReplacedFromTheGallery() throws IOException {
        Home home = (Home) Host.logIn(Host.follow(Host.launch()), "coord2", "1234");
        File foto = abreContratos(home);
        Activity contratos = Host.nextActivity(home);
        Activity documentos = tocaFila(contratos, lista(contratos, 0));
        ((ViewPager) documentos.findViewById(R.id.viewpager)).setCurrentItem(0);
        Host.idle();
        assertNull(visible(documentos.getWindow().getDecorView(), R.id.btn_adjuntar));
        visible(documentos.getWindow().getDecorView(), R.id.buttonPhotoEdit).performClick();
        adjuntaDeGaleria(documentos, 0, foto.getPath());
        Contratos reemplazado = contratosDao.getContratosId(7002);
        assertTrue(new File(reemplazado.getFotoINE()).exists());
        assertFalse(reemplazado.isFotoINESinc());
    }
}
