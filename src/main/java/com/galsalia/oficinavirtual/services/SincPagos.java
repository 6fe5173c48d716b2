/*
 * Runs as an Android started service that uploads locally queued payment-related transactions to
 * the server one record at a time. Each record's stored JSON body is sent as a request type chosen
 * by its transaction type, through the RoboSpice manager held by the application. Each response
 * listener then deletes the record or counts a failed attempt, and calls stepOne again, so the
 * sequence is a chain of asynchronous callbacks rather than a loop. Progress is shared through
 * SessionBean's per-user sincronizacionPagos value (0 running, -1 error, 2 nothing left to send)
 * and broadcast with the "step_sinc_complete" action.
 */
package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.networking.model.EliminaCambioResponse;
import com.galsalia.oficinavirtual.networking.request.CobranzaRequest;
import com.galsalia.oficinavirtual.networking.request.EliminarCambioRequest;
import com.galsalia.oficinavirtual.networking.request.EliminarNotaCreditoRequest;
import com.galsalia.oficinavirtual.networking.request.GuardaCambioRequest;
import com.galsalia.oficinavirtual.networking.request.GuardaCancelacionRequest;
import com.galsalia.oficinavirtual.networking.request.GuardaNotaCreditoRequest;
import com.galsalia.oficinavirtual.pojo.EliminarCambioOV;
import com.galsalia.oficinavirtual.pojo.EliminarNotasOV;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;
import com.galsalia.oficinavirtual.pojo.GuardarCancelacionOV;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.pojo.OperacionCobranza;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;
import com.galsalia.oficinavirtual.pojo.RespuestaCambioPojo;
import com.galsalia.oficinavirtual.pojo.RespuestaEliminaNotaCredito;
import com.galsalia.oficinavirtual.pojo.RespuestaGuardaNotaCredito;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;

import java.util.List;

public class SincPagos extends Service {
    private final IBinder mBinder = new MyBinder();

    private final String LOG_TAG;

    /**
     * Read once, when the service object is built. All status writes and in-flight record lookups
     * use this uid, while stepOne reads the uid from SessionBean again on every pass.
     */
    private final String user;
    /**
     * Backed by the context held in SessionBean rather than the service's own context.
     */
    private final TransaccionesPendientesDao transaccionesPendientesDao;

    public SincPagos() {
        LOG_TAG = "SincPagos";
        user  = SessionBean.getInstance().getUid();
        transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(LOG_TAG, "Iniciando servicio"+intent.describeContents() + " : numero "+startId);

        comenzarSincronizacion();

        // With START_NOT_STICKY the system does not restart the service after killing it. Unsent
        // records stay in the table and are picked up the next time the service is started.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        Log.v(LOG_TAG, "in onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(LOG_TAG, "in onBind");
        // Binding clients receive null, so work starts through onStartCommand.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(LOG_TAG, "in onDestroy");

    }

    /**
     * Broadcasts the current per-user status code under the "step" extra. Listeners call it after
     * stepOne has run, so a finished queue is reported as 2 and a queue that stopped with no
     * sendable record is reported as -1.
     */
    public void avisaEstatus(){
        Intent esto=new Intent();
        esto.putExtra("step",  SessionBean.getInstance().getSincronizacionPagos(user));
        esto.setAction("step_sinc_complete");
        sendBroadcast(esto);
    }

    /**
     * Handles a transport-level failure of any request except the cobranza one. It clears the
     * sending flag on the in-flight record so it can be picked again later. It leaves the attempt
     * counter unchanged, so network failures do not use up retries. It then reports -1 and stops
     * the service.
     */
    private void falloEnvio(SpiceException spiceException) {
        spiceException.printStackTrace();
        TransaccionesPendientes itemPendiente = transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);
        if (itemPendiente != null) {
            transaccionesPendientesDao.updateEnviando(itemPendiente, false);
        }
        SessionBean.getInstance().setSincronizacionPagos(user, -1);
        avisaEstatus();
        stopSelf();
    }

    /**
     * Metodo que se mandara llamar cuando la se empiece a sincronizar los pagos
     */
    public void comenzarSincronizacion() {
        SessionBean s = SessionBean.getInstance();
        // Marks the run as started before any database or network work, so observers can tell a
        // running sync from a finished (2) or failed (-1) one.
        s.setSincronizacionPagos(user,0);

        // When the preference reports false, the pending records of the session coordinator's
        // campaign are deleted before sending anything. The preference is only read here; nothing
        // in this class sets it.
        if(!FullerPreferencesSingleton.getInstance(getApplicationContext()).isDataRemovedForFix()) {
            boolean deleteSuccessful = transaccionesPendientesDao.deleteOfCampaign(SessionBean.getInstance().getCoordinadoraInSession().getCampana());
            // A failed delete aborts the whole run with status -1 and sends no broadcast.
            if(!deleteSuccessful) {
                s.setSincronizacionPagos(user,-1);
                stopSelf();
                return;
            }
        }

        // Starts the first send. Later sends are started from the response listeners, not from
        // here.
        stepOne();
    }

    /**
     * Picks the first pending record that still has retries left, marks it as being sent, and
     * dispatches it asynchronously. It then returns without waiting for the response. It is
     * synchronized on the service instance. The listeners call it again from their callbacks, and
     * each call sends at most one record. It ends the run with status 2 when the list is null or
     * empty, and with -1 when every record has used up its retries.
     */
    private synchronized void stepOne() {
        List<TransaccionesPendientes> transaccionesPendientesDaoList = transaccionesPendientesDao.getTransaccionPendientes(SessionBean.getInstance().getUid());
        if (transaccionesPendientesDaoList != null) {

            if(!transaccionesPendientesDaoList.isEmpty()) {
                boolean enviado = false;
                for (TransaccionesPendientes transaccionesPendientes : transaccionesPendientesDaoList) {
                    System.out.println(" .... " + transaccionesPendientes);
                    // Records with 0, 1 or 2 failed attempts are still sent. For example, a record
                    // at 2 that fails again becomes 3 and is skipped on every later pass.
                    if (transaccionesPendientes.getIntentos() <= 2) {
                        enviado = true;
                        // Types 1, 3 and 4 all go to the cobranza endpoint. The type itself
                        // travels as the movimiento, so the server tells them apart.
                        if (transaccionesPendientes.getTipoTransaccion() == 1 || transaccionesPendientes.getTipoTransaccion() == 3 || transaccionesPendientes.getTipoTransaccion() == 4) {
                            //Se crea objeto cobranza para enlazarse con WS
                            OperacionCobranza iteracion = new OperacionCobranza();
                            iteracion.setFecha(transaccionesPendientes.getFechaTransaccion());
                            iteracion.setMovimiento(transaccionesPendientes.getTipoTransaccion());
                            Gson gson = new Gson();
                            // The stored peticion string is the JSON of the payload. Gson rebuilds
                            // the typed object that the request class expects.
                            OperacionPagoAplicado op = gson.fromJson(transaccionesPendientes.getPeticion(), OperacionPagoAplicado.class);
                            iteracion.setOperacionPagoAplicado(op);
                            // The record is flagged before execute. The listener does not keep a
                            // reference to the record; it finds it again through
                            // getTransaccionPendienteInEnvio(user).
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new CobranzaRequest(iteracion), new PagosListener());
                            // Breaking after one dispatch keeps at most one record flagged as
                            // sending, which is what the in-envio lookup relies on.
                            break;
                        } else if (transaccionesPendientes.getTipoTransaccion() == 2) {
                            // Type 2 sends a cancellation payload; its response is handled by
                            // PagosListener like the cobranza types.
                            Gson gson = new Gson();
                            GuardarCancelacionOV guardarCancelacionOV = gson.fromJson(transaccionesPendientes.getPeticion(), GuardarCancelacionOV.class);
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new GuardaCancelacionRequest(guardarCancelacionOV), new PagosListener());
                            break;
                        } else if (transaccionesPendientes.getTipoTransaccion() == 5) {
                            // Type 5 saves a credit note; success is judged by a positive numeric
                            // descripcion in RecibeRespuestaNotaCredito.
                            Gson gson = new Gson();
                            GuardarNotaDeCreditoOV guardarNotaDeCreditoOV = gson.fromJson(transaccionesPendientes.getPeticion(), GuardarNotaDeCreditoOV.class);
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new GuardaNotaCreditoRequest(guardarNotaDeCreditoOV), new RecibeRespuestaNotaCredito(guardarNotaDeCreditoOV));
                            break;
                        } else if (transaccionesPendientes.getTipoTransaccion() == 6) {
                            // Type 6 deletes credit notes; success is a descripcion equal to
                            // "true", ignoring case.
                            Gson gson = new Gson();
                            EliminarNotasOV eliminarNotasOV = gson.fromJson(transaccionesPendientes.getPeticion(), EliminarNotasOV.class);
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new EliminarNotaCreditoRequest(eliminarNotasOV), new RecibeRespuestaEliminaNotaCredito(eliminarNotasOV));
                            break;
                        }else if (transaccionesPendientes.getTipoTransaccion() == 7) {
                            // Type 7 saves a change; success is a response carrying a cambioId
                            // greater than zero.
                            Gson gson = new Gson();
                            GuardarCambioOV guardarCambioOV = gson.fromJson(transaccionesPendientes.getPeticion(), GuardarCambioOV.class);
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new GuardaCambioRequest(guardarCambioOV), new RecibeRespuestaCambio(guardarCambioOV));
                            break;
                        }else if (transaccionesPendientes.getTipoTransaccion() == 8) {
                            // Type 8 deletes a change; success is a descripcion equal to "true",
                            // ignoring case.
                            Gson gson = new Gson();
                            EliminarCambioOV eliminarCambioOV = gson.fromJson(transaccionesPendientes.getPeticion(), EliminarCambioOV.class);
                            transaccionesPendientesDao.updateEnviando(transaccionesPendientes,true);
                            ((SessionBean)getApplication()).getManager().execute(new EliminarCambioRequest(eliminarCambioOV), new RecibeRespuestaEliminaCambio(eliminarCambioOV));
                            break;
                        } else {
                            break;
                        }
                    } else {
                        System.out.println("Este registro ya tuvo mas de dos intentos de envio");
                    }
                }
                // Every remaining record is past its retry limit. The run ends as an error even
                // though nothing was sent on this pass.
                if (!enviado) {
                    SessionBean.getInstance().setSincronizacionPagos(user,-1);
                    stopSelf();
                }
            } else {
                // An empty queue counts as a completed sync. This overwrites any -1 left by an
                // earlier failed record that was later sent successfully.
                SessionBean.getInstance().setSincronizacionPagos(user,2);
                stopSelf();
            }

        } else {
            // A null list from the DAO is treated the same as an empty one.
            SessionBean.getInstance().setSincronizacionPagos(user,2);
            stopSelf();
        }
    }

    /**
     * Handles the response to a change deletion (type 8). On success it removes the in-flight
     * record; otherwise it adds one failed attempt. Either way it continues with the next stepOne
     * pass.
     */
    private class RecibeRespuestaEliminaCambio implements RequestListener<EliminaCambioResponse>{

        private EliminarCambioOV eliminarCambioOV;

        RecibeRespuestaEliminaCambio(EliminarCambioOV eliminarCambioOV) {
            this.eliminarCambioOV = eliminarCambioOV;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            falloEnvio(spiceException);
        }

        @Override
        public void onRequestSuccess(EliminaCambioResponse respuestaCambioPojo) {
            int httpCode = respuestaCambioPojo.getHttpCode();
            // Looks up the in-flight record again by user, because the listener does not keep it.
            TransaccionesPendientes itemPendiente =transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);

            // An httpCode of 0 is the only value handled as a usable reply; any other code counts
            // as one failed attempt for the record.
            if(httpCode == 0) {
                boolean error = true;
                try {
                    // A null descripcion throws here and is handled by the NullPointerException
                    // catch below.
                    if (respuestaCambioPojo.getDescripcion().equalsIgnoreCase("true")) {
                        error = false;
                        // A failed delete is only skipped in the log. The record stays in the
                        // table with its sending flag set.
                        if (itemPendiente != null && transaccionesPendientesDao.delete(itemPendiente)) {
                            System.out.println("Se borro el registro correctamente");
                        }
                    }

                    // Marks the record unsynchronized and bumps its attempt count, for example
                    // from 1 to 2. The record stays in the table, so the next pass can pick it
                    // again while the count is 2 or less.
                    if (error) {
                        // es error
                        int intento = itemPendiente.getIntentos();
                        int nuevoInt = intento + 1;
                        System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                        itemPendiente.setSincronizado(false);
                        itemPendiente.setIntentos(nuevoInt);
                        if (transaccionesPendientesDao.update(itemPendiente)) {
                            System.out.println("Se actualizo el registro correctamente");
                        }
                        SessionBean.getInstance().setSincronizacionPagos(user, -1);
                    }
                    // Continues with the next record. Status 2 or -1 is decided inside that pass.
                    stepOne();
                } catch (NullPointerException n) {
                    n.printStackTrace();
                    // Reached when the descripcion or the looked-up record is null. The chain
                    // stops here without another stepOne, yet the broadcast below still runs.
                    stopSelf();
                }
            } else {
                // Non-zero httpCode path: the attempt is counted and the queue continues. This
                // branch has no null check on the looked-up record.
                int intento = itemPendiente.getIntentos();
                int nuevoInt = intento + 1;
                System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                itemPendiente.setSincronizado(false);
                itemPendiente.setIntentos(nuevoInt);

                if (transaccionesPendientesDao.update(itemPendiente)) {
                    System.out.println("Se actualizo el registro correctamente");
                }
                SessionBean.getInstance().setSincronizacionPagos(user, -1);
                stepOne();
            }

            // Runs after stepOne, so the broadcast carries the status decided by the next pass.
            avisaEstatus();
        }
    }

    /**
     * Handles the response to saving a change (type 7). It follows the same delete-or-retry
     * pattern as the other listeners.
     */
    private class RecibeRespuestaCambio implements RequestListener<RespuestaCambioPojo> {

        private GuardarCambioOV guardarCambioOV;

        RecibeRespuestaCambio(GuardarCambioOV guardarCambioOV) {
            this.guardarCambioOV = guardarCambioOV;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            falloEnvio(spiceException);
        }

        @Override
        public void onRequestSuccess(RespuestaCambioPojo respuestaCambioPojo) {

            int httpCode = respuestaCambioPojo.getHttpCode();

            TransaccionesPendientes itemPendiente =transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);
            if(httpCode == 0) {
                boolean error = true;
                try {
                    // A missing descripcion object, or a cambioId of 0 or less, counts as a
                    // rejected save.
                    if (respuestaCambioPojo.getDescripcion() != null && respuestaCambioPojo.getDescripcion().getCambioId() > 0) {
                        error = false;

                        System.out.println("Item apenas enviado " + itemPendiente);

                        if (itemPendiente != null && transaccionesPendientesDao.delete(itemPendiente)) {
                            System.out.println("Se borro el registro correctamente");
                        }
                    }

                    if (error) {
                        // es error
                        int intento = itemPendiente.getIntentos();
                        int nuevoInt = intento + 1;
                        System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                        itemPendiente.setSincronizado(false);
                        itemPendiente.setIntentos(nuevoInt);
                        if (transaccionesPendientesDao.update(itemPendiente)) {
                            System.out.println("Se actualizo el registro correctamente");
                        }
                        SessionBean.getInstance().setSincronizacionPagos(user, -1);
                    }
                    // Moves on to the next pending record whether this one was deleted or
                    // re-queued with a higher attempt count.
                    stepOne();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    stopSelf();
                }
            } else {
                // A non-zero httpCode bumps the attempt counter exactly as a rejected save does.
                int intento = itemPendiente.getIntentos();
                int nuevoInt = intento + 1;
                System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                itemPendiente.setSincronizado(false);
                itemPendiente.setIntentos(nuevoInt);

                if (transaccionesPendientesDao.update(itemPendiente)) {
                    System.out.println("Se actualizo el registro correctamente");
                }
                SessionBean.getInstance().setSincronizacionPagos(user, -1);
                stepOne();
            }

            // Reports status only after the next send has been started or the run has ended.
            avisaEstatus();
        }
    }

    /**
     * Handles the response to a credit-note deletion (type 6); the decision is a single if/else on
     * the "true" descripcion.
     */
    private class RecibeRespuestaEliminaNotaCredito implements RequestListener<RespuestaEliminaNotaCredito>{

        private EliminarNotasOV eliminarNotasOV;

        RecibeRespuestaEliminaNotaCredito(EliminarNotasOV eliminarNotasOV) {
            this.eliminarNotasOV = eliminarNotasOV;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            falloEnvio(spiceException);
        }

        @Override
        public void onRequestSuccess(RespuestaEliminaNotaCredito respuestaCambioPojo) {
            int httpCode = respuestaCambioPojo.getHttpCode();
            TransaccionesPendientes itemPendiente =transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);

            if(httpCode == 0) {
                try {
                    // Any descripcion other than "true" (case ignored) is a rejection and consumes
                    // one retry.
                    if (respuestaCambioPojo.getDescripcion().equalsIgnoreCase("true")) {

                        System.out.println("Item apenas enviado " + itemPendiente);

                        if (itemPendiente != null && transaccionesPendientesDao.delete(itemPendiente)) {
                            System.out.println("Se borro el registro correctamente");
                        }
                    }else {
                        // es error
                        int intento = itemPendiente.getIntentos();
                        int nuevoInt = intento + 1;
                        System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                        itemPendiente.setSincronizado(false);
                        itemPendiente.setIntentos(nuevoInt);
                        if (transaccionesPendientesDao.update(itemPendiente)) {
                            System.out.println("Se actualizo el registro correctamente");
                        }
                        SessionBean.getInstance().setSincronizacionPagos(user, -1);
                    }
                    // Runs for both the accepted and the rejected outcome, so one rejection does
                    // not stop the rest of the queue.
                    stepOne();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    stopSelf();
                }
            } else {
                // Same attempt bump as a rejection, applied to any httpCode other than 0.
                int intento = itemPendiente.getIntentos();
                int nuevoInt = intento + 1;
                System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                itemPendiente.setSincronizado(false);
                itemPendiente.setIntentos(nuevoInt);

                if (transaccionesPendientesDao.update(itemPendiente)) {
                    System.out.println("Se actualizo el registro correctamente");
                }
                SessionBean.getInstance().setSincronizacionPagos(user, -1);
                stepOne();
            }

            // Broadcasts after the next pass has set or kept the status value.
            avisaEstatus();
        }
    }


    /**
     * Handles the response to saving a credit note (type 5). Unlike the change listeners, it reads
     * descripcion as a number.
     */
    private class RecibeRespuestaNotaCredito implements RequestListener<RespuestaGuardaNotaCredito> {

        private GuardarNotaDeCreditoOV guardarNotaDeCreditoOV;

        RecibeRespuestaNotaCredito(GuardarNotaDeCreditoOV guardarCambioOV) {
            this.guardarNotaDeCreditoOV = guardarCambioOV;

        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            falloEnvio(spiceException);
        }

        @Override
        public void onRequestSuccess(RespuestaGuardaNotaCredito respuestaCambioPojo) {

            int httpCode = respuestaCambioPojo.getHttpCode();

            TransaccionesPendientes itemPendiente = transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);

            if (httpCode == 0) {
                try {
                    // A descripcion of 0 or below is treated as a rejected save.
                    if (respuestaCambioPojo.getDescripcion() > 0) {
                        System.out.println("Item apenas enviado " + itemPendiente);
                        if (itemPendiente != null && transaccionesPendientesDao.delete(itemPendiente)) {
                            System.out.println("Se borro el registro correctamente");
                        }
                    } else {
                        // es error
                        int intento = itemPendiente.getIntentos();
                        int nuevoInt = intento + 1;
                        System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                        itemPendiente.setSincronizado(false);
                        itemPendiente.setIntentos(nuevoInt);
                        if (transaccionesPendientesDao.update(itemPendiente)) {
                            System.out.println("Se actualizo el registro correctamente");
                        }
                        SessionBean.getInstance().setSincronizacionPagos(user, -1);
                    }
                    // Continues the chain after either outcome.
                    stepOne();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    stopSelf();

                }
            } else {
                // Non-zero httpCode: the record keeps its place in the queue with one more attempt
                // counted.
                int intento = itemPendiente.getIntentos();
                int nuevoInt = intento + 1;
                System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                itemPendiente.setSincronizado(false);
                itemPendiente.setIntentos(nuevoInt);

                if (transaccionesPendientesDao.update(itemPendiente)) {
                    System.out.println("Se actualizo el registro correctamente");
                }
                SessionBean.getInstance().setSincronizacionPagos(user, -1);
                stepOne();
            }

            // Status broadcast for this step, sent after stepOne.
            avisaEstatus();
        }
    }


    /**
     * Handles responses for types 1, 2, 3 and 4. On a transport failure it does not go through
     * falloEnvio, so it leaves the record's sending flag as it is and only reports -1 before
     * stopping.
     */
    private class PagosListener implements RequestListener<CobranzaResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionPagos(user,-1);
            avisaEstatus();
            stopSelf();
        }

        /**
         * synchronized here locks this listener object, which is a new instance per request, not
         * the service. The shared lock is the one taken by stepOne.
         */
        @Override
        public synchronized void onRequestSuccess(CobranzaResponse result) {
            int httpCode = result.getHttpCode();

            TransaccionesPendientes itemPendiente =transaccionesPendientesDao.getTransaccionPendienteInEnvio(user);

            if(httpCode == 0) {
            try {
                System.out.println("Item apenas enviado " + itemPendiente);

                // If no in-flight record is found, nothing is deleted or counted, and the chain
                // still goes on to stepOne.
                if (itemPendiente != null) {
                    // Success requires the nested resultado to equal "true" (case ignored). A null
                    // descripcion throws and ends the chain through the catch.
                    if (result.getDescripcion().getResultado().equalsIgnoreCase("true")) {
                        if (transaccionesPendientesDao.delete(itemPendiente)) {
                            System.out.println("Se borro el registro correctamente");
                        }
                    } else {
                        // es error
                        int intento = itemPendiente.getIntentos();
                        int nuevoInt = intento + 1;
                        System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                        itemPendiente.setSincronizado(false);
                        itemPendiente.setIntentos(nuevoInt);
                        if (transaccionesPendientesDao.update(itemPendiente)) {
                            System.out.println("Se actualizo el registro correctamente");
                        }
                        SessionBean.getInstance().setSincronizacionPagos(user, -1);
                    }
                }

                stepOne();
            } catch (NullPointerException e) {
                e.printStackTrace();
                stopSelf();
            }
        } else {

                // Non-zero httpCode: one more attempt is recorded, the status becomes -1 and the
                // queue continues.
                int intento = itemPendiente.getIntentos();
                int nuevoInt = intento + 1;
                System.out.println("Los intentos de este item son : " + intento + " : " + nuevoInt);
                itemPendiente.setSincronizado(false);
                itemPendiente.setIntentos(nuevoInt);

                if (transaccionesPendientesDao.update(itemPendiente)) {
                    System.out.println("Se actualizo el registro correctamente");
                }
                SessionBean.getInstance().setSincronizacionPagos(user, -1);
                stepOne();
            }
            // Sent after stepOne, so a finished queue is reported as 2.
            avisaEstatus();
        }
    }

    /**
     * Gives whoever holds this binder a direct reference to the running service instance.
     */
    public class MyBinder extends Binder {
        public SincPagos getService() {
            return SincPagos.this;
        }
    }

}
