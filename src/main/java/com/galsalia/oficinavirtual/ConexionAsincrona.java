package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.ui.SpinnerDialog;
import com.galsalia.oficinavirtual.utils.ConnectionUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

/*
 * Esta clase se usa para el consumo de servicios REST
 * Tiene varios constructores que pueden adaptarse a diferentes comportamientos
 * La idea del requestCode es que cuando se tengan varias peticiones a la vez se pueda saber cual
 * Terminó para filtrar la tarea a relizar
 *
 */
public class ConexionAsincrona extends AsyncTask<Class<?>, Integer, Object> {

    private int requestCode = 0;
    private static int numConexiones = 0;
    private static SpinnerDialog progressDialog;
    private Object miClase; // Objeto que recibe la respuesta del servicio REST
    private String servicio; // servicio REST al que se va consumir
    private HashMap<String, String> parametros; //parámetros asociados a este servicio RES
    private boolean showDialg = false; //Indica ssi se continua mostrando la ventana de progreso o no
    private OnConexionComplete onConexionComplete; //Callback que se usa para notificar a la clase invocadora cuando aya terminado
    boolean necesitaSpinner = true;
    private Activity activity;
    private String path = "";
    private String mensajeFallo; // error que se avisa al callback en onPostExecute, en el hilo principal

    /**
     * Constructor para conexiones a una ruta base distinta, con ventana de progreso.
     * @param path
     * @param servicio
     * @param parametros
     * @param activityEjecutor Activity que invoca. Util para mostrar los progressDialog y errorDialog
     */
    public ConexionAsincrona(String path, String servicio, HashMap<String, String> parametros,Activity activityEjecutor,OnConexionComplete onConexionComplete) {
        super();
        this.servicio = servicio;
        this.parametros = parametros;
        this.showDialg = true;
        this.path = path;
        this.onConexionComplete = onConexionComplete;
        this.activity = activityEjecutor;
        if(ConexionAsincrona.progressDialog == null){
            ConexionAsincrona.progressDialog = new SpinnerDialog(activityEjecutor);
            ConexionAsincrona.progressDialog.setCancelable(false);
            ConexionAsincrona.progressDialog.setIndeterminate(true);
        }
    }

    /**
     * Constructor para conexiones con ventana de progreso.
     * @param servicio
     * @param parametros
     * @param activityEjecutor Activity que invoca. Util para mostrar los progressDialog y errorDialog
     * @param onConexionComplete Objeto para notificar cuando ya se termine la conexión.
     */
    public ConexionAsincrona(String servicio, HashMap<String, String> parametros,Activity activityEjecutor,OnConexionComplete onConexionComplete) {
        super();
        this.servicio = servicio;
        this.parametros = parametros;
        this.showDialg = true;
        this.onConexionComplete = onConexionComplete;
        this.activity = activityEjecutor;
        if(ConexionAsincrona.progressDialog == null){
            ConexionAsincrona.progressDialog = new SpinnerDialog(activityEjecutor);
            ConexionAsincrona.progressDialog.setCancelable(false);
            ConexionAsincrona.progressDialog.setIndeterminate(true);
        }
    }

    /**
     * Constructor para conexiones sin ventana de progreso.
     * @param servicio
     * @param parametros
     * @param onConexionComplete Objeto para notificar cuando ya se termine la conexión.
     */
    public ConexionAsincrona(String servicio, HashMap<String, String> parametros,OnConexionComplete onConexionComplete) {
        super();
        this.servicio = servicio;
        this.parametros = parametros;
        this.onConexionComplete = onConexionComplete;
        necesitaSpinner = false;
    }

    /**
     * Se llama a este meotodo al principio del hilo
     * Se pone el progressDialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(necesitaSpinner) {
            ConexionAsincrona.numConexiones++;
        }
        if(showDialg){
            try {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog != null){
                            if(!progressDialog.isShowing())
                                progressDialog.show();
                        }
                    }
                });
            }catch (Exception e){}
        }

    }

    /**
     * Establece el requestCode
     */
    public void setRequestCode(int _requestCode) {
        this.requestCode = _requestCode;
    }

    /**
     * Si se agrega algun objeto para notificar al terminar la conexión, se llama a este método para hacer el callback
     * y pasar el resultado del servicio REST.
     * El tipo de objeto pasado es Object así que es necesario utilizar instanceOf para saber si el objeto pasado es el que se espera
     * @param object
     */
    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if(necesitaSpinner) {
            ConexionAsincrona.numConexiones--;
        }
        if(showDialg){
            try{
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog != null){
                            if(numConexiones == 0)
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                        }
                    }
                });
            }catch (Exception e){}
        }
        if(onConexionComplete != null && mensajeFallo != null){
            try{
                onConexionComplete.onConexionFailed(requestCode, mensajeFallo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(onConexionComplete != null){
            try{
                onConexionComplete.onConexionCompleted(requestCode, miClase);
            }catch (Exception e){
                onConexionComplete.onConexionCompleted(requestCode,null);
            }
        }
    }

    public void setShowDialg(boolean b) {
        showDialg = b;

    }


    /**
     * Método que se llamará para iniciar el hilo, se lanza una ventana de progreso si así se indica
     * el resultado es depositado en el objeto miClase, pero si hay algún error se le pasara un mensaje
     * dicho mensaje podrá ser extraído por la clase que escoche al finalizar el hilo.
     */
    @Override
    protected Object doInBackground(Class<?>... params) {


        InputStream is = null;
        InputStreamReader reader = null;
        String contentAsString = "";
        miClase = null;
        HttpURLConnection urlConnection = null;

        try {

            StringBuffer bf = null;
            if(path.isEmpty()) {
                bf = new StringBuffer(FullerBaseApi.BASE_SERVER_URL + "/");
            }else{
                bf = new StringBuffer(path + "/");
            }
            bf.append(servicio);

            if (parametros != null && !parametros.isEmpty()) {
                bf.append("?");
                for(String key : parametros.keySet()){
                    bf.append(key.concat("=").concat(URLEncoder.encode(parametros.get(key), "UTF-8")));
                    bf.append("&");
                }
            }

            Log.i("Conexion", "Request : " + bf.toString());

            URL miURL = new URL(bf.toString());
            urlConnection = (HttpURLConnection) miURL.openConnection();

            //ponemos en el header los datos del usuario
            urlConnection.setRequestProperty("USER",SessionBean.getInstance().getUid());
            urlConnection.setRequestProperty("TOKEN",SessionBean.getInstance().getUserSessionToken());

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            is = urlConnection.getInputStream();
            reader = new InputStreamReader(is);

            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            String line;
            br = new BufferedReader(reader);
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            contentAsString = sb.toString();
            Log.i("Conexion", "Response : " + contentAsString);

            try {
                Gson gson = new Gson();
                miClase = gson.fromJson(contentAsString, params[0]);

            } catch (JsonSyntaxException JsonEx) {
                System.out.println("Error parseando JSON " + JsonEx.getMessage());
                miClase = params[0];
                JsonEx.printStackTrace();
            } catch (Exception conEx) {
                System.out.println("Error conexion JSON " + conEx.getMessage());
                miClase = params[0];
                conEx.printStackTrace();
            }

        } catch (EOFException eof) {
            try {

                System.out.println("Mostrando UPS   ---- ");

                if(activity != null){
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            System.out.println("Mostrando UPS   ---- 2222 ");

                            try{
                                final AlertDialog alertDialog = new AlertDialog(activity);
                                alertDialog.setTitulo(activity.getResources().getString(R.string.oops));
                                alertDialog.setMensaje(activity.getResources().getString(R.string.no_hay_servicios));
                                alertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();

                            }catch (Exception ex){

                            }



                        }
                    });
                } else if(onConexionComplete != null){
                    mensajeFallo = String.valueOf(eof.getLocalizedMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            eof.printStackTrace();
        } catch (UnknownHostException unknown) {

            try {

                if (ConnectionUtils.NetworkAvaliable()) {
                    if(activity != null){
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final AlertDialog alertDialog = new AlertDialog(activity);
                                    alertDialog.setTitulo(activity.getResources().getString(R.string.oops));
                                    alertDialog.setMensaje(activity.getResources().getString(R.string.no_hay_servicios));
                                    alertDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();

                                }catch (Exception e){

                                }


                            }
                        });
                    }
                    else if(onConexionComplete != null){
                        mensajeFallo = String.valueOf(unknown.getLocalizedMessage());
                    }
                } else {
                    if(activity != null){
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final AlertDialog alertDialog = new AlertDialog(activity);
                                    alertDialog.setTitulo(activity.getResources().getString(R.string.sin_conexion));
                                    alertDialog.setMensaje(activity.getResources().getString(R.string.internet_requerido));
                                    alertDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }



                            }
                        });
                    }
                    else if(onConexionComplete != null){
                        mensajeFallo = String.valueOf(unknown.getLocalizedMessage());
                    }
                }

            } catch (Exception e) {
                if(activity != null){
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            System.out.println("Mostrando UPS   ---- 2222 ");

                            try{
                                final AlertDialog alertDialog = new AlertDialog(activity);
                                alertDialog.setTitulo(activity.getResources().getString(R.string.oops));
                                alertDialog.setMensaje(activity.getResources().getString(R.string.error_general));
                                alertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();

                            }catch (Exception ex){

                                ex.printStackTrace();
                            }



                        }
                    });
                }
                else if(onConexionComplete != null){
                    mensajeFallo = String.valueOf(e.getLocalizedMessage());
                }
            }

            unknown.printStackTrace();
        } catch (Exception e) {
            System.out.println("Hubo un error "+ onConexionComplete);
            e.printStackTrace();
            try{
                if (ConnectionUtils.NetworkAvaliable()) {
                    if(activity != null){
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final AlertDialog alertDialog = new AlertDialog(activity);
                                    alertDialog.setTitulo(activity.getResources().getString(R.string.oops));
                                    alertDialog.setMensaje(activity.getResources().getString(R.string.no_hay_servicios));
                                    alertDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();

                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }



                            }
                        });
                    }
                    else if(onConexionComplete != null){
                        mensajeFallo = String.valueOf(e.getLocalizedMessage());
                    }
                } else if(onConexionComplete != null){
                    // sin red solo se notifica al callback
                    mensajeFallo = String.valueOf(e.getLocalizedMessage());
                }
            }catch (Exception en){
                en.printStackTrace();
            }

        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return miClase;
    } // end doInBackground

    /**
     * Convierte un InputStream a String
     *
     * @param stream
     * @param len
     * @return
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException, Exception {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }



}
