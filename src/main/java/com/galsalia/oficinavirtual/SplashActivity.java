/*
 * Splash screen that decides, at launch, whether to send the user to login or straight to a home
 * screen. With no stored user id, or no coordinator in session, a background timer waits about two
 * seconds and then opens LoginActivity. With a stored user and a network connection, it
 * re-authenticates the coordinator through reconectar. The reply comes back through
 * onConexionCompleted or onConexionFailed, tagged with TIPO_CONEXION. Offline, or after a
 * successful reply, settingEnviroments copies the coordinator's data into the SessionBean
 * singleton, registers for push messages and opens Home or ManagerHomeActivity.
 */
package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.model.LoginResponse;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.RegisterGCMService;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.ChangeCampaignUtil;
import com.galsalia.oficinavirtual.utils.ConnectionUtils;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;


public class SplashActivity extends BaseActivity implements OnConexionComplete {
    static String TAG = "tes;";
    // Boleano para controlar cuanto tiempo estara el splash en pantalla
    protected boolean _active = true;
    // un contador para el caso en el que se necesite esperar un tiempo
    protected int _splashTime = 2000;
    /**
     * Request code passed to reconectar and matched in both callbacks; replies carrying any other
     * code are ignored by this activity.
     */
    private final int TIPO_CONEXION = 212122;
    /**
     * Built at the end of onCreate, connected in onStart and disconnected in onStop, so it exists
     * before either lifecycle method uses it.
     */
    private GoogleApiClient client;

    /**
     * En el oncreate tenemos que cargar todo lo que se
     * muestre inicialmente en pantalla
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation and status bars so the splash layout fills the screen.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.splash);

        System.out.println("Este equipo es un " + Utils.getTypeDevice());
        // When Google Play Services is not available, the library's own error dialog is shown with
        // request code 10; the launch flow below continues either way.
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getBaseContext());
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            // google play services is missing!!!!
            /*
			 * Returns status code indicating whether there was an error.
			 * Can be one of following in ConnectionResult: SUCCESS, SERVICE_MISSING,
			 * SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED, SERVICE_INVALID.
			 */
            GooglePlayServicesUtil.getErrorDialog(
                    checkGooglePlayServices, SplashActivity.this,
                    10).show();
        }

        // An id of -1 means no user is stored, so the only path is the timed jump to login.
        if (SessionBean.getInstance().getIdUser() == -1) {
            // Creamos un nuevo subproceso, para hacer una especie de cuenta atrás.
            startSplashTimer();
        } else {
            try {
                //reconecta la sesion
                if (ConnectionUtils.NetworkAvaliable()) {
                    reconectarSession();
                } else {
                    settingEnviroments();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!SessionBean.getInstance().getInstalacionCompletada()) {
            boolean isPhone = getResources().getBoolean(R.bool.portrait_layout);
            boolean isPhoneP = Utils.getTypeDevice().equalsIgnoreCase("Mobile") ? true : false;
            if (isPhone && isPhoneP) {
                SessionBean.getInstance().setIsMobile(true);
            } else {
                SessionBean.getInstance().setIsMobile(false);
            }
        }
        SessionBean.getInstance().setInstalacionCompletada(true);

        // Registers the App Indexing API on the client that onStart and onStop use.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Polls in 100 ms steps instead of one long sleep, so clearing _active ends the wait early.
     * With _splashTime at 2000 the loop sleeps 20 times. The finally block opens LoginActivity
     * even when the sleep is interrupted, and finish() drops the splash from the back stack.
     */
    private void startSplashTimer() {
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        // Time is only counted while _active is still true after waking, so a
                        // cleared flag ends the loop without adding the last step.
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                } finally {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        };
        splashTread.start();
    }

    /**
     * Falls back to the login timer when no coordinator is in session. Otherwise it starts the
     * reconnect with this activity as listener, and navigation then waits for onConexionCompleted
     * or onConexionFailed.
     */
    public void reconectarSession() throws Exception {
        System.out.println("Reconectando Sesion :::::::::: ");
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        if (coordinadora == null) {
            startSplashTimer();
        } else {
            reconectar(coordinadora, TIPO_CONEXION, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity as the current one in SessionBean; clearReferences undoes it on
        // destroy.
        SessionBean.getInstance().setCurrentActivity(SplashActivity.this);
        try {
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            // google play services exists
        } catch (ClassNotFoundException e) {
            // google play services is missing
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearReferences();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts RegisterGCMService with the coordinator id under EXTRA_COORDINATOR_ID only when there
     * is no registration id or it has expired. A valid registration means no service call.
     */
    private void registerGCM(long id) {
        //registrar GCM
        GcmHandler gCMHandler = new GcmHandler(this);
        // verificar si el dispositivo se encuentra registrado para notificaciones push
        if (gCMHandler.getRegistrationId() == null || gCMHandler.isRegistrationExpired()) {
            Intent intentService = new Intent(this, RegisterGCMService.class);
            intentService.putExtra("EXTRA_COORDINATOR_ID", id);
            startService(intentService);
        }
    }

    /**
     * Fills SessionBean from the coordinator in session: user name, plus the current, previous and
     * pre-previous campaign with their fiscal years. It then registers push messages and opens the
     * home screen. A null coordinator sends the user back through the login timer instead.
     */
    private synchronized void settingEnviroments() {
        Coordinadora coordina = SessionBean.getInstance().getCoordinadoraInSession();
        System.out.println("La coordinadora en session --> " + coordina);
        if (coordina == null) {
            startSplashTimer();
            return;
        }

        SessionBean.getInstance().setUid(coordina.getUserName());
        SessionBean.getInstance().setCampanaActual(coordina.getCampana());
        SessionBean.getInstance().setAnoFiscal(coordina.getAnoFiscal());
        SessionBean.getInstance().setCampanaAnterior(coordina.getCamAnterior());
        SessionBean.getInstance().setAnoFiscalAnterior(coordina.getAnoAnterior());
        SessionBean.getInstance().setCampanaPreAnterior(coordina.getCamAnteAnterior());
        SessionBean.getInstance().setAnoFiscalPreAnterior(coordina.getAnoAnteAnterior());
        // Zone 0 is not stored, and neither is the zone of a coordinator flagged as gerente.
        if (coordina.getZona() != 0 && !coordina.isGerente()) {
            SessionBean.getInstance().setZona(coordina.getZona());
        }
        // Any failure while sending the login analytics event is ignored, so navigation below
        // still happens.
        try {
            SessionBean.getInstance().getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Login")
                    .setAction(SessionBean.getInstance().getUid())
                    .setLabel(
                            Utils.getIMEI(SessionBean.getInstance().getContext()) + " "
                                    + android.os.Build.DEVICE + " " + Build.MODEL)
                    .build());
        } catch (Exception e) {
        }

        registerGCM(coordina.get_id());

        FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
        Class homeActivity;
        boolean isUserManager = fullerPreferencesSingleton.isUserManager();

        // ManagerHomeActivity is chosen only for a manager user who is also in manager mode; every
        // other case lands on Home.
        if (isUserManager) {
            if (fullerPreferencesSingleton.isInManagerMode()) {
                homeActivity = ManagerHomeActivity.class;
            } else {
                homeActivity = Home.class;
            }
        } else {
            homeActivity = Home.class;
        }

        Intent intent = new Intent(SplashActivity.this, homeActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing here removes the splash so Back does not return to it.
        finish();
    }

    /**
     * Clears the SessionBean reference only if it still points at this activity, so a newer
     * activity that registered itself is left in place.
     */
    private void clearReferences() {
        Activity currActivity = SessionBean.getInstance().getCurrentActivity();
        if (currActivity != null && currActivity.equals(this))
            SessionBean.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onConexionCompleted(int requestCode, Object object) throws NullPointerException {
        // Handles the reply to reconectar. HTTP code 0 is success; -3 shows a blocking message and
        // closes; -100 offers an update; any other code closes the session and opens login. A null
        // response changes nothing on screen.
        switch (requestCode) {
            case TIPO_CONEXION:
                LoginResponse loginResponse = (LoginResponse) object;
                if (loginResponse != null) {
                    int codeResponse = loginResponse.getHttpCode();
                    if (codeResponse == 0) {
                        // A successful reply without a coordinator is treated like a rejected
                        // login: session closed, back to LoginActivity.
                        Coordinadora coordinadoraNuevo = loginResponse.getCoordinadora();
                        if (coordinadoraNuevo != null) {
                            CoordinadoraDao coordinadoraDao = new CoordinadoraDao(this);
                            Coordinadora coordinadoraSesion = SessionBean.getInstance().getCoordinadoraInSession();
                            // Zone is compared first, so when the zone changed the campaign
                            // comparison is skipped. The zone-change flag is kept per user id. The
                            // toast appears only when clearing the campaign references returns
                            // true, and exceptions from clearing are swallowed.
                            if (coordinadoraSesion.getZona() != coordinadoraNuevo.getZona()) {//hubo cambio de zona
                                System.out.println("Hubo un cambio de zona");
                                SessionBean.getInstance().setCambioZona(SessionBean.getInstance().getUid(), true);
                                //borrar la informacion de la ultima campana
                                try {
                                    if (ChangeCampaignUtil.clearCampaignReferences()) {
                                        try {
                                            Toast.makeText(getApplicationContext(), "Hubo un cambio de zona, recuerda que debes sincronizar tu información", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                // A campaign change only records a pending sync and the new
                                // campaign value for this user. It does not switch the session's
                                // campaign yet.
                                if (coordinadoraSesion.getCampana() != coordinadoraNuevo.getCampana()) {//hubo cambio de campana
                                    System.out.println("Hubo un cambio de campaña");
                                    SessionBean.getInstance().setChangeSyncCampaignPending(SessionBean.getInstance().getUid(), true);
                                    SessionBean.getInstance().setChangeSyncCampaingValue(SessionBean.getInstance().getUid(), coordinadoraNuevo.getCampana());
                                } else {
                                    System.out.println("No hay cambio de campaña ni de zona");
                                }
                            }
                            try {
                                // While a campaign sync is pending, whether flagged just now or on
                                // an earlier launch, the stored record keeps the session's
                                // campaign. Example: session campaign 5, server campaign 6 →
                                // pending value 6 is saved, but the record is written with 5.
                                if (SessionBean.getInstance().isChangeSyncCampaignPending(SessionBean.getInstance().getUid())) {//con la sincronizacion de campana pendiente se conserva la campana en sesion
                                    coordinadoraNuevo.setCampana(coordinadoraSesion.getCampana());
                                }

                                // The record is keyed by the lower-cased user id. The returned row
                                // id becomes the session user id before settingEnviroments reads
                                // the session and navigates.
                                long idNuevo = coordinadoraDao.insertOrUpdate(coordinadoraNuevo, SessionBean.getInstance().getUid().toLowerCase());
                                SessionBean.getInstance().setIdUser(idNuevo);
                                settingEnviroments();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            SessionBean.getInstance().closeSesion();
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else if (codeResponse == -3) {
                        // The only way out of this dialog is its button, which also closes the
                        // splash.
                        final AlertDialog alertDialog = new AlertDialog(this);
                        alertDialog.setMensaje("Por el momento no puedes ingresar a Oficina Virtual, por favor intentalo más tarde");
                        alertDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                SplashActivity.this.finish();
                            }
                        });
                        alertDialog.show();
                    } else if (codeResponse == -100) { //Hay una nueva versión de la app
                        // The server-supplied message is shown in the update dialog.
                        showUpdateDialog(loginResponse.getMessage());
                    } else {
                        // Any code other than 0, -3 or -100 is treated as a rejected session.
                        SessionBean.getInstance().closeSesion();
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onConexionFailed(int requestCode, String messaje) throws NullPointerException {
        // Falls back to the offline flow when a coordinator is still in session; the error toast
        // is shown in both cases. With no coordinator, nothing navigates away from the splash
        // here.
        switch (requestCode) {
            case TIPO_CONEXION:
                Coordinadora coordinadoraSesion = SessionBean.getInstance().getCoordinadoraInSession();
                if (coordinadoraSesion != null) {
                    settingEnviroments();
                }
                Toast.makeText(getApplicationContext(), "Ocurrio un error al conectarse", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /*
     * Muestra un cuadro de diálogo para actualizar la aplicación
     */
    public void showUpdateDialog(String mensaje) {
        // The button first tries the Play Store app. If no activity can handle that intent, it
        // opens the same listing in a browser, then dismisses the dialog and closes the splash.
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTitulo("¡Nueva actualización!");
        alertDialog.setMensaje(mensaje);
        alertDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(i);
                }

                //Then dismiss the Alert Dialog
                alertDialog.dismiss();
                SplashActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Connects the client before starting the App Indexing view action, since the action is sent
     * through that client.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Splash Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.galsalia.oficinavirtual/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is rebuilt with the same type, title and URIs as in onStart, so that end()
        // matches the view started there; the client is disconnected only after ending it.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Splash Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.galsalia.oficinavirtual/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}
