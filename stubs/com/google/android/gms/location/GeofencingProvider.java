// Stand-in for the geofencing of Google Play services, over the framework android.location.LocationManager:
// it watches the locations of every enabled provider and, when one crosses a geofence's circle in a watched
// direction, sends the geofence's pending intent as a framework proximity alert does
// (LocationManager.KEY_PROXIMITY_ENTERING), with the geofence's request id (see GeofencingEvent).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GeofencingProvider implements GeofencingApi {

    static final class Region implements Geofence {
        private final String requestId;
        private final Location center = new Location("geofence");
        private final float radius;
        private final long expiresAt;
        private final int transitionTypes;

        Region(String requestId, double latitude, double longitude, float radius, long expiresAt, int transitionTypes) {
            this.requestId = requestId;
            center.setLatitude(latitude);
            center.setLongitude(longitude);
            this.radius = radius;
            this.expiresAt = expiresAt;
            this.transitionTypes = transitionTypes;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }

    @Override
    public void addGeofences(GoogleApiClient client, final List<Geofence> geofences, final PendingIntent pendingIntent) {
        final Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Set<String> inside = new HashSet<>();
        android.location.LocationListener watcher = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                for (Geofence geofence : geofences) {
                    Region region = (Region) geofence;
                    boolean entering = region.center.distanceTo(location) <= region.radius;
                    boolean crossed = entering ? inside.add(region.requestId) : inside.remove(region.requestId);
                    int transition = entering ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                    if (crossed && System.currentTimeMillis() <= region.expiresAt && (region.transitionTypes & transition) != 0) {
                        try {
                            pendingIntent.send(context, 0, new Intent()
                                    .putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering)
                                    .putExtra("geofence_request_id", region.requestId));
                        } catch (PendingIntent.CanceledException e) {
                            return;
                        }
                    }
                }
            }
        };
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 0, 0f, watcher, Looper.getMainLooper());
            }
        }
    }
}
