/*
 * Fetches the order list and stores it locally as a RoboSpice request. The params fields are read
 * by reflection into a query map for the Retrofit getListaPedidos call. A response code of 0 first
 * copies the per-app total into SessionBean and then saves the orders for the current uid. The
 * dashboard sync status for that uid becomes 3 on a successful save and -1 on a failed save or a
 * non-zero code.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.networking.model.ListaPedidosParams;
import com.galsalia.oficinavirtual.networking.model.ListaPedidosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaPedidos;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ListaPedidosSpiceRequest extends RetrofitSpiceRequest<ListaPedidosResponse, RetrofitListaPedidos> {

    private ListaPedidosParams request;

    public ListaPedidosSpiceRequest(ListaPedidosParams request) {
        super(ListaPedidosResponse.class, RetrofitListaPedidos.class);
        // This prints at construction, not when the request runs.
        System.out.println("ListaPedidosSpiceRequest");
        this.request = request;
    }

    @Override
    public ListaPedidosResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field m : allFields) {
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // A field whose read or toString throws, as a null value would, is printed and
                // omitted, so the call proceeds without that key.
                map.put(m.getName(), m.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListaPedidosResponse listaPedidosResponse = getService().getListaPedidos(map);
        int cod = listaPedidosResponse.getHttpCode();
        if (cod == 0) {
            PedidosDao pedidoDao = new PedidosDao(SessionBean.getInstance().getContext());
            // The per-app total is stored before the save, so it is updated even when saveList
            // then returns false.
            SessionBean.getInstance().setPedidosPorApp(listaPedidosResponse.getTotalPorApp());
            if (pedidoDao.saveList(listaPedidosResponse.getPedidos(), SessionBean.getInstance().getUid(), true)) {
                System.out.println("::: Sinc Dash sincroniza pedidos OPI");
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 3);
            } else {
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
            }
        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }

        return listaPedidosResponse;
    }
}
