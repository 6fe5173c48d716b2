/*
 * Handles incoming GCM broadcasts. For a regular data message it parses the JSON "payload" extra
 * into a NotificationPayload and, when that has an android section, posts a notification that
 * opens Home. Other message types, and payloads with no android section, post nothing. The GCM
 * instance is closed in the finally block whenever it was obtained.
 */
package com.galsalia.oficinavirtual.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.galsalia.oficinavirtual.Home;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.networking.notifications.NotificationPayload;
import com.galsalia.oficinavirtual.utils.BuildVersionUtils;

/**
 * Clase Broadcast para recibir las notificaciones
 */
public class AWSNotificationReceiver extends BroadcastReceiver {

    /**
     * A fixed id means each new message replaces the notification already shown instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID_SIMPLE_MESSAGE = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = null;
        try{
            gcm = GoogleCloudMessaging.getInstance(context);
            String messageType = gcm.getMessageType(intent);
            // Only regular data messages are shown; other types such as deleted or send-error go
            // straight to the result code.
            if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)){
                String payload = intent.getStringExtra("payload");
                Intent showMainActivity = new Intent(context, Home.class);
                // Travels in the launch intent, so the key must match the one Home reads.
                showMainActivity.putExtra("EXTRA_GO_TO_NOTIFICATIONS", true);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                if(BuildVersionUtils.isJellyBeanOrUp()){
                    stackBuilder.addNextIntent(showMainActivity);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // message and overwrites its extras each time.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                // Gson returns null for a null or empty string, which the check below handles;
                // malformed JSON throws here, and only the finally block runs.
                NotificationPayload notificationPayload = new Gson().fromJson(payload, NotificationPayload.class);
                if (notificationPayload == null || notificationPayload.getAndroid() == null) {
                    return; // un push sin notificacion que mostrar (p. ej. accion=closesession)
                }

                String mTitle = notificationPayload.getAndroid().getTitle();
                String msg = notificationPayload.getAndroid().getAlert();
                // A null or empty title falls back to "Oficina Virtual" for the ticker, and an
                // empty alert shows "-" as the text; no separate content title is set.
                Notification simple_notification = new NotificationCompat.Builder(context).setTicker(TextUtils.isEmpty(mTitle) ? "Oficina Virtual" : mTitle)
                        .setContentText(TextUtils.isEmpty(msg) ? "-" : msg)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .build();

                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_SIMPLE_MESSAGE,simple_notification);

                System.out.println("La cadena recibida es --> "+payload);
            }

            // Reached for every message type except payloads that return early above, which leave
            // the result code unset.
            setResultCode(Activity.RESULT_OK);
        }finally{
            if( gcm != null ) gcm.close();
        }
    }
}
