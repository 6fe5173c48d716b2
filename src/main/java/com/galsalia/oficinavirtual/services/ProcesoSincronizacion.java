/*
 * An IntentService whose constructor passes the given worker name to IntentService; its intent
 * handler performs no work.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;

public class ProcesoSincronizacion extends IntentService {

    public ProcesoSincronizacion(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
