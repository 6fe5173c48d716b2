/*
 * Flattens SivciServiceParams by reflection into a string map, calls the service's stencilPedidos
 * endpoint, and stores the returned order stencil list for the session uid. With httpCode 0 a
 * successful save sets the delivery sync status to 2. A failed save or a nonzero code sets -1.
 * SincronizacionDistribucionSpiceRequest writes 1 or -1 into the same delivery status, so both
 * share that state.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.StencilPedidosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitStencilPedidos;

import java.lang.reflect.Field;
import java.util.HashMap;

public class StencilPedidosSpiceRequest extends RetrofitSpiceRequest<StencilPedidosResponse, RetrofitStencilPedidos> {

    private SivciServiceParams request;

    public StencilPedidosSpiceRequest(SivciServiceParams request) {
        super(StencilPedidosResponse.class, RetrofitStencilPedidos.class);
        this.request = request;
    }

    @Override
    public StencilPedidosResponse loadDataFromNetwork() throws Exception {

        HashMap<String, String> params = new HashMap<>();

        Field[] allFields = request.getClass().getDeclaredFields();

        // A null or unreadable field throws, is printed and skipped, so the map holds only the
        // fields that could be read.
        for (Field field : allFields) {
            try {
                System.out.println("Llenando campo para request " + field.getName());
                params.put(field.getName(), field.get(request).toString());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        StencilPedidosResponse stencilPedidosResponse = getService().stencilPedidos(params);

        int http = stencilPedidosResponse.getHttpCode();

        if (http == 0) {
            PedidoStencilDao dao = new PedidoStencilDao(SessionBean.getInstance().getContext());
            // The list comes from getPedidoStencil, not getDescripcion as in the sibling stencil
            // requests.
            if (dao.saveList(stencilPedidosResponse.getPedidoStencil(), SessionBean.getInstance().getUid(), true)) {
                System.out.println("::: Sinc Stencil get Sivci Pedidos");
                SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), 2);
            } else {
                SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionEntregas(SessionBean.getInstance().getUid(), -1);
        }
        return stencilPedidosResponse;
    }
}
