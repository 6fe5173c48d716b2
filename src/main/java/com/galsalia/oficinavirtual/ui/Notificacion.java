/*
 * Posts status-bar notifications for the app through the system NotificationManager. The
 * two-argument show builds a notification that opens LoginActivity with a synthetic back stack. It
 * gives the notification a fresh id from a counter shared by all instances and returns that id
 * with the built Notification in a NotificacionStatus. The four-argument show instead opens a URL
 * and always posts under id 1, so it replaces whatever was last posted with that id.
 */
package com.galsalia.oficinavirtual.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.galsalia.oficinavirtual.LoginActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;

public class Notificacion {

    /**
     * Static, so ids keep growing across every instance; since it is incremented before use, the
     * first notification posted gets id 1.
     */
    private static int id_not = 0;

    private Context contexto;

    public Notificacion(Context context) {
        this.contexto = context;
    }

    public NotificacionStatus show(String text, boolean clear) {
        NotificacionStatus notify = new NotificacionStatus();

        NotificationManager notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);

        // Built with the context held by SessionBean rather than contexto, and clear maps to
        // auto-cancel, so true removes the notification once tapped. The vibration pattern
        // alternates off and on durations in milliseconds: wait 0, buzz 100, pause 200, buzz 300.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SessionBean.getInstance().getContext())
                .setSmallIcon(R.drawable.ico_acercade)
                .setContentTitle("Oficina Virtual")
                .setContentText(text)
                .setAutoCancel(clear)
                .setVibrate(new long[] {0, 100, 200, 300 })
                .setDefaults(Notification.DEFAULT_SOUND)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        Intent notificationText = new Intent(contexto, LoginActivity.class);
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(SessionBean.getInstance().getContext());
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(LoginActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(notificationText);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the one matching
        // PendingIntent and update its extras instead of creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        id_not+=1;
        Notification mynotificacion = mBuilder.build();
        notify.setNotification(mynotificacion);
        notify.setId(id_not);
        // Because the id is new on each call, notifications stack up instead of replacing earlier
        // ones.
        notificationManager.notify(id_not, mynotificacion);
        return notify;
    }

    /**
     * Returned by the two-argument show so the caller holds both the posted Notification and the
     * id it was posted under, which NotificationManager needs to cancel or update it.
     */
    public class NotificacionStatus{
        private Notification notification;
        private int id;

        public Notification getNotification() {
            return notification;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public void show(String text,String textmarquee,String url, boolean clear) {

        NotificationManager notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);

        // The generic VIEW action lets the system choose whichever app handles the URL's scheme.
        Intent notificationText = new Intent("android.intent.action.VIEW", Uri.parse(url));
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(contexto,
                0, notificationText, 0);
        // After building, clear picks the flag: false adds FLAG_NO_CLEAR so the user cannot
        // dismiss it, and true adds FLAG_AUTO_CANCEL so tapping removes it.
        Notification notification = new NotificationCompat.Builder(contexto)
                .setSmallIcon(R.drawable.botton_app)
                .setTicker(textmarquee)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Oficina Virtual")
                .setContentText(text)
                .setContentIntent(pendingNotificationIntent)
                .build();

        // Setup notification contents

        if (!clear)
            notification.flags |= Notification.FLAG_NO_CLEAR;
        else
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.vibrate = new long[] {0, 100, 200, 300 };
        // With the fixed id 1, a later call replaces the notification from an earlier one instead
        // of adding another.
        notificationManager.notify(1, notification);
    }
}
