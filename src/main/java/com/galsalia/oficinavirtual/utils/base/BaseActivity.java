package com.galsalia.oficinavirtual.utils.base;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.galsalia.oficinavirtual.ConexionAsincrona;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.model.LoginResponse;
import com.galsalia.oficinavirtual.ui.SpinnerDialog;

import java.util.HashMap;

/**
 * Base de las pantallas de la app: el diálogo de progreso y la reconexión de la sesión.
 */
public class BaseActivity extends AppCompatActivity {

    private SpinnerDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SpinnerDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Vuelve a iniciar en el servidor la sesión de la coordinadora guardada, con su usuario,
     * contraseña y token de sesión.
     */
    protected void reconectar(Coordinadora coordinadora, int requestCode, OnConexionComplete listener) {
        String userTmp = coordinadora.getUserName();
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("coordinadora", userTmp);
        params2.put("password", SessionBean.getInstance().getPwd());
        String token = new GcmHandler(this).getRegistrationId();
        params2.put("tokenPush", token);
        params2.put("tokenSession", SessionBean.getInstance().getUserSessionToken());
        params2.put("device", String.valueOf(Build.MANUFACTURER).trim().replaceAll(" ", ""));
        params2.put("so", "android-" + Build.VERSION.RELEASE);
        params2.put("model", String.valueOf(Build.MODEL).trim());
        params2.put("versionApp", "1.3.1");

        ConexionAsincrona conexion2 = new ConexionAsincrona("accesoService/login",
                params2, listener);
        conexion2.setRequestCode(requestCode);
        if (Build.VERSION.SDK_INT >= 11)
            conexion2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    LoginResponse.class);
        else
            conexion2.execute(LoginResponse.class);
    }
}
