// Sync service for the deliveries section of SincronizacionActivity: uploads the orders marked
// as delivered, then downloads the orders, the delivery promotions and the double addresses.
// Progress is the counter SessionBean.getSincronizacionEntregas(user): 0..4, 4 = done, -1 = error.

package com.galsalia.oficinavirtual.services;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.networking.model.DobleDomicilioResponse;
import com.galsalia.oficinavirtual.networking.model.EntregaPromocionesResponse;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.networking.model.StencilPedidosResponse;
import com.galsalia.oficinavirtual.networking.request.DobleDomicilioRequest;
import com.galsalia.oficinavirtual.networking.request.EntregaPromocionesSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.SincronizacionDistribucionSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.StencilPedidosSpiceRequest;
import com.galsalia.oficinavirtual.pojo.ArrayPedidosEntregadosDTO;

public class SincEntregas extends SincSeccion {

    public SincEntregas() {
        super(4);
    }

    @Override
    protected int getPaso() {
        return SessionBean.getInstance().getSincronizacionEntregas(user);
    }

    @Override
    protected void setPaso(int paso) {
        SessionBean.getInstance().setSincronizacionEntregas(user, paso);
    }

    @Override
    protected void iniciaPaso(int paso) {
        switch (paso) {
            case 1:
                stepOne();
                break;
            case 2:
                stepTwo();
                break;
            case 3:
                stepThree();
                break;
            case 4:
                stepFour();
                break;
        }
    }

    // 1: upload the orders marked as delivered on the phone
    private void stepOne() {
        PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
        ArrayPedidosEntregadosDTO params = new ArrayPedidosEntregadosDTO();
        params.setCambios(pedidoStencilDao.getListaNoSinc(user));

        SessionBean.getInstance().getManager().execute(
                new SincronizacionDistribucionSpiceRequest(params), new Paso<SincronizacionFullerettesResponse>(1));
    }

    // 2: orders of the zone
    private void stepTwo() {
        SessionBean.getInstance().getManager().execute(
                new StencilPedidosSpiceRequest(sivciParams()), new Paso<StencilPedidosResponse>(2));
    }

    // 3: promotions to deliver with the orders
    private void stepThree() {
        SessionBean.getInstance().getManager().execute(
                new EntregaPromocionesSpiceRequest(sivciParams()), new Paso<EntregaPromocionesResponse>(3));
    }

    // 4: fullerettes with a second delivery address
    private void stepFour() {
        SessionBean.getInstance().getManager().execute(
                new DobleDomicilioRequest(sivciParams()), new Paso<DobleDomicilioResponse>(4));
    }
}
