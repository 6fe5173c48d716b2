// Stand-in for Google Maps' Circle: a circle on the map; changes redraw the map view that shows it.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Circle {

    private final View mapView;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private volatile LatLng center;

    /** Made by GoogleMap.addCircle; mapView is the view that draws the map. */
    public Circle(CircleOptions options, View mapView) {
        this.mapView = mapView;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        mapView.postInvalidate();
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
