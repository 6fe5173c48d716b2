package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.services.PostalCodesIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fullerette's delivery address placed on the map where the phone is, photographed, filled from
 * the postal codes and saved (and copied as her home address); the located and not located lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapaDomicilioActivityTest.CamaraConFoto.class)
public class MapaDomicilioActivityTest {

    /** The camera for CamaraActivity (which offers no gallery): Robolectric's gives an empty picture, this one a JPEG. */
    @Implements(Camera.class)
    public static class CamaraConFoto extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream foto = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, foto);
            jpeg.onPictureTaken(foto.toByteArray(), null);
        }
    }

    @Test
    public void theDeliveryAddressIsPlacedPhotographedFilledFromThePostalCodeAndSaved() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        home.startService(new Intent(home, PostalCodesIntentService.class));
        Host.runStartedServices();
        // the person allowed the location and the camera before
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Host.section(home, R.id.nav_cobranza);
        ((RecyclerView) home.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detalle = Host.nextActivity(home);
        DetalleFulleretteActivityTest.tab(detalle, 0);
        detalle.findViewById(R.id.row_dom_entrega).performClick();
        Activity mapa = Host.nextActivity(detalle);
        assertTrue(Host.screen(mapa).contains("Dirección de entrega"));
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(19.427);
        aqui.setLongitude(-99.16);
        aqui.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mapa.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        Host.idle();
        mapa.findViewById(R.id.btn_guarda_ubicacion).performClick();
        Host.accept();
        Activity camara = Host.nextActivity(mapa);
        camara.findViewById(R.id.buttonTakePhoto).performClick();
        Host.idle();
        camara.findViewById(R.id.buttonSave).performClick();
        ShadowActivity.IntentForResult foto = shadowOf(mapa).getNextStartedActivityForResult();
        shadowOf(mapa).receiveResult(foto.intent, shadowOf(camara).getResultCode(), shadowOf(camara).getResultIntent());
        Host.idle();

        EditText codigoPostal = (EditText) mapa.findViewById(R.id.text_codigo_postal);
        codigoPostal.requestFocus();
        codigoPostal.setText("06600");
        mapa.findViewById(R.id.text_calle).requestFocus();
        Host.idle();
        assertTrue(Host.screen(mapa).contains("Juárez"));
        mapa.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Datos incompletos", ShadowToast.getTextOfLatestToast());
        ((EditText) mapa.findViewById(R.id.text_calle)).setText("Roma 5");
        ((EditText) mapa.findViewById(R.id.text_entre)).setText("Dinamarca y Berlin");
        mapa.findViewById(R.id.btn_guardar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // "is the home address the same?": yes
        Host.accept();
        assertTrue(mapa.isFinishing());
        DireccionFulleretteDao dao = new DireccionFulleretteDao(mapa);
        DireccionFullerette entrega = dao.getDireccionFullerette(SessionBean.getInstance().getUid(), 1003, 1);
        assertEquals("19.427 Juárez ROMA 5", entrega.getLatitud() + " " + entrega.getColonia() + " " + entrega.getCalleNum());
        assertTrue(new File(entrega.getLocalPhotoPath()).exists() && !entrega.isSincronizado());
        assertEquals("06600", dao.getDireccionFullerette(SessionBean.getInstance().getUid(), 1003, 2).getCodigoPostal());

        String ubicados = Host.screen(Host.section(home, R.id.nav_domicilios_ubicados));
        assertTrue(ubicados, ubicados.contains("1001") && ubicados.contains("1003") && !ubicados.contains("1002"));
        String sinUbicar = Host.screen(Host.section(home, R.id.nav_domicilios_sin_ubicar));
        assertTrue(sinUbicar, sinUbicar.contains("1002") && !sinUbicar.contains("1003"));
    }
}
