// Stand-in for Google Maps' Projection: turns points on the earth into pixels of the map view and back,
// with the Web Mercator projection (the world is 256 * 2^zoom pixels wide) around the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double screenCenterX;
    private final double screenCenterY;

    Projection(LatLng target, float zoom, int width, int height, int[] padding) {
        worldSize = 256.0 * Math.pow(2.0, zoom);
        centerX = worldX(target.longitude);
        centerY = worldY(target.latitude);
        screenCenterX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        screenCenterY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - centerX + screenCenterX),
                (int) Math.round(worldY(location.latitude) - centerY + screenCenterY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - screenCenterX + centerX;
        double y = point.y - screenCenterY + centerY;
        double longitude = x / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    /** Pixels that a distance of the given metres takes at the given latitude. */
    float metersToPixels(double meters, double latitude) {
        double metersPerPixel = 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSize;
        return (float) (meters / metersPerPixel);
    }
}
