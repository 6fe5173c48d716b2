/*
 * Turns a scheduled call alarm into a system notification and keeps a record of it. The broadcast
 * carries a candidate as JSON under the CANDIDATA key. That candidate is passed on to Home through
 * the notification's tap intent, and its name goes into the notification text. On API 16 and above
 * the notification is posted, then a Notificacion row is saved through NotificacionDao using the
 * session's context and uid.
 */
package com.galsalia.oficinavirtual.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.Home;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.Notificacion;
import com.galsalia.oficinavirtual.dao.impl.NotificacionDao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clase que se encarga de recibir las notificaciones de las llamadas que se programaron
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Extra key used both on the incoming alarm intent and on the intent handed to Home.
     */
    public static String CANDIDATA = "candidata";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must hold Candidata JSON; Gson returns null when the extra is absent.
        Candidata candidata = new Gson().fromJson(intent.getStringExtra(CANDIDATA),Candidata.class);
        Intent dataNotification = new Intent(context, Home.class);
        // Serialized back under the same key so Home reads it the same way the alarm did.
        dataNotification.putExtra(CANDIDATA,new Gson().toJson(candidata));
        // CLEAR_TOP with SINGLE_TOP reuses an existing Home, dropping activities above it instead
        // of stacking a new copy.
        dataNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The cast keeps only the low 32 bits of the clock, so the id can be negative; it serves
        // as both the notification id and the PendingIntent request code.
        int idNotificacion = (int) System.currentTimeMillis();
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity( context,idNotificacion,dataNotification, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Vibration pattern is 1s wait, 1s buzz, 1s wait; lights blink 3s on and 3s off in the
            // accent colour.
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.appicon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notification_text_contact)+" "+candidata.getName())
                    .setAutoCancel(true).setVibrate(new long[]{1000L, 1000L, 1000L})
                    .setLights(context.getResources().getColor(R.color.colorAccent),3000, 3000)
                    .setContentIntent(pendingNotificationIntent)
                    .setSound(alarmSound);

            // Below API 16 nothing is posted or saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                Notification notification = builder.build();

                mNotificationManager.notify(idNotificacion, notification);

                /*Guardando Notificacion*/
                try {
                    // The same pattern formats the creation, send and schedule times, each read
                    // from the clock separately.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    NotificacionDao notificacionDao = new NotificacionDao(SessionBean.getInstance().getContext());

                    Notificacion notificacion = new Notificacion();
                    notificacion.setTipo("");
                    notificacion.setMensaje(context.getString(R.string.notification_text_contact) + " " + candidata.getName());
                    notificacion.setTitulo(context.getString(R.string.app_name));
                    notificacion.setTextoApp(context.getString(R.string.notification_text_contact) + " " + candidata.getName());
                    notificacion.setCreacion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                    notificacion.setEnvio(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                    notificacion.setProgramacion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                    notificacion.setUsuario(SessionBean.getInstance().getUid());
                    notificacion.setAndroid(true);
                    notificacion.setIos(false);
                    notificacion.setBlackberry(false);
                    notificacion.setWindowsPhone(false);
                    notificacion.setCanal("canal");
                    notificacion.setEstado("estado");
                    notificacion.setUser(SessionBean.getInstance().getUid());
                    notificacionDao.insert(notificacion);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

    }
}
