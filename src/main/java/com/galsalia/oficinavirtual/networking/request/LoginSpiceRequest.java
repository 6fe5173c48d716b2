/*
 * Sends the login parameters to the remote login service as a RoboSpice request and returns its
 * response unchanged. Unlike the list requests beside it, it saves nothing and writes no sync
 * status, so the caller reads the outcome from the returned LoginResponse.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.networking.model.LoginParams;
import com.galsalia.oficinavirtual.networking.model.LoginResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitLogin;

import java.lang.reflect.Field;
import java.util.HashMap;

public class LoginSpiceRequest extends RetrofitSpiceRequest<LoginResponse, RetrofitLogin> {

    private LoginParams request;

    public LoginSpiceRequest(LoginParams request) {
        super(LoginResponse.class, RetrofitLogin.class);
        this.request = request;
    }

    @Override
    public LoginResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        java.util.HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for(Field m : allFields){
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // A field that throws on read or toString, such as a null one, is printed and left
                // out, so the login is sent without that key.
                map.put(m.getName(), m.get(request).toString());
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return getService().login(map);
    }
}
