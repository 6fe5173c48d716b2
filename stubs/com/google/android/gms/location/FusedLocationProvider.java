// Stand-in for the fused location provider of Google Play services: it hands on what the framework
// android.location.LocationManager knows, from every enabled provider (GPS, network...).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FusedLocationProvider implements FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        if (manager == null) {
            return;
        }
        android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
                && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        long minTime = Math.min(request.getFastestInterval(), request.getInterval());
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, minTime, 0f, relay, Looper.getMainLooper());
        }
        relays.put(listener, relay);
    }

    @Override
    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        LocationManager manager = manager(client);
        if (relay != null && manager != null) {
            manager.removeUpdates(relay);
        }
    }
}
