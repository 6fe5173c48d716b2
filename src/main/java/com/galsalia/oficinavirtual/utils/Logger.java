package com.galsalia.oficinavirtual.utils;

import android.util.Log;

/**
 * Bitácora de la app con una sola etiqueta.
 */
public class Logger {

    private static final String TAG = "OficinaVirtual";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
