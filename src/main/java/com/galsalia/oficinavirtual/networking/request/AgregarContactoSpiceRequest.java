/*
 * Runs on a RoboSpice worker thread: loadDataFromNetwork posts the contact parameters through the
 * RetrofitAgregarContacto service, then records the outcome in SessionBean's contact-sync state
 * for the current uid before returning the response unchanged.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoParams;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitAgregarContacto;

/**
 * Consume el Web Service para agregar un contacto y actualiza el estado de sincronizacion de contactos
 *
 */
public class AgregarContactoSpiceRequest extends RetrofitSpiceRequest<AgregarContactoResponse, RetrofitAgregarContacto> {

    private AgregarContactoParams request;

    public AgregarContactoSpiceRequest(AgregarContactoParams request) {
        super(AgregarContactoResponse.class, RetrofitAgregarContacto.class);
        this.request = request;
    }

    @Override
    public AgregarContactoResponse loadDataFromNetwork() throws Exception {

        AgregarContactoResponse agregarContactoResponse = getService().addContact(request);

        int httpCode = agregarContactoResponse.getHttpCode();
        // Only httpCode 0 records 1; any other value, negatives included, records -1. If
        // addContact throws, nothing is recorded and the exception reaches RoboSpice as the
        // request failure.
        if (httpCode == 0) {
            SessionBean.getInstance().setSincronizacionContactos(SessionBean.getInstance().getUid(),1);

        } else {
            SessionBean.getInstance().setSincronizacionContactos(SessionBean.getInstance().getUid(), -1);
        }

        return agregarContactoResponse;
    }
}
