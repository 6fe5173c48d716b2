package com.galsalia.oficinavirtual.utils.base;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.networking.AppSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Base de las pantallas que envían peticiones de RoboSpice mientras están visibles.
 */
public class BaseSpiceActivity extends BaseActivity {

    private static final int CONEXION_RECONECTAR = 13;

    private SpiceManager spiceManager = new SpiceManager(AppSpiceService.class);

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public <T> void clearCache(Class<T> clazz, String cacheKey) {
        spiceManager.removeDataFromCache(clazz, cacheKey);
    }

    /**
     * Renueva la sesión en el servidor antes de sincronizar; la respuesta no cambia nada en la app.
     */
    public void intentaConectar() throws Exception {
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        if (coordinadora != null) {
            reconectar(coordinadora, CONEXION_RECONECTAR, new OnConexionComplete() {
                @Override
                public void onConexionCompleted(int classType, Object response) {
                }

                @Override
                public void onConexionFailed(int classType, String message) {
                }
            });
        }
    }
}
