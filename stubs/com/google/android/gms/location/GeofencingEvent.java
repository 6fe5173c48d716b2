// Stand-in for Google Play services' GeofencingEvent. Geofences here fire as framework proximity alerts
// do (see GeofencingProvider): the fired intent carries LocationManager.KEY_PROXIMITY_ENTERING,
// and the geofence's request id in the string extra "geofence_request_id" (or, failing that, its data).
// An intent without KEY_PROXIMITY_ENTERING is an error (GEOFENCE_NOT_AVAILABLE).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    private static final String EXTRA_REQUEST_ID = "geofence_request_id";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> geofences = new ArrayList<>();
        if (intent == null || !intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
            return new GeofencingEvent(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE, -1, geofences);
        }
        boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        if (requestId == null) {
            requestId = intent.getDataString();
        }
        if (requestId != null) {
            final String id = requestId;
            geofences.add(new Geofence() {
                @Override
                public String getRequestId() {
                    return id;
                }
            });
        }
        return new GeofencingEvent(-1,
                entering ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT, geofences);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
