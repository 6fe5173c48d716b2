/*
 * Runs a two-step phone confirmation by SMS PIN inside a dialog, with the field paso telling the
 * shared accept button which step it is on. In step 1 the typed number is sent with the user,
 * device name and device token to the "accesoService/doubleOptIn" service, and the PIN section is
 * shown. onConexionCompleted stores the returned PIN and description in the SessionBean singleton.
 * In step 2 the typed PIN is compared with that stored code. On a match, the number is saved for
 * the user and a local "SMS_DOUBLE_OPT_OK" broadcast carries it in the "DN" extra. The clean
 * button returns to step 1, and cancel clears the user's number and dismisses.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galsalia.oficinavirtual.ConexionAsincrona;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.model.DoubleOptimResponse;

import java.util.HashMap;

public class DoubleOptimDialog extends Dialog implements OnConexionComplete {

    private ImageView btn_clean;
    private TableLayout seccion_pin;
    /**
     * 1 while the number is being entered, 2 once the request has been sent and a PIN is expected;
     * the accept handler moves it to 2 and the clean button moves it back to 1.
     */
    int paso = 1;
    private String user;

    /**
     * Tags the doubleOptIn request so onConexionCompleted can tell its response apart by request
     * code.
     */
    private final int CONEXION_D  = 211;

    public DoubleOptimDialog(Context context, String user) {
        super(context);
        this.user = user;
        // Runs before onCreate, so the no-title feature is requested before setContentView as
        // Dialog requires; false means back presses and outside touches do not close the dialog.
        init(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_optim);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        btn_clean = (ImageView) findViewById(R.id.btn_clean);
        final EditText txt_numero_telefon = (EditText)findViewById(R.id.txt_numero_telefon);
        final EditText txt_pin_digitos = (EditText)findViewById(R.id.txt_pin_digitos);

        seccion_pin = (TableLayout)findViewById(R.id.seccion_pin);

        btn_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting paso here makes the next accept press send a new request instead of
                // checking a PIN.
                paso = 1;

                seccion_pin.setVisibility(View.GONE);

                txt_numero_telefon.setText("");
                txt_numero_telefon.requestFocus();

                btn_clean.setVisibility(View.GONE);
            }
        });

        (findViewById(R.id.btn_aceptar_envio_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (paso == 1) {
                    // An empty number only shakes the field and leaves paso at 1, so no request is
                    // sent.
                    if (txt_numero_telefon.getText().length() == 0) {
                        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake)
                                .duration(1500)
                                .delay(100)
                                .playOn(findViewById(R.id.txt_numero_telefon));
                    } else {
                        // The step changes and the PIN section appears right away, without waiting
                        // for the asynchronous response.
                        paso = 2;

                        intentaConexion(user, txt_numero_telefon.getText().toString());

                        seccion_pin.setVisibility(View.VISIBLE);

                        // Clears any PIN typed against an earlier number.
                        txt_pin_digitos.setText("");

                        btn_clean.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty PIN is ignored silently, with no shake and no broadcast.
                    if (txt_pin_digitos.getText().length() != 0) {
                        // The comparison uses the code that onConexionCompleted stored in
                        // SessionBean from the server response.
                        if (txt_pin_digitos.getText().toString().equals(SessionBean.getInstance().getCodeDoubleOptin())) {
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getContext());
                            Intent i = new Intent("SMS_DOUBLE_OPT_OK");
                            // The number is saved in the session before the broadcast is sent, so
                            // receivers already see it there.
                            SessionBean.getInstance().setDN(user, txt_numero_telefon.getText().toString());
                            i.putExtra("DN", txt_numero_telefon.getText().toString());
                            lbm.sendBroadcast(i);
                        } else {
                            com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake)
                                    .duration(1500)
                                    .delay(100)
                                    .playOn(findViewById(R.id.txt_pin_digitos));
                        }
                    }

                }
            }
        });

        ((Button)findViewById(R.id.btn_cancelar_envio_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stores an empty number for the user, so any earlier confirmed number
                // is cleared.
                SessionBean.getInstance().setDN(user, "");
                dismiss();
            }
        });
    }

    public void init(boolean canceleable){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(canceleable);
    }

    /**
     * Builds the request parameters and starts the request; the result comes back through
     * onConexionCompleted with CONEXION_D.
     */
    public void intentaConexion(String coordinadora, String dn) {
        HashMap<String,String> params3 = new HashMap<String, String>();

        // Manufacturer and model are trimmed, joined by an underscore and stripped of spaces, e.g.
        // "Acme " and " Phone X" become "Acme_PhoneX"; String.valueOf turns a null field into
        // "null".
        params3.put("device", (String.valueOf(Build.MANUFACTURER).trim() + "_" + String.valueOf(Build.MODEL).trim()).replaceAll(" ", ""));
        params3.put("coordinadora", coordinadora);
        params3.put("DN", dn);
        params3.put("token", SessionBean.getInstance().getTokenDevice());

        ConexionAsincrona conexion2 = new ConexionAsincrona("accesoService/doubleOptIn", params3, this);

        conexion2.setRequestCode(CONEXION_D);

        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor is chosen to keep this request from queuing behind other tasks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            conexion2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DoubleOptimResponse.class);
        else
            conexion2.execute(DoubleOptimResponse.class);
    }

    @Override
    public void onConexionCompleted(int requestCode, Object object) throws NullPointerException {
        switch (requestCode) {
            case CONEXION_D: {
                DoubleOptimResponse DoubleOptimResponse = (DoubleOptimResponse) object;

                if (DoubleOptimResponse != null) {
                    int respuesta = DoubleOptimResponse.getHttpCode();
                    // Only an httpCode of 0 stores the PIN and message; any other code, or a null
                    // response, changes nothing.
                    if (respuesta == 0) {
                        EditText txt_numero_telefon = (EditText)findViewById(R.id.txt_numero_telefon);

                        SessionBean.getInstance().setCodeDoubleOptin(DoubleOptimResponse.getPinConfirmacion());
                        SessionBean.getInstance().setMsgDoubleOptin(DoubleOptimResponse.getDescripcion());


                    }
                }
            }
            break;
        }
    }

    @Override
    public void onConexionFailed(int requestCode, String messaje) throws NullPointerException {

    }
}
