package com.galsalia.oficinavirtual.services;

import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.ViewFolletoActivity;
import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.Spread;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.SpreadDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DescargaService extends Service implements Runnable{

    private long id_folleto = -1;
    private Catalogo catalogo;
    private int id = 1;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    private SpreadDao spreadDao = new SpreadDao(SessionBean.getInstance().getContext());
    private CatalogoDao catalogoDao = new CatalogoDao(SessionBean.getInstance().getContext());

    @Nullable @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Se esta creando el servicio");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            Log.v("Llamando Servicio", "Alguien mando a llamar el servicio " + intent.getPackage() + " flag " + flags + " ID " + startId);
            iniciar(intent);
        }
        else
            stopSelf();
        return START_STICKY;
    }

    private void iniciar(Intent intent) {
        Bundle extras = intent.getExtras();
        System.out.println("Creando servicio descarga de folleto" + extras);
        if (extras == null) {
            stopSelf();
        } else {
            this.id_folleto = (Long)extras.get("id_folleto");
        }

        final Catalogo porDescargar = catalogoDao.getCatalogo(this.id_folleto);
        System.out.println("El catalogo que se va a descargar es ... " + porDescargar);

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name) + " - Descarga de folleto")
                .setContentText("Descargando... "   + porDescargar.getNombre() + " C" + porDescargar.getCampana())
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setAutoCancel(false);
        mNotifyManager.notify(id, mBuilder.build());
        Thread mythread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DescargaService.this) {
                    catalogo = porDescargar;
                    DescargaService.this.run();
                }
            }
        });
        mythread.start();
    }

    private synchronized void comenzarDescarga() {
        List<Spread> listaFinal = spreadDao.getListByFolleto(catalogo.get_id());
        List<Spread> listaSpread = spreadDao.getListNotDownloadByFolleto(catalogo.get_id());
        String urlC = "";
        int contador = listaSpread.size();
        System.out.println("Total de Spread " + listaFinal.size() + " Solo nuevos " + listaSpread.size());

        for (Spread spread : listaSpread) {
            System.out.println("catalogo.getId_catalogo() " + catalogo.getId_catalogo());
            if (catalogo.getTipo().startsWith("FOLLETO")) {
                urlC = new StringBuilder().append(FullerBaseApi.url("https://cdn.example/folletos/otros/")).append(spread.getUrl_imagen()).append("_G.jpg").toString();
            }else{
                urlC = new StringBuilder().append(FullerBaseApi.url("https://cdn.example/folletos/nacional/")).append(spread.getUrl_imagen()).append("_G.jpg").toString();
            }
            String nombreImagen = urlC;
            System.out.println("Se tiene que descargar esta imagen " + nombreImagen + " " + contador);
            guardarImagen(nombreImagen, spread, listaFinal.size(), contador);
            contador--;
        }
        System.out.println("Se termino debemos matar el servicio");
        stopSelf();

    }

    public synchronized void guardarImagen(String path, Spread picName, int total, int actual) {
        HttpURLConnection urlConnection = null;
        URL url = null;
        InputStream inputStream = null;
        FileOutputStream fileOutput = null;
        FileOutputStream fos = null;
        int length = -1;
        int downloadedSize = 0;
        Bitmap bitmap = null;

        try {
            url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();

            File root = null;
            File folderFolletos = null;
            File file = null;
            File file1= null;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                root = new File(Environment.getExternalStorageDirectory(), "Folletos/");
                folderFolletos = new File(root, catalogo.getTipo().startsWith("FOLLETO")?catalogo.getId_folleto():catalogo.getId_folleto());
                file = new File(root, picName.getUrl_imagen() + "_G.jpg");
                file1 = new File(root, picName.getUrl_imagen() + ".jpg");
            } else {
                root = new File(Environment.getDataDirectory(), "Folletos/");
                folderFolletos = new File(root, catalogo.getTipo().startsWith("FOLLETO")?catalogo.getId_folleto():catalogo.getId_folleto());
                file = new File(root, picName.getUrl_imagen() + "_G.jpg");
                file1 = new File(root, picName.getUrl_imagen() + ".jpg");
            }
            System.out.println("Se va a guardar en root --> " + root.getAbsolutePath());
            System.out.println("Se va a guardar en folder --> " + folderFolletos.getAbsolutePath());
            System.out.println("Se va a guardar en --> " + file.getAbsolutePath());
            if (!root.exists()) {
                root.mkdirs();
            }
            if (!folderFolletos.exists()) {
                folderFolletos.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutput = new FileOutputStream(file);
            inputStream = urlConnection.getInputStream();

            length = urlConnection.getContentLength();
            downloadedSize = 0;
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
            }
            inputStream.close();
            inputStream = null;
            fileOutput.close();
            fileOutput = null;
            bitmap = BitmapFactory.decodeStream(new URL(path.replace("_G.jpg",".jpg")).openConnection().getInputStream());
            fos = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
            fos = null;

            int descargados = total - actual;
            int porcentaje = (descargados * 100)/total;
            try {
                boolean actualizado = spreadDao.updateDownload(picName.getId_spread(), true);
                System.out.println("Se actualizo una nueva imagen " + actualizado + " porcentaje de descarg " + porcentaje + " " + total + " " + actual);
            } catch (Exception e) {
            }
            mBuilder.setProgress(100, porcentaje, false);
            mNotifyManager.notify(id, mBuilder.build());
            if (actual == 1) {
                downloadComplete();
            }
            else {
                Intent localIntent = new Intent("com.galsalia.oficinavirtual.descarga.BROADCAST").putExtra("id_folleto", catalogo.get_id()).putExtra("total", total).putExtra("estatus", "descargando").putExtra("descargados", descargados);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void downloadComplete() {
        System.out.println("Termino la descarga del folleto");
        Intent intent = new Intent(SessionBean.getInstance().getApplicationContext(), ViewFolletoActivity.class);
        intent.putExtra("id_folleto", catalogo.get_id());
        intent.putExtra("titulo", catalogo.getNombre());
        intent.putExtra("campana", catalogo.getCampana());
        try {
            SessionBean.getInstance().getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Descarga de Folleto")
                    .setAction(catalogo.getNombre() + " "+catalogo.getCampana())
                    .setLabel((SessionBean.getInstance()).getUid())
                    .build());
        }catch (Exception e) {
            e.printStackTrace();
        }
        PendingIntent contentIntent = PendingIntent.getActivity(SessionBean.getInstance().getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setSmallIcon(R.drawable.ico_folletos);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setContentTitle("Descarga de folleto completada");
        mBuilder.setContentText(catalogo.getNombre() + " C" + catalogo.getCampana())
                .setProgress(0, 0, false);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setVibrate(new long[]{1000, 1000, 1000});
        mBuilder.setLights(getResources().getColor(R.color.colorAccent), 3000, 3000);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        mNotifyManager.notify(id, mBuilder.build());
        try {
            catalogoDao.updateDownload(catalogo.get_id(), true);
            Intent localIntent = new Intent("com.galsalia.oficinavirtual.descarga.BROADCAST").putExtra("id_folleto", catalogo.get_id()).putExtra("estatus", "terminado");
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            comenzarDescarga();
        }catch (Exception e){
            e.printStackTrace();
        }
        Looper.myLooper().quit();
        Looper.loop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(catalogo != null) {
            int numeroS = spreadDao.getCountByFolleto(catalogo.get_id());
            int descargados = spreadDao.getCountDownloadByFolleto(catalogo.get_id());
            if (numeroS != descargados) {
                mBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
                mBuilder.setContentTitle("Hubo un error descargando el folleto");
                mBuilder.setContentText(catalogo.getNombre() + " C" + catalogo.getCampana())
                        .setProgress(0, 0, false);
                mBuilder.setVibrate(new long[]{1000, 1000, 1000});
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(alarmSound);
                mNotifyManager.notify(id, mBuilder.build());
            }
        }
        System.out.println("Se termino la descarga");
    }
}
