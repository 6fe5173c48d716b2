package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.dialogs.DoubleOptimDialog;
import com.galsalia.oficinavirtual.dialogs.SocialMenuDialogFragment;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.networking.model.LoginResponse;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.RegisterGCMService;
import com.galsalia.oficinavirtual.utils.BuildVersionUtils;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.HashMap;

/**
 * Actividad que tiene la funcionalidad de login de este APP<br>
 * Esta actividad sera la principal durante la etapa de inicio de sesion
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        OnConexionComplete , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Variable estatica que contiene el contexto actual de esta actividad y poder recurrir a el desde
     * cualquier otro extremo de la aplicacion
     */
    static LoginActivity currentActivity;
    /**
     * TAG utilizado para referenciar esta clase en logcat
     */
    private static final String LOG_TAG = LoginActivity.class.getSimpleName();
    /**
     * Tag del dialogo que muestra un menu dinamico donde se puede seleccionar el canal de contacto deseado
     */
    private final static String TAG_MENU_DIALOG_FRAGMENT = "menu_dialog_fragment";
    /**
     * Api CLient usado para obtener la ultima localizacion del usuario mediante los servicios de google play
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Variable para almacenar la ultima ubicacion del usuario
     */
    private Location mLastLocation;

    /**
     * TIPO_CONEXION es el codigo estatico generado unicamente para identificar la conexion
     * utilizada en el proceso de autenticar una coordinadora
     */
    private final int TIPO_CONEXION = 21212;
    /**
     * CONEXION_ONLY_LOG es el codigo estatico generado unicamente para identificar la conexion
     * utilizada en el proceso de solicitar el envio de mensaje de texto para registrar el device
     * que intenta iniciar sesion desde un DN que no esta previamente registrado
     */
    private final int CONEXION_ONLY_LOG = 332;
    /**
     * Listener que recibe el mensaje cuando se ha completado satisfactoriamente el registro para envio de SMS
     */
    private ListenerSMSOK listenerSMSOK = new ListenerSMSOK();
    /**
     * Dialogo utilizado para mostrar los pasos a seguir para completar el registro del SMS
     */
    private DoubleOptimDialog doubleOptimDialog = null;
    /**
     * Codigos de solicitud de permisos
     */
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST = 1;
    private static final int LOCATION_PERMISSION_REQUEST = 2;
    private final int MY_PERMISSIONS_REQUEST_LOCATION1 = 3566;
    private final int MY_PERMISSIONS_REQUEST_LOCATION = 3567;

    /**
     * Metodo principal en el ciclo de vida de la aplicacion<br>
     * Como su nombre lo indica este sera el metodo que se llamara la primera vez al crearse la vista
     * @param savedInstanceState el Bundle de parametros con los que se lanza esta actividad
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        currentActivity = this;

        findViewById(R.id.buttonLogin).setOnClickListener(this);
        findViewById(R.id.buttonSocialMenu).setOnClickListener(this);

        requestUserLocation();

        // Read Phone State permission is only for Marshmallow or Up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasReadPhoneStatePermission) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        LOCATION_PERMISSION_REQUEST);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        IntentFilter postalCodesUpdateIntentFilter = new IntentFilter("ACTION_REGISTER_GCM_DEVICE");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mGCMListener, postalCodesUpdateIntentFilter);
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mGCMListener);
    }

    private GCMRegisterListener mGCMListener = new GCMRegisterListener();

    private void requestUserLocation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasLocationPermission) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST);
            } else {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();

                mGoogleApiClient.connect();
            }
        } else {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();
        }
    }

    private class GCMRegisterListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ImageView imagenInicio = (ImageView) findViewById(R.id.imagen_logo);
        if (!SessionBean.getInstance().isPortrait()) {
            imagenInicio.bringToFront();
        }
        YoYo.with(Techniques.FadeIn).duration(1300).delay(10).playOn(imagenInicio);

        // Si el usuario ya tiene credenciales, se omite el login
        if (SessionBean.getInstance().getIdUser() != -1) {
            Intent intent = new Intent(LoginActivity.this, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Metodo encargado de mostrar una animacion sobre el layout principal para reflejar un error en
     * el inicio de sesion
     */
    public void shakeLoginFields() {
        YoYo.with(Techniques.Shake).duration(1500).delay(100).playOn(findViewById(R.id.layout_principal));
    }

    /**
     * Metodo llamado al hacer click sobre cualquier elemento con escucha a eventos tipo click
     * @param click es el objeto View en el cual el usuario presiono un click y se suscribe a estos eventos
     */
    @Override
    public void onClick(View click) {
        if (click.getId() == R.id.buttonLogin) {

            // Marshmallow or Up
            if (BuildVersionUtils.isMarshmallowOrUp()) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ingresar("0", null);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_LOCATION1);
                }
            } else {
                ingresar("0", null);
            }

        } else if (click.getId() == R.id.buttonSocialMenu) {
            if (!isFinishing()) {
                SocialMenuDialogFragment dialogFragment = SocialMenuDialogFragment.newInstance();
                dialogFragment.show(getFragmentManager(), TAG_MENU_DIALOG_FRAGMENT);
            }
        }
    }

    /**
     * Metodo utilizado para iniciar sesion sobre la aplicacion
     */
    public void ingresar(String forzar, String dn) {

        EditText usuario = (EditText) findViewById(R.id.txt_user);
        EditText password = (EditText) findViewById(R.id.txt_pwd);

        if ((usuario.getText().toString().length() == 0) || (password.getText().toString().length() == 0)) {
            shakeLoginFields();
        } else {
            // Se obtiene el DN del usuario, de ser encontrado se envia en el inicio full.
            String dnXUser = SessionBean.getInstance().getDN(usuario.getText().toString());

            if (TextUtils.isEmpty(dnXUser)) {
                HashMap<String, String> parametrosEntrada = new HashMap<String, String>();
                parametrosEntrada.put("coordinadora", usuario.getText().toString());
                parametrosEntrada.put("password", password.getText().toString());

                ConexionAsincrona conexionLog = new ConexionAsincrona("accesoService/loginSAM", parametrosEntrada, this, this);
                conexionLog.setRequestCode(CONEXION_ONLY_LOG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    conexionLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, BaseRequestResponse.class);
                } else {
                    conexionLog.execute(BaseRequestResponse.class);
                }
            } else {
                startFullLogin(forzar, dn);
            }
        }
    }

    private void startFullLogin(String forzar, String dn) {
        EditText usuario = (EditText) findViewById(R.id.txt_user);
        EditText password = (EditText) findViewById(R.id.txt_pwd);

        String spUserTmp = usuario.getText().toString();

        String tokenSesion = Utils.getIMEI(SessionBean.getInstance().getContext());
        SessionBean.getInstance().setUserSessionToken(tokenSesion);

        HashMap<String, String> parametrosEntrada = new HashMap<String, String>();
        parametrosEntrada.put("coordinadora", spUserTmp);
        parametrosEntrada.put("password", password.getText().toString());
        parametrosEntrada.put("tokenPush", new GcmHandler(LoginActivity.this).getRegistrationId());
        parametrosEntrada.put("tokenSession", tokenSesion);
        parametrosEntrada.put("device", String.valueOf(Build.MANUFACTURER).trim().replaceAll(" ", ""));
        parametrosEntrada.put("so", "android-" + Build.VERSION.RELEASE);
        parametrosEntrada.put("model", String.valueOf(Build.MODEL).trim());
        parametrosEntrada.put("versionApp", "1.3.1");
        parametrosEntrada.put("forzar", forzar);
        if (mLastLocation != null) {
            parametrosEntrada.put("latitud", Double.toString(mLastLocation.getLatitude()));
            parametrosEntrada.put("longitud", Double.toString(mLastLocation.getLongitude()));
        }

        if (!TextUtils.isEmpty(dn)) {
            parametrosEntrada.put("dn", dn);
        } else {
            parametrosEntrada.put("dn", SessionBean.getInstance().getDN(spUserTmp));
        }

        ConexionAsincrona conexion = new ConexionAsincrona("accesoService/login", parametrosEntrada, this, this);
        conexion.setRequestCode(TIPO_CONEXION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            conexion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoginResponse.class);
        } else {
            conexion.execute(LoginResponse.class);
        }
    }

    /**
     * Registra en GCM el dispositivo
     *
     * @param coordinatorID es el id del uusuario identificado con el DN para indentificar la GCM
     */
    private void registerGCM(long coordinatorID) {
        GcmHandler gcmHandler = new GcmHandler(LoginActivity.this);

        if (gcmHandler.getRegistrationId() == null || gcmHandler.isRegistrationExpired()) {
            Intent registerDevice = new Intent(this, RegisterGCMService.class);
            registerDevice.putExtra("EXTRA_COORDINATOR_ID", coordinatorID);
            startService(registerDevice);
        }
    }

    /**
     * Handler de eventos click sobre el boton <i>info</i>
     *
     * @param click es el objeto View propio de los eventos tipo click
     */
    public void showInformacion(View click) {
        Intent informacion = new Intent(LoginActivity.this, InformacionActivity.class);
        startActivity(informacion);
    }

    /**
     * Metodo que configura determinadas variables que seran consultadas en el resto del aplicativo
     *
     * @param coordinadora es el modelo Coordinadora donde se encontraran los datos utilizados para
     *                     realizar la configuracion
     */
    private synchronized void settingEnviroments(Coordinadora coordinadora) {
        SessionBean sesion = SessionBean.getInstance();
        Coordinadora coordina = sesion.getCoordinadoraInSession();

        System.out.println("La coordinadora en session --> " + coordina);

        sesion.setUid(coordina.getUserName());
        EditText campoContrasenia = (EditText) findViewById(R.id.txt_pwd);
        sesion.setPwd(campoContrasenia.getText().toString());

        sesion.setCampanaActual(coordina.getCampana());
        sesion.setAnoFiscal(coordina.getAnoFiscal());
        sesion.setCampanaAnterior(coordina.getCamAnterior());
        sesion.setAnoFiscalAnterior(coordina.getAnoAnterior());
        sesion.setCampanaPreAnterior(coordina.getCamAnteAnterior());
        sesion.setAnoFiscalPreAnterior(coordina.getAnoAnteAnterior());
        sesion.setZona(coordina.isGerente() ? 0 : coordina.getZona());

        //Send login analytics
        try {
            sesion.getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Login")
                    .setAction(sesion.getUid())
                    .setLabel(Utils.getIMEI(sesion.getContext()) + " " + Build.DEVICE + " " + Build.MODEL)
                    .build());
        } catch (Exception e) {
            // Un fallo de analiticas no interrumpe el inicio de sesion
        }

        registerGCM(coordina.get_id());

        hideProgressDialog();

        FullerPreferencesSingleton fullerPreferences = FullerPreferencesSingleton.getInstance(this);

        fullerPreferences.setUserType(coordinadora.isGerente() ? 1 : 0);

        // Diferenciacion entre el menu de un Manager y uno Normal
        Class<?> homeActivity;
        if (coordinadora.isGerente()) {

            homeActivity = ManagerHomeActivity.class;

            fullerPreferences.setIsManagerMode(true);
            fullerPreferences.setEditionMode(false);

        } else {

            homeActivity = Home.class;

            fullerPreferences.setEditionMode(true);
        }

        Intent mainActivity = new Intent(LoginActivity.this, homeActivity);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Metodo para desplegar cualquier mensaje de error que se produzca durante la aplicacion<br>
     *
     * @param exception es la excepcion que puede venir desde cualquier parte del programa para ser
     *                  mostrada en pantalla.
     * @param activity  es la actividad sobre la cual se desea mostrar el error.
     */
    public void handleException(Throwable exception, Activity activity) {
        exception.printStackTrace();

        new AlertDialog.Builder(activity)
                .setTitle("Exception")
                .setMessage(exception.getLocalizedMessage())
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Metodo que ejecuta un dialogo para advertir sobre el inicio de sesion recien efectuado<br>
     * al finalizar, volver a llamar al metodo ingresar con el parametro "forzar" en <code>"1"</code>
     *
     * @param Mensaje indica este mensaje sera desplegado en un dialogo de confirmacion
     */
    private void muestraOtraSesion(String Mensaje) {

        final com.galsalia.oficinavirtual.ui.AlertDialog a = new com.galsalia.oficinavirtual.ui.AlertDialog(LoginActivity.this);
        a.setMensaje(Mensaje);
        a.setIsConfirm(true);
        a.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                a.dismiss();
                ingresar("1", null);
            }
        });
        a.show();
    }

    /**
     * Metodo implementado de la interface <code>OnConexionComplete</code>
     *
     * @param tipoConexion es el codigo que identifica la conexion realizada
     * @param respuesta    es el objeto que contiene la respuesta del servicio que debera hacer el casting coincidiente
     * @throws NullPointerException es arrojada si en la estructura de datos con la que se responde
     *                              la respuesta del servicio viene mal formada
     */
    @Override
    public void onConexionCompleted(int tipoConexion, Object respuesta)
            throws NullPointerException {

        switch (tipoConexion) {

            // Check de usuario
            case CONEXION_ONLY_LOG: {
                BaseRequestResponse loginSAM = (BaseRequestResponse) respuesta;

                if (loginSAM != null) {
                    int codigoRespuesta = loginSAM.getHttpCode();

                    if (codigoRespuesta == 0) {
                        // Exito, se verifica si el usuario ya tiene un DN registrado

                        EditText usuario = (EditText) findViewById(R.id.txt_user);
                        String spUserTmp = usuario.getText().toString();
                        String dnXUser = SessionBean.getInstance().getDN(spUserTmp);

                        if (TextUtils.isEmpty(dnXUser)) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.READ_PHONE_STATE},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                } else {
                                    smsValidationStart();
                                }
                            } else {
                                smsValidationStart();
                            }

                        } else {
                            ingresar("0", dnXUser);
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, getString(R.string.no_login_error), Toast.LENGTH_SHORT).show();
                        shakeLoginFields();
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this, getString(R.string.no_login_error), Toast.LENGTH_SHORT).show();
                    shakeLoginFields();
                }


            }
            break;

            case TIPO_CONEXION: {
                LoginResponse loginSystem = (LoginResponse) respuesta;

                if (loginSystem != null) {

                    int codigoRespuesta = loginSystem.getHttpCode();

                    if (codigoRespuesta == 0) {
                        if (loginSystem.getCoordinadora() != null) {

                            CoordinadoraDao mDaoCoordinadora = new CoordinadoraDao(this);

                            try {
                                long idNuevo = mDaoCoordinadora.insertOrUpdate(loginSystem.getCoordinadora(), loginSystem.getCoordinadora().getUserName().toLowerCase());
                                SessionBean.getInstance().setIdUser(idNuevo);

                                settingEnviroments(loginSystem.getCoordinadora());

                                hideProgressDialog();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideProgressDialog();
                            shakeLoginFields();
                        }
                    } else if (codigoRespuesta == -100) {
                        hideProgressDialog();
                        // Se requiere actualizar la aplicacion.
                        showUpdateDialog(loginSystem.getMessage());
                    } else if (codigoRespuesta == -50) {
                        muestraOtraSesion(loginSystem.getMessage());
                    } else {
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, getString(R.string.no_login_error), Toast.LENGTH_SHORT).show();
                        shakeLoginFields();
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this, getString(R.string.no_login_error), Toast.LENGTH_SHORT).show();
                    shakeLoginFields();
                }

            }
            break;
        }
    }

    private void smsValidationStart() {
        // Crea el dialogo y lo muestra
        EditText usuario = (EditText) findViewById(R.id.txt_user);
        doubleOptimDialog = new DoubleOptimDialog(LoginActivity.this, usuario.getText().toString());
        doubleOptimDialog.show();
        LocalBroadcastManager.getInstance(SessionBean.getInstance().getContext()).registerReceiver(listenerSMSOK, new IntentFilter("SMS_DOUBLE_OPT_OK"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PHONE_STATE_PERMISSION_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ingresar("0", null);
                } else {
                    Toast.makeText(this, "No se puede realizar el inicio de sesi\u00f3n sin los permisos aprobados", Toast.LENGTH_LONG).show();
                }
                break;
            case LOCATION_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestUserLocation();
                } else {
                    Toast.makeText(this, "No se puede realizar el inicio de sesi\u00f3n sin los permisos aprobados", Toast.LENGTH_LONG).show();
                }
                break;

            case MY_PERMISSIONS_REQUEST_LOCATION1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ingresar("0", null);
                } else {
                    Toast.makeText(this, "No se puede realizar la validaci\u00f3n sin los permisos aprobados", Toast.LENGTH_LONG).show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    smsValidationStart();
                } else {
                    Toast.makeText(this, "No se puede realizar la validaci\u00f3n sin los permisos aprobados", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Metodo implementado de la interface <code>OnConexionComplete</code>, llamado cuando la conexion falla
     *
     * @param tipoConexion es el codigo que identifica la conexion realizada
     * @param mensaje      es una descripcion de texto algun mensaje que necesite desplegar el caso.
     * @throws NullPointerException es arrojada si en la estructura de datos con la que se responde
     *                              la respuesta del servicio viene mal formada
     */
    @Override
    public void onConexionFailed(int tipoConexion, String mensaje)
            throws NullPointerException {
        Toast.makeText(getApplicationContext(), "Ocurrio un error al conectarse", Toast.LENGTH_SHORT).show();
    }

    public void showUpdateDialog(String Mensaje) {

        final com.galsalia.oficinavirtual.ui.AlertDialog dialog = new com.galsalia.oficinavirtual.ui.AlertDialog(LoginActivity.this);
        dialog.setTitulo("\u00a1Nueva actualizaci\u00f3n!");
        dialog.setMensaje(Mensaje);
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Listener que recibe el mensaje cuando se ha completado satisfactoriamente el registro para envio de SMS
     */
    private class ListenerSMSOK extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(SessionBean.getInstance().getContext()).unregisterReceiver(this);
            if (doubleOptimDialog != null) {
                try {
                    if (!isFinishing() && doubleOptimDialog.isShowing()) {
                        doubleOptimDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    // El dialogo ya no esta asociado a la ventana
                }

                SessionBean.getInstance().setPrimeraVez(false);

                String dn = intent.getStringExtra("DN");

                EditText usuario = (EditText) findViewById(R.id.txt_user);
                String spUserTmp = usuario.getText().toString();
                SessionBean.getInstance().setDN(spUserTmp, dn);

                ingresar("0", dn);

                Toast.makeText(LoginActivity.this, "Detecci\u00f3n de c\u00f3digo, espere por favor...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
