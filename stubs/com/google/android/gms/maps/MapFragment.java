// Stand-in for Google Maps' MapFragment (a framework Fragment, declared in a layout with <fragment>):
// its view draws the GoogleMap that getMap() returns once the view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private GoogleMap map;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface);
        surface.setMap(map);
        return surface;
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroyView();
    }

    public GoogleMap getMap() {
        return map;
    }
}
