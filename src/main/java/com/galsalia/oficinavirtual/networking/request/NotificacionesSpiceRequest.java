/*
 * Loads notifications over a plain HttpURLConnection GET and turns the JSON reply into
 * Notificacion objects. It stores them through NotificacionDao for the current user and, when
 * asked, records 4 as the brochure sync value in SessionBean. The query string is built by
 * reflection over the parameter object. The USER and TOKEN headers come from the session. Every
 * failure is caught and printed, so the caller receives a NotificacionesResponse whose
 * notification list is set only when parsing reached that point.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.octo.android.robospice.request.SpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Notificacion;
import com.galsalia.oficinavirtual.dao.impl.NotificacionDao;
import com.galsalia.oficinavirtual.networking.model.NotificacionesParams;
import com.galsalia.oficinavirtual.networking.model.NotificacionesResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificacionesSpiceRequest extends SpiceRequest<NotificacionesResponse> {

    private NotificacionesParams request;
    /**
     * When true, a completed parse and save also sets the brochure sync value to 4. When false,
     * the session sync state is not touched.
     */
    private boolean updateSinc = false;

    public NotificacionesSpiceRequest(NotificacionesParams request, boolean updateSinc) {
        super(NotificacionesResponse.class);
        this.request = request;
        this.updateSinc = updateSinc;
    }

    @Override
    public NotificacionesResponse loadDataFromNetwork() throws Exception {
        NotificacionesResponse miClase = new NotificacionesResponse();
        try{
            StringBuffer bf = new StringBuffer(
                    FullerBaseApi.url("https://notificaciones.example/listNotificaciones.action?"));
            // Each field is appended as name=value&, with the value URL-encoded as UTF-8, so a
            // field holding "a b" adds "=a+b&" after its name. The last pair keeps its trailing
            // ampersand. A field that throws on read or toString, such as a null one, is skipped.
            Field[] allFields = request.getClass().getDeclaredFields();
            for(Field field : allFields) {

                try {
                    System.out.println("Llenando campo para request "+field.getName());
                    bf.append(field.getName()+"="+URLEncoder.encode(field.get(request).toString(), "UTF-8")+"&");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.i("Conexion", "Request : " + bf.toString());

            URL url = new URL(bf.toString());

            HttpURLConnection urlConnection;

            urlConnection = (HttpURLConnection) url.openConnection();

            // The user id and session token go in headers rather than in the query string.
            urlConnection.setRequestProperty("USER", SessionBean.getInstance().getUid());
            urlConnection.setRequestProperty("TOKEN", SessionBean.getInstance().getUserSessionToken());
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            InputStream ins= urlConnection.getInputStream();

            InputStreamReader isReader = new InputStreamReader(ins);
            //Creating a BufferedReader object
            BufferedReader br = new BufferedReader(isReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators. That is enough for JSON, but the line breaks
            // are lost.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            br.close();
            String contentAsString = sb.toString();
            Log.i("Conexion", "Response : " + contentAsString);
            try{
                JSONObject jsonObject = new JSONObject(contentAsString);
                // Only the first element of the "Notificaciones" array is read. Each of its keys
                // maps to a nested object holding one notification's string fields. A missing key
                // makes getString throw, which drops the whole batch into the catch below.
                JSONArray o = jsonObject.getJSONArray("Notificaciones");
                JSONObject item = o.getJSONObject(0);
                Iterator<String> myKeys = item.keys();
                List<Notificacion> notificacions = new ArrayList<Notificacion>();
                while(myKeys.hasNext()){
                    String key = myKeys.next();
                    JSONObject record = item.getJSONObject(key);
                    Notificacion notificacion = new Notificacion();
                    notificacion.setTipo(record.getString("tipo"));
                    notificacion.setMensaje(record.getString("mensaje"));
                    notificacion.setTitulo(record.getString("titulo"));
                    notificacion.setTextoApp( record.getString("textoApp"));
                    notificacion.setCreacion(record.getString("creacion"));
                    notificacion.setEnvio(record.getString("envio"));
                    notificacion.setProgramacion(record.getString("programacion"));
                    notificacion.setUsuario(record.getString("usuario"));
                    // The platform flags are fixed to Android only. Canal and estado receive the
                    // literal strings "canal" and "estado", not values from the reply.
                    notificacion.setAndroid(true);
                    notificacion.setIos(false);
                    notificacion.setBlackberry(false);
                    notificacion.setWindowsPhone(false);
                    notificacion.setCanal("canal");
                    notificacion.setEstado("estado");
                    notificacions.add(notificacion);
                }
                miClase.setNotificaciones(notificacions);
                NotificacionDao notificacionDao = new NotificacionDao(SessionBean.getInstance().getContext());
                // The return value of saveList is not checked, so the sync value below is set even
                // if storing failed.
                notificacionDao.saveList(notificacions, SessionBean.getInstance().getUid());
                if(updateSinc){
                    SessionBean.getInstance().setSincronizacionFolletos(
                            SessionBean.getInstance().getUid(), 4);
                }
            } catch (JsonSyntaxException e) {
                System.out.println("Error parseando JSON " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("Error conexion JSON " + e.getMessage());
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return miClase;
    }
}
