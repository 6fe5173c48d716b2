// Stand-in for Google Maps' Marker: a marker on the map; changes redraw the map view that shows it.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {

    private final View mapView;
    private final BitmapDescriptor icon;
    private volatile LatLng position;
    private volatile boolean visible = true;

    /** Made by GoogleMap.addMarker; mapView is the view that draws the map. */
    public Marker(MarkerOptions options, View mapView) {
        this.mapView = mapView;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.postInvalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.postInvalidate();
    }

    /** The marker's image (null: the map draws a plain pin). */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
