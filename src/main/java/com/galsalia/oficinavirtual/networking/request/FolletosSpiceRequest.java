/*
 * Fetches the current catalogs from the catalog service, saves their campaign list through
 * CatalogoDao and records the result in SessionBean's brochure sync state for the session user.
 * loadDataFromNetwork builds a GET query from FolletosParams fields by reflection, adds uid and
 * token headers, reads the body as one string and parses it with Gson. httpCode 1 followed by a
 * successful save sets the state to 1. Any other outcome sets -1, with exceptions rethrown after
 * that.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.octo.android.robospice.request.SpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.networking.model.FolletosParams;
import com.galsalia.oficinavirtual.networking.model.FolletosResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Extends plain SpiceRequest, so all network work happens inside loadDataFromNetwork below.
 */
public class FolletosSpiceRequest extends SpiceRequest<FolletosResponse>{

    /**
     * Source of the query parameters. If it is null, getClass throws and the request ends with
     * state -1.
     */
    private FolletosParams request;

    public FolletosSpiceRequest(FolletosParams request) {
        super(FolletosResponse.class);
        this.request = request;
    }

    @Override
    public FolletosResponse loadDataFromNetwork() throws Exception {

        FolletosResponse miClase = new FolletosResponse();
        try {

            StringBuffer bf = new StringBuffer(FullerBaseApi.url("https://catalogo.example/ws-1.1.6/rest/catalogoService/getCatalogosActuales?"));

            // Every field returned is appended as name=value&. For example, a=1 and b=2 give
            // ...?a=1&b=2&.
            Field[] allFields = request.getClass().getDeclaredFields();
            for (Field field : allFields) {

                try {
                    System.out.println("Llenando campo para request " + field.getName());
                    bf.append(field.getName() + "=" + field.get(request).toString() + "&");
                } catch (Exception e) {
                    // A field whose value is null or unreadable is logged and omitted, not treated
                    // as an error.
                    e.printStackTrace();
                }
            }

            Log.i("Conexion", "Request : " + bf.toString());

            URL url = new URL(bf.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestProperty("USER", SessionBean.getInstance().getUid());
            urlConnection.setRequestProperty("TOKEN", SessionBean.getInstance().getUserSessionToken());
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            InputStream ins = urlConnection.getInputStream();
            InputStreamReader isReader = new InputStreamReader(ins);
            BufferedReader br = new BufferedReader(isReader);
            StringBuilder sb = new StringBuilder();
            // Joining lines without terminators keeps the JSON intact in one string.
            for (String line = null; (line = br.readLine()) != null;) {
                sb.append(line);
            }
            br.close();

            String contentAsString = sb.toString();
            Log.i("Conexion", "Response : " + contentAsString);

            try {

                Gson gson = new Gson();
                // An empty body gives a null result, so the getHttpCode call below throws and
                // triggers the -1 path.
                miClase = gson.fromJson(contentAsString, FolletosResponse.class);

                int httpCode = miClase.getHttpCode();
                if (httpCode == 1) {
                    CatalogoDao catalogoDao = new CatalogoDao(SessionBean.getInstance().getContext());
                    // Campaigns, not folletos, are the list saved here, with flags true and false.
                    boolean successLocal = catalogoDao.saveList(miClase.getCampanas(), true, false);
                    if (successLocal) {
                        //guardado local correcto
                        System.out.println("::: Sinc Folletos get Folletos actuales");
                        SessionBean.getInstance().setSincronizacionFolletos(SessionBean.getInstance().getUid(), 1);
                    } else {
                        SessionBean.getInstance().setSincronizacionFolletos(SessionBean.getInstance().getUid(), -1);
                    }
                } else {
                    // The parsed response is still returned here; only the sync state records the
                    // failure.
                    SessionBean.getInstance().setSincronizacionFolletos(SessionBean.getInstance().getUid(), -1);
                }


            } catch (JsonSyntaxException e) {
                System.out.println("Error parseando JSON " + e.getMessage());
                e.printStackTrace();
                throw e;
            } catch (Exception e) {
                System.out.println("Error conexion JSON " + e.getMessage());
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setting -1 before rethrowing lets SessionBean show the failure alongside the
            // propagated exception.
            SessionBean.getInstance().setSincronizacionFolletos(SessionBean.getInstance().getUid(), -1);
            throw e;
        }

        return miClase;
    }
}
