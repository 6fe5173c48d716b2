/*
 * Reacts to GCM receive broadcasts whose JSON "payload" carries an "accion" field. When that
 * equals "closesession" in any case and a user is logged in, it closes the SessionBean session,
 * opens LoginActivity in a fresh task and finishes the current activity. If the payload parses to
 * null, it only logs the separate "accion" extra and sets RESULT_OK; any other action does
 * nothing.
 */
package com.galsalia.oficinavirtual.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.LoginActivity;
import com.galsalia.oficinavirtual.SessionBean;

public class CloudPushACSReceiver extends BroadcastReceiver{

    /**
     * The intent's action must equal this string; every other broadcast is ignored.
     */
    protected static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(final Context context,final Intent intent) {

        System.out.println("Recibiendo notificacion");

        if(intent != null && context != null) {
            if(intent.getAction().equals(GCM_RECEIVE)) {
                String payload = intent.getStringExtra("payload");
                String accion = intent.getStringExtra("accion");
                Gson gson = new Gson();
                // Only the accion field is read; a null or empty payload gives null and takes the
                // else branch.
                DTOAUX dto = gson.fromJson(payload,DTOAUX.class);

                if(dto != null) {
                    // Cierra la sesion y regresa al login cuando el servidor lo indica
                    if (dto.getAccion() != null && dto.getAccion().equalsIgnoreCase("closesession")) {
                        try {
                            System.out.println(":::cerrando session:::::");
                            // An id of -1 is taken to mean no user is logged in, so there is no
                            // session to close.
                            if (SessionBean.getInstance().getIdUser() == -1) {
                                return;
                            }
                            SessionBean.getInstance().closeSesion();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If closing fails, the login screen is not opened.
                            return;
                        }
                        // The session is already closed here, so any exception while navigating is
                        // silently ignored.
                        try {
                            Intent i = new Intent(SessionBean.getInstance().getApplicationContext(), LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // CLEAR_TASK works only together with NEW_TASK; the pair replaces the
                            // existing task so Back cannot return to screens from the closed
                            // session.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SessionBean.getInstance().startActivity(i);
                            SessionBean.getInstance().getCurrentActivity().finish();
                        } catch (Exception e) {
                        }
                    }
                }else{
                    System.out.println("La accion recibida es --> "+accion);

                    setResultCode(Activity.RESULT_OK);
                }
            }
        }

    }

    /**
     * Gson target holding only the accion field of the payload.
     */
    private class DTOAUX{
        String accion;

        public String getAccion() {
            return accion;
        }

        public void setAccion(String accion) {
            this.accion = accion;
        }
    }

}
