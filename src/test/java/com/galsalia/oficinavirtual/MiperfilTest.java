package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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

/** My profile: the coordinator's data and level, and a new photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MiperfilTest {

    /** The phone's gallery, holding one image: id 7, at the path given. */
    public static class Galeria extends ContentProvider {
        static String imagen;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            String id = args == null ? uri.getLastPathSegment() : args[0];
            if (args == null || id.equals("7")) {
                cursor.addRow(new Object[]{"image:" + id, imagen});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
        Galeria.imagen = foto.getAbsolutePath();
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);
        assertEquals("Hubo un error guardando la imagen", eligeImagen(home, "8"));
        assertEquals("Se guardo la imagen correctamente", eligeImagen(home, "7"));
        File guardada = new File(new CoordinadoraDao(home).getFotoPerfil(SessionBean.getInstance().getUid()));
        assertEquals("perfil_coord1", guardada.getName());
        assertEquals(foto.length(), guardada.length());
    }
}
