// Stand-in for Google Maps' GoogleMap: keeps its markers, circles, camera (target and zoom), padding and
// settings, and is drawn by the MapFragment's view (no tiles). With "my location" on, it hears the framework
// LocationManager and hands each new location to its OnMyLocationChangeListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleMap {

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapSurface view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final int[] padding = new int[4];
    private volatile LatLng target = new LatLng(0, 0);
    private volatile float zoom = MIN_ZOOM;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private android.location.LocationListener locationRelay;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(MapSurface view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, view);
        circles.add(circle);
        view.postInvalidate();
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.postInvalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(), padding.clone());
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            locationRelay = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onNewLocation(location);
                }
            };
            Location last = null;
            List<String> providers = new ArrayList<>(manager.getProviders(true));
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 1000L, 0f, locationRelay, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            myLocationEnabled = true;
            if (last != null) {
                final Location lastKnown = last;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myLocationEnabled && myLocation == null) {
                            onNewLocation(lastKnown);
                        }
                    }
                });
            }
        } else {
            myLocationEnabled = false;
            if (locationRelay != null) {
                manager.removeUpdates(locationRelay);
                locationRelay = null;
            }
        }
        view.postInvalidate();
    }

    private void onNewLocation(Location location) {
        myLocation = location;
        view.postInvalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** The my-location button of the map view was tapped: by default the camera goes to the location. */
    void onMyLocationButtonClicked() {
        boolean consumed = myLocationButtonClickListener != null
                && myLocationButtonClickListener.onMyLocationButtonClick();
        if (!consumed && myLocation != null) {
            moveCamera(new CameraUpdate(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), Float.NaN));
        }
    }

    List<Marker> markers() {
        return markers;
    }

    List<Circle> circles() {
        return circles;
    }

    int[] padding() {
        return padding;
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    Location myLocation() {
        return myLocation;
    }
}
