package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My profile: the coordinator's data and level, and a new photo from the gallery that stays hers. */
@RunWith(RobolectricTestRunner.class)
public class MiperfilTest {
    private static String texto(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps the photo button, "Elegir imagen", and picks the gallery's image with that id; returns the toast. */
    private static String eligeImagen(Activity home, String id) {
        home.findViewById(R.id.fab).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_imagen));
        ShadowActivity.IntentForResult pedido = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pedido.intent.getAction());
        Uri imagen = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id).build();
        shadowOf(home).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(imagen));
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theProfileShowsTheCoordinatorAndTakesAPhotoFromTheGallery() throws IOException {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).goToMiPerfil(R.id.nav_mi_perfil);
        Host.idle();
        assertEquals("Laura Mendez Ruiz", texto(home, R.id.txt_nombre_completo));
        assertEquals("101", texto(home, R.id.txt_zona));
        assertEquals("Oro", texto(home, R.id.txt_nivel));

        File foto = new File(home.getCacheDir(), "IMG_0007.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Host.Gallery.pictures.put("7", foto.getAbsolutePath());
        Robolectric.setupContentProvider(Host.Gallery.class, MediaStore.AUTHORITY);
        assertEquals("Hubo un error guardando la imagen", eligeImagen(home, "8"));
        assertEquals("Se guardo la imagen correctamente", eligeImagen(home, "7"));
        File guardada = new File(new CoordinadoraDao(home).getFotoPerfil(SessionBean.getInstance().getUid()));
        assertEquals("perfil_coord1", guardada.getName());
        assertEquals(foto.length(), guardada.length());

        // still hers after logging out and in
        Host.section(home, R.id.nav_cerrar_sesion);
        Host.accept();
        Host.logIn(Host.follow(home), "coord1", "1234");
        assertEquals(guardada.getPath(), SessionBean.getInstance().getCoordinadoraInSession().getImagen_perfil());
    }
}
