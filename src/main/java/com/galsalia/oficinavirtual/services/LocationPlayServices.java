/*
 * Connects a GoogleApiClient to the fused location provider when an intent arrives, then asks for
 * high-accuracy updates about once a second. Each fix accurate to 10 metres or better is compared
 * with the last position stored for the current uid in SessionBean, and then replaces it. When the
 * move is 5 metres or less, destruye removes updates, disconnects and hands the intent back to
 * AlarmTracking. Control runs through callbacks: onHandleIntent starts the connection, onConnected
 * registers for updates, and onLocationChanged decides when to stop.
 */
package com.galsalia.oficinavirtual.services;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galsalia.oficinavirtual.SessionBean;

public class LocationPlayServices extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;
    protected Location mCurrentLocation;
    LocationRequest mLocationRequest;
    private final String TAG = "TAG";
    private Intent intent;

    public LocationPlayServices() {
        super("LocationPlayServices");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        System.out.println("Se creo el servicio de Localizacion Google Play");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        // Kept so that destruye can pass this same intent to AlarmTracking.completeWakefulIntent.
        intent = workIntent;

    }

    /**
     * Removes updates and disconnects only while the client is connected, but hands the intent to
     * AlarmTracking either way.
     */
    public void destruye() {
        System.out.println("Dess");
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            System.out.println("Detenied servicio de localizacion");
            mGoogleApiClient.disconnect();
            System.out.println("Desconectando de play services");
        }
        AlarmTracking.completeWakefulIntent(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("Conectado a play services");
        // Interval and fastest interval are both 1000 ms, so fixes may arrive about once per
        // second.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);

        // On Android M and later, without a runtime grant of fine location the service stops
        // itself instead of requesting updates; below M this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            // The last known location is only logged and does not feed the distance check.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                System.out.println("Ultima posicion segun PlayServices " + mLastLocation.getLatitude() + " " + mLastLocation.getLongitude());
            } else {
                System.out.println("No se encontraron posiciones ");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnects straight away; onConnected then builds a new request and registers again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        float metrosD = 0;
        mCurrentLocation = location;
        System.out.println("Se recibio una nueva localizacion " + mCurrentLocation);
        // Fixes less accurate than 10 metres are ignored: nothing stored changes and updates keep
        // arriving.
        if (mCurrentLocation.getAccuracy() <= 10) {
            // Stored coordinates are strings kept per uid; parseDouble throws if one is null or
            // not numeric.
            double latOld = Double.parseDouble(SessionBean.getInstance().getLatitudeUser(SessionBean.getInstance().getUid()));
            double lonOld = Double.parseDouble(SessionBean.getInstance().getLongitudeUser(SessionBean.getInstance().getUid()));
            long dateOld = SessionBean.getInstance().getDateLocation(SessionBean.getInstance().getUid());

            // A stored zero latitude or longitude counts as no previous fix, so metrosD stays 0,
            // which is at most 5, and the first good fix ends tracking.
            if (latOld != 0 && lonOld != 0) {
                Location oLocation = new Location("Pasada");
                oLocation.setLatitude(latOld);
                oLocation.setLongitude(lonOld);
                oLocation.setTime(dateOld);
                System.out.println("La posicion pasada " + latOld + "," + lonOld + " " + dateOld);
                // distanceTo gives metres. For example, points 3 m apart end tracking, while 12 m
                // keeps updates running.
                metrosD = oLocation.distanceTo(mCurrentLocation);
                System.out.println("Distancia de la ultima localizacion " + metrosD);
            } else {
                System.out.println("Es la primera vez");
            }
            // The new fix overwrites the stored one whatever the distance, so the next comparison
            // measures from this point.
            SessionBean.getInstance().setLatitudeUser(SessionBean.getInstance().getUid(), String.valueOf(mCurrentLocation.getLatitude()));
            SessionBean.getInstance().setLongitudeUser(SessionBean.getInstance().getUid(), String.valueOf(mCurrentLocation.getLongitude()));
            SessionBean.getInstance().setDateLocation(SessionBean.getInstance().getUid(), mCurrentLocation.getTime());
            if (metrosD <= 5) {
                destruye();
            }
        }
    }

}
