// Stand-in for Google Maps' BitmapDescriptor: the image of a marker, as a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the map draws for the marker. */
    public int getResourceId() {
        return resourceId;
    }
}
