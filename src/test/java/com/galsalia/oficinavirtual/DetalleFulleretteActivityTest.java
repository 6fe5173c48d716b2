package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.Note;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenCambioDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.SincCobranza;
import com.galsalia.oficinavirtual.services.SincDashboard;
import com.galsalia.oficinavirtual.services.SincPagos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fullerette's detail, opened from Home's collection list, and the work done from it: the
 * contact menu, notes and history, credit notes, changes and ID photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DetalleFulleretteActivityTest {

    private final SessionBean session = SessionBean.getInstance();
    private Activity home;

    /** The detail of a row of Home's collection list (0: Ana 1001, 1: Carmen 1003), after a login and a sync. */
    private Activity detalle(int fila) {
        home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        Host.section(home, R.id.nav_cobranza);
        fila(home, R.id.my_recycler_view, fila).performClick();
        return Host.nextActivity(home);
    }

    private static View fila(Activity activity, int lista, int posicion) {
        return ((RecyclerView) activity.findViewById(lista)).findViewHolderForAdapterPosition(posicion).itemView;
    }

    static String tab(Activity activity, int posicion) {
        ((ViewGroup) ((TabLayout) activity.findViewById(R.id.mtab_layout)).getChildAt(0)).getChildAt(posicion).performClick();
        Host.idle();
        return Host.screen(activity);
    }

    /** Opens the button menu and touches one of its actions, as a finger does. */
    static void menu(Activity detalle, String accion) {
        detalle.findViewById(R.id.actionButton).performClick();
        Host.idle();
        Host.views(detalle.findViewById(R.id.frameMenuContainer), accion).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.idle();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_txt_msg)).getText().toString();
    }

    private static String abierta(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    /** Taps a row of the post-sale tab and picks the previous campaign in the capture screen it opens. */
    private static Activity captura(Activity detalle, int opcion) {
        tab(detalle, 3);
        ListView lista = (ListView) detalle.findViewById(R.id.lista_cobranza_post);
        lista.performItemClick(lista.getChildAt(opcion), opcion, 0);
        Activity captura = Host.nextActivity(detalle);
        ((Spinner) captura.findViewById(R.id.spinner_campana)).setSelection(1);
        Host.idle();
        return captura;
    }

    private String enCola() {
        List<TransaccionesPendientes> cola = new TransaccionesPendientesDao(session).getTransaccionPendientes(session.getUid());
        assertEquals(1, cola.size());
        return cola.get(0).getTipoTransaccion() + " " + cola.get(0).getPeticion();
    }

    /** The payments sync sends the queue (a full sync has run on this phone before); the collection sync brings the result. */
    private void sincronizaPagos() {
        String u = session.getUid();
        FullerPreferencesSingleton.getInstance(home).setIfDataRemovedForFix(true);
        assertEquals(2, Host.sync(SincPagos.class, () -> session.getSincronizacionPagos(u), 2));
        assertTrue(new TransaccionesPendientesDao(session).getTransaccionPendientes(u).isEmpty());
        session.setSincronizacionCobranza(u, 0);
        Host.sync(SincCobranza.class, () -> session.getSincronizacionCobranza(u), 11);
    }

    @Test
    public void theDetailShowsHerTabsAndTheMenuNotesEachContactAndOpensTheApp() {
        Activity detalle = detalle(0);
        assertTrue(Host.screen(detalle).contains("Número de fullerette : 1001"));
        assertTrue(tab(detalle, 0).contains("Notas"));
        assertTrue(tab(detalle, 1).matches("(?s).*C5.*C4.*Bolsa de regalo.*"));
        assertTrue(tab(detalle, 2).contains("PAGO") && tab(detalle, 3).contains("Notas de crédito"));

        int notas = new NoteDao(detalle).getHistoryByCampaign("1001").size();
        menu(detalle, "Llamar");
        assertEquals(Intent.ACTION_DIAL + " tel:5550001001", abierta(detalle));
        menu(detalle, "Mensaje");
        assertEquals(Intent.ACTION_VIEW + " sms:5550001001", abierta(detalle));
        // without WhatsApp the app says so and opens its store page
        menu(detalle, "Whatsapp");
        assertTrue(dialogText().contains("instalado whatsapp"));
        Host.accept();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.whatsapp", abierta(detalle));
        // each contact left its note
        assertEquals(notas + 3, new NoteDao(detalle).getHistoryByCampaign("1001").size());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(detalle.getPackageManager()).installPackage(whatsapp);
        menu(detalle, "Whatsapp");
        assertEquals("com.whatsapp", shadowOf(detalle).getNextStartedActivity().getPackage());
        // turned, the detail comes back with her data
        assertTrue(tab(Host.recreate(detalle), 0).contains("Historial"));
    }

    @Test
    public void theNotesAndTheContactHistoryGoUpAndComeDownOnTheNextSync() {
        Activity detalle = detalle(0);
        menu(detalle, "Llamar");
        String u = session.getUid();
        session.setSincronizacionDashboard(u, 0);
        assertEquals(6, Host.sync(SincDashboard.class, () -> session.getSincronizacionDashboard(u), 6));
        // the call's note came back from the stand-in with its id
        Note llamada = new NoteDao(detalle).getHistoryByCampaign("1001").get(0);
        assertEquals("Llamar", llamada.getNoteType());
        assertTrue(llamada.getNoteId() > 2);

        tab(detalle, 0);
        detalle.findViewById(R.id.buttonNotas).performClick();
        assertTrue(Host.screen(Host.nextActivity(detalle)).contains("Confirmar entrega del pedido"));
        detalle.findViewById(R.id.buttonHistorialContacto).performClick();
        String historial = Host.screen(Host.nextActivity(detalle));
        assertTrue(historial, historial.contains("Historial") && historial.contains("Llamada"));
    }

    @Test
    public void aCreditNoteOfReturnedPiecesIsSavedPendingWithItsTotalsAndSent() {
        Activity notas = captura(detalle(0), 0);
        EditText conDevolucion = (EditText) fila(notas, R.id.recyclerView, 0).findViewById(R.id.txt_row_con_dev);
        conDevolucion.setText("4");
        conDevolucion.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("No se puede exceder de la cantidad facturada", ShadowToast.getTextOfLatestToast());
        conDevolucion.setText("2");
        conDevolucion.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle();
        assertEquals("$180.00", ((TextView) notas.findViewById(R.id.txt_total_nc_saldo)).getText().toString());
        notas.findViewById(R.id.btn_guardar_nota).performClick();
        Host.accept();
        Host.accept();
        assertTrue(notas.isFinishing());
        assertTrue(enCola().startsWith("5 ") && enCola().contains("\"ClaveArticulo\":\"A100\",\"Cantidad\":2"));
        ResumenTotalesNotasCreditoDao totales = new ResumenTotalesNotasCreditoDao(session);
        assertEquals(180.0, totales.getResumenTotalesNotasCredito(1001, 4, "C").getTotal(), 0.001);

        sincronizaPagos();
        assertEquals(180.0, totales.getResumenTotalesNotasCredito(1001, 4, "1").getTotal(), 0.001);
        assertTrue(totales.getResumenTotalesNotasCredito(1001, 4, "1").getNotaCreditoId() > 1);
    }

    @Test
    public void aChangeOfAnArticleForAnotherIsSavedPendingAndSent() {
        Activity cambios = captura(detalle(1), 1);
        // motive "Cambio por otro articulo": the articles of her family at the returned one's price are offered
        ((Spinner) cambios.findViewById(R.id.spinner_situacion)).setSelection(3);
        Host.idle();
        fila(cambios, R.id.my_recycler_view, 0).performClick();
        Host.idle();
        assertEquals(1, ((Spinner) cambios.findViewById(R.id.spinner_clave)).getCount());
        EditText cantidad = (EditText) cambios.findViewById(R.id.txt_cantidad);
        cantidad.setText("2");
        cambios.findViewById(R.id.btn_guardar_nota).performClick();
        assertEquals("No puede elegir una cantidad mayor a la facturada", ShadowToast.getTextOfLatestToast());
        cantidad.setText("1");
        cambios.findViewById(R.id.btn_guardar_nota).performClick();
        Host.accept();
        assertEquals("Se guardo con éxito", ShadowToast.getTextOfLatestToast());
        String cambio = enCola();
        assertTrue(cambio, cambio.startsWith("7 ") && cambio.contains("\"ClaveArticuloDevuelto\":\"A100\"")
                && cambio.contains("\"ClaveArticuloSolicitado\":\"A500\""));

        sincronizaPagos();
        assertTrue(new ResumenCambioDao(session).getResumenCambio(session.getUid(), "1003").getCambioId() > 1);
    }

    /** A picture in the phone's gallery: its content Uri, with the image file where the media store keeps it. */
    private static Uri fotoEnGaleria(Activity activity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(MediaStore.Images.Media.DISPLAY_NAME, "ine.jpg");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valores);
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File archivo = new File(cursor.getString(0));
            archivo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(archivo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return uri;
    }

    @Test
    public void anIdPhotoFromTheGalleryIsMarkedForUploadAndTheSyncUploadsIt() throws Exception {
        Activity detalle = detalle(0);
        shadowOf(detalle.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(detalle, "Foto");
        Activity documentos = Host.nextActivity(detalle);
        // Robolectric's camera gives an empty picture, which the app refuses; the photo comes from the gallery
        documentos.findViewById(R.id.buttonTakePhoto).performClick();
        documentos.findViewById(R.id.buttonSave).performClick();
        assertEquals("No se pudo capturar la imagen correctamente", ShadowToast.getTextOfLatestToast());
        documentos.findViewById(R.id.btn_adjuntar).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(documentos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        shadowOf(documentos).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(fotoEnGaleria(documentos)));
        Host.idle();
        assertEquals("La foto de INE se guardó correctamente.", ShadowToast.getTextOfLatestToast());
        FullerettesDao dao = new FullerettesDao(home);
        String local = dao.getFullerette(1001).getPath_ine_url();
        assertTrue(new File(local).exists() && dao.getFullerette(1001).isINESinc());

        // the photos row of the sync screen (its "Sincronizar" button goes on with the full sync afterwards)
        Host.section(home, R.id.nav_sincronizacion).findViewById(R.id.checkbox_sinc_prod).performClick();
        Host.waitFor("the photo upload", () -> !dao.getFullerette(1001).isINESinc());
        assertTrue(dao.getFullerette(1001).getPath_ine_url().endsWith("/fotos/fullerettes/1001_INE.jpg"));
        assertFalse(new File(local).exists());
    }
}
