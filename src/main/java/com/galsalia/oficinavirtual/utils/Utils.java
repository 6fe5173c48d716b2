package com.galsalia.oficinavirtual.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galsalia.oficinavirtual.SessionBean;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utilerías de formato, red, dispositivo y archivos de la app.
 */
public class Utils {

    public static final int CAMPANAS_POR_ANIO = 13;

    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(Locale.US);

    public static String capitalizeString(String texto) {
        if (texto == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(texto.length());
        boolean inicio = true;
        for (char c : texto.toLowerCase(Locale.getDefault()).toCharArray()) {
            sb.append(inicio ? Character.toUpperCase(c) : c);
            inicio = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    public static String convertMoney(double monto) {
        return new DecimalFormat("#,##0.00", SIMBOLOS).format(monto);
    }

    public static String convertMoney(Double monto) {
        return convertMoney(monto == null ? 0 : monto.doubleValue());
    }

    public static double parseMoney(String monto) {
        if (monto == null) {
            return 0;
        }
        String limpio = monto.replace("$", "").replace(",", "").replace("%", "").trim();
        return limpio.isEmpty() ? 0 : Double.parseDouble(limpio);
    }

    public static String convertInt(double valor) {
        return String.valueOf(Math.round(valor));
    }

    public static String convertNumber(int valor) {
        return new DecimalFormat("#,##0", SIMBOLOS).format(valor);
    }

    /**
     * La campaña que queda n campañas antes de la actual, dentro del año fiscal.
     */
    public static int calculaCampana(int campanaActual, int n) {
        int campana = campanaActual - n;
        while (campana < 1) {
            campana += CAMPANAS_POR_ANIO;
        }
        return campana;
    }

    public static File getDirectoryImages(Context context) {
        File dir = new File(context.getFilesDir(), "imagenes");
        dir.mkdirs();
        return dir;
    }

    public static String getIMEI(Context context) {
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Logger.e("Sin permiso para leer el IMEI: " + e.getMessage());
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static boolean isTablet() {
        int size = SessionBean.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getTypeDevice() {
        return isTablet() ? "Tablet" : "Mobile";
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) SessionBean.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConectionAvaliable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isConnexionWifi() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) SessionBean.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
