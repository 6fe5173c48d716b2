// Stand-in for Google Play services' LocationServices: the location Api name, the fused provider and geofencing.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProvider();

    public static final GeofencingApi GeofencingApi = new GeofencingProvider();

    private LocationServices() {
    }
}
