// Stand-in for Google Play services' GeofencingApi: the registration of geofences.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public interface GeofencingApi {

    void addGeofences(GoogleApiClient client, List<Geofence> geofences, PendingIntent pendingIntent);
}
