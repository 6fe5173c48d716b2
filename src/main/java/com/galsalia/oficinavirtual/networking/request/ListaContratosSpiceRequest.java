/*
 * Fetches the contract list and saves it locally as a RoboSpice request. The params fields are
 * read by reflection into a query map for the Retrofit getListaContratos call. When the response
 * code is 0, the contracts go to ContratosDao under the current SessionBean uid. The dashboard
 * sync status for that uid then becomes 4 on success and -1 on a failed save, and a non-zero code
 * also sets -1. The response is returned after the status is written.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.networking.model.ListaContratosParams;
import com.galsalia.oficinavirtual.networking.model.ListaContratosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaContratos;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ListaContratosSpiceRequest extends RetrofitSpiceRequest<ListaContratosResponse, RetrofitListaContratos> {

    private ListaContratosParams request;

    public ListaContratosSpiceRequest(ListaContratosParams request) {
        super(ListaContratosResponse.class, RetrofitListaContratos.class);
        // This prints when the request object is built, which can be well before it runs on the
        // network.
        System.out.println("ListaContratosSpiceRequest");
        this.request = request;
    }

    @Override
    public ListaContratosResponse loadDataFromNetwork() throws Exception {
        // Query parameters are built from the declared fields of the params object
        HashMap<String, String> map = new HashMap<String, String>();
        Field[] allFields = request.getClass().getDeclaredFields();

        for (Field m : allFields) {
            try {
                System.out.println("Llenando campo para request " + m.getName());
                // A field whose read or toString throws, a null value for instance, is printed and
                // omitted instead of stopping the request.
                map.put(m.getName(), m.get(request).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListaContratosResponse listaContratosResponse = getService().getListaContratos(map);

        int cod = listaContratosResponse.getHttpCode();
        // A non-zero code skips the DAO entirely, so stored contracts stay as they were and the
        // status goes to -1.
        if (cod == 0) {
            ContratosDao contratoDao = new ContratosDao(SessionBean.getInstance().getContext());
            if (contratoDao.saveList(listaContratosResponse.getContratos(), SessionBean.getInstance().getUid(), true)) {
                System.out.println("::: Sinc Dash sincroniza contratos OPI");
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), 4);
            } else {
                SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
            }

        } else {
            SessionBean.getInstance().setSincronizacionDashboard(SessionBean.getInstance().getUid(), -1);
        }

        return listaContratosResponse;
    }
}
