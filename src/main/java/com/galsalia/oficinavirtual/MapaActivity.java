// The map of a sector's deliveries: one marker for each order to deliver (PedidoStencil of the
// last campaign) whose fullerette has a location: her delivery address (DireccionFullerette,
// tipo 1) or else the location stored with the fullerette. Extra "sector": "1", "2", "3" or
// null for the whole zone. Markers use the sector icons, as MapaDomicilioActivity does.

package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.List;

public class MapaActivity extends BaseActivity {

    private static final int TIPO_ENTREGA = 1;
    private static final float ZOOM = 13;

    private String sector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_entregas_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sector = extras.getString("sector");
        }
        setTitle(sector == null ? "Mapa de entregas" : "Mapa de entregas - Sector " + sector);

        GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapa_entregas)).getMap();
        if (map != null) {
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.setTrafficEnabled(false);
            mostrarEntregas(map);
        }
    }

    private void mostrarEntregas(GoogleMap map) {
        String user = SessionBean.getInstance().getUid();
        PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
        DireccionFulleretteDao direccionDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());

        List<PedidoStencil> pedidos;
        if (sector == null) {
            pedidos = pedidoStencilDao.getListaByUser(user, "entregado", true);
        } else {
            pedidos = pedidoStencilDao.getLista(user, sector, "entregado", true);
        }

        int ubicadas = 0;
        int entregadas = 0;
        double sumaLatitud = 0;
        double sumaLongitud = 0;
        for (PedidoStencil pedido : pedidos) {
            if (pedido.isEntregado()) {
                entregadas++;
            }
            Fullerette fullerette = fullerettesDao.getFullerette(pedido.getFullerette());
            LatLng posicion = null;
            DireccionFullerette direccion = direccionDao.getDireccionFullerette(user, pedido.getFullerette(), TIPO_ENTREGA);
            if (direccion != null) {
                posicion = toLatLng(direccion.getLatitud(), direccion.getLongitud());
            }
            if (posicion == null && fullerette != null) {
                posicion = toLatLng(fullerette.getLatitud(), fullerette.getLongitud());
            }
            if (posicion == null) {
                continue;
            }

            MarkerOptions markerOptions = new MarkerOptions().position(posicion);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIcono(fullerette)));
            map.addMarker(markerOptions);

            ubicadas++;
            sumaLatitud += posicion.latitude;
            sumaLongitud += posicion.longitude;
        }

        if (ubicadas > 0) {
            LatLng centro = new LatLng(sumaLatitud / ubicadas, sumaLongitud / ubicadas);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(centro, ZOOM));
        }

        TextView txtTotal = (TextView) findViewById(R.id.txt_total_ubicadas);
        txtTotal.setText(ubicadas + " de " + pedidos.size() + " entregas con ubicación, "
                + entregadas + " entregadas");
    }

    private int getIcono(Fullerette fullerette) {
        String sectorFullerette = fullerette != null ? fullerette.getSector() : null;
        if ("1".equalsIgnoreCase(sectorFullerette)) {
            return R.drawable.ico_mapa_1;
        } else if ("2".equalsIgnoreCase(sectorFullerette)) {
            return R.drawable.ico_mapa_2;
        } else if ("3".equalsIgnoreCase(sectorFullerette)) {
            return R.drawable.ico_mapa_3;
        }
        return R.drawable.ico_mapa;
    }

    /** The position of a stored latitude and longitude, or null when they are missing or zero. */
    private LatLng toLatLng(String latitud, String longitud) {
        if (TextUtils.isEmpty(latitud) || TextUtils.isEmpty(longitud)) {
            return null;
        }
        try {
            double lat = Double.parseDouble(latitud.trim());
            double lon = Double.parseDouble(longitud.trim());
            if (lat == 0 && lon == 0) {
                return null;
            }
            return new LatLng(lat, lon);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
