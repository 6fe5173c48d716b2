/*
 * Runs a chain of network requests through the application's request manager, one at a time. Each
 * step method builds its parameters from the session's zone, campaign and fiscal year and queues a
 * request, and that request's listener starts the next step only when the response code is 0.
 * Progress is kept per user in the SessionBean sync state: it starts at 0, is set to -1 on any
 * failure, and is broadcast by avisaEstatus after every step. A -1 state stops the service, and so
 * does a code of 0 from the final request. The order is stepOne, stepTwo, stepThree, then stepFive
 * through stepEleven, and stepThree can skip its download and go straight to stepFive.
 */
package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.networking.model.DetalleFacturaParams;
import com.galsalia.oficinavirtual.networking.model.EmptyParams;
import com.galsalia.oficinavirtual.networking.model.ListaArticulosCampanaResponse;
import com.galsalia.oficinavirtual.networking.model.ListaCambiosResponse;
import com.galsalia.oficinavirtual.networking.model.ListaNotasCreditoResponse;
import com.galsalia.oficinavirtual.networking.model.ObtenerMotivosResponse;
import com.galsalia.oficinavirtual.networking.model.OperacionPagoPendienteOPIResponse;
import com.galsalia.oficinavirtual.networking.model.SivciServiceParams;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaParams;
import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaResponse;
import com.galsalia.oficinavirtual.networking.request.ListaAnticiposRequest;
import com.galsalia.oficinavirtual.networking.request.ListaCambiosRequest;
import com.galsalia.oficinavirtual.networking.request.ListaNotasCreditoRequest;
import com.galsalia.oficinavirtual.networking.request.NewArticulosCampanaRequest;
import com.galsalia.oficinavirtual.networking.request.ObtenerMotivosCambioRequest;
import com.galsalia.oficinavirtual.networking.request.OperacionPagoPendienteOPIRequest;
import com.galsalia.oficinavirtual.networking.request.ResumenArticuloCambiosRequest;
import com.galsalia.oficinavirtual.networking.request.ResumenArticuloCambiosResponse;
import com.galsalia.oficinavirtual.networking.request.ResumenArticuloNotasRequest;
import com.galsalia.oficinavirtual.networking.request.ResumenArticuloNotasResponse;
import com.galsalia.oficinavirtual.networking.request.ResumenSaldoNotasRequest;
import com.galsalia.oficinavirtual.networking.request.ResumenSaldoNotasResponse;
import com.galsalia.oficinavirtual.networking.request.VisitasCobranzaRequest;

public class SincCobranza extends Service {

    private final String LOG_TAG = "SincEntregas";

    /**
     * Only stepThree uses this, to count campaign articles already stored on the device. The
     * constructor builds it with the session's application context.
     */
    private ArticulosCampanasDao articulosCampanasDao;

    /**
     * The uid is captured once per instance, because field initializers run before the constructor
     * body. Every state read and write in this class uses it, except the skip branch of stepThree,
     * which reads the uid from the session again.
     */
    final private String user = SessionBean.getInstance().getUid();


    /**
     * The application context comes from the SessionBean singleton, so the session must already
     * hold it when Android creates the service.
     */
    public SincCobranza() {
        articulosCampanasDao = new ArticulosCampanasDao(SessionBean.getInstance().getApplicationContext());
    }

    /**
     * Each start command resets the state to 0 and begins a new chain at stepOne, even if requests
     * from an earlier start are still pending. START_NOT_STICKY means the system does not recreate
     * the service after killing it, so an interrupted chain is not resumed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int numero){
        Log.v(LOG_TAG, "Iniciando servicio" + intent.describeContents() + " : numero " + numero);

        comenzarSincronizacion();

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate(){
        Log.v(LOG_TAG, "in onCreate");
        super.onCreate();
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only through start
     * commands.
     */
    @Override
    public android.os.IBinder onBind(android.content.Intent intent){
        Log.v(LOG_TAG, "in onBind");
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.v(LOG_TAG,"in onDestroy");
    }

    /**
     * Holding this binder gives direct access to the running service instance.
     */
    public class MyBinder extends Binder {
        public SincCobranza getService() {
            return SincCobranza.this;
        }
    }

    /**
     * Broadcasts the current per-user state as the extra "step" under the action
     * step_sinc_complete. The values this class writes are 0, 3, 4 and -1, and the same value can
     * be sent several times because both the step dispatch and each listener call this method. On
     * -1 the service stops itself, which ends the chain because no further step gets queued.
     */
    public void avisaEstatus(){
        Intent sticky = new Intent();
        sticky.putExtra("step", SessionBean.getInstance().getSincronizacionCobranza(user));
        sticky.setAction("step_sinc_complete");
        sendBroadcast(sticky);
        if(SessionBean.getInstance().getSincronizacionCobranza(user) == -1) {
            stopSelf();
        }
    }

    /**
     * The state must be set to 0 before stepOne. Otherwise the broadcast right after it could
     * report a leftover -1 and stop the service at once. The request is only queued here, so the
     * value returned is the state read after that first broadcast, normally 0, and not the outcome
     * of the chain.
     */
    public int comenzarSincronizacion(){

        SessionBean.getInstance().setSincronizacionCobranza(user, 0);

        stepOne();
        avisaEstatus();

        return  SessionBean.getInstance().getSincronizacionCobranza(user);
    }

    /**
     * First request: the visits list for the session's fiscal year, current campaign and zone,
     * each converted to a String. Its listener decides whether stepTwo runs.
     */
    private void stepOne(){
        VisitasCobranzaParams requestParams = new VisitasCobranzaParams();
        requestParams.setAnio(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        requestParams.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        requestParams.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        System.out.println("------ ::: Comenzando lista de cobranza");

        ((SessionBean)getApplication()).getManager().execute(new VisitasCobranzaRequest(requestParams), new VisitasCobranzaListener());
    }

    /**
     * Sends the same year, campaign and zone parameters as stepOne, but to the anticipos request.
     * Its listener leads to stepThree.
     */
    private void stepTwo(){
        System.out.println("------ ::: Comenzando lista de anticipos");
        VisitasCobranzaParams requestParams = new VisitasCobranzaParams();
        requestParams.setAnio(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        requestParams.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        requestParams.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        ((SessionBean)getApplication()).getManager().execute(new ListaAnticiposRequest(requestParams), new VisitasCobranzaAnticiposListener());

    }

    /**
     * The local count is keyed on the previous campaign and previous fiscal year, while the
     * request also carries the current and pre-previous ones. Example: with a count of 5, the
     * download is skipped, the state becomes 3 and stepFive is queued directly. With a count of 0,
     * the request is sent and ArticulosCampanaListener goes on to stepFive.
     */
    private void stepThree(){
        // Campaign articles are only downloaded when none are stored locally yet
        if( articulosCampanasDao.countOF(SessionBean.getInstance().getCampanaAnterior(),SessionBean.getInstance().getAnoFiscalAnterior()) == 0){

            // The border and trend-setter flags are read from the coordinator in session, so that
            // object must be present when this branch runs.
            Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

            DetalleFacturaParams params = new DetalleFacturaParams();
            params.setZona(SessionBean.getInstance().getZona());
            params.setAnoFiscal(SessionBean.getInstance().getAnoFiscal());
            params.setCampana(SessionBean.getInstance().getCampanaActual());
            params.setCampanaAnterior(SessionBean.getInstance().getCampanaAnterior());
            params.setAnoAnterior(SessionBean.getInstance().getAnoFiscalAnterior());
            params.setCampanaAnteAnterior(SessionBean.getInstance().getCampanaPreAnterior());
            params.setAnoAnteAnterior(SessionBean.getInstance().getAnoFiscalPreAnterior());
            params.setEsFronterizo(coordinadora.isEsFronterizo());
            params.setEsTrendSetter(coordinadora.isTrendSetter());

            ((SessionBean)getApplication()).getManager().execute(new NewArticulosCampanaRequest(params), new ArticulosCampanaListener());
        }else{
            // This branch reads the uid from the session again instead of using the user field.
            // The two match only while the session uid is unchanged since this instance was
            // created.
            SessionBean.getInstance().setSincronizacionCobranza(SessionBean.getInstance().getUid(), 3);
            stepFive();
            // No listener runs on this path, so the state of 3 has to be broadcast here.
            avisaEstatus();
        }
    }

    /**
     * This request takes no parameters, and its listener goes on to stepSix.
     */
    private void stepFive(){
        EmptyParams params = new EmptyParams();

        ((SessionBean)getApplication()).getManager().execute(new ObtenerMotivosCambioRequest(params), new MotivosCambioListener());
    }

    /**
     * Requests the cambios list for the current campaign, year and zone, passed as Strings. The
     * listener goes on to stepSeven.
     */
    private void stepSix(){
        SivciServiceParams params = new SivciServiceParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        ((SessionBean)getApplication()).getManager().execute(new ListaCambiosRequest(params), new ObtenerListaCambios());
    }

    /**
     * Requests the credit-notes list with the same parameters as stepSix. The listener goes on to
     * stepEight.
     */
    private void stepSeven(){
        SivciServiceParams params = new SivciServiceParams();
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));
        ((SessionBean)getApplication()).getManager().execute(new ListaNotasCreditoRequest(params), new ObtenerListaNotasCredito());
    }

    /**
     * Builds the same full parameter set as stepThree: three campaigns and their years plus the
     * coordinator flags. It is sent to the cambios article summary, and the listener goes on to
     * stepNine.
     */
    private void stepEight(){
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        DetalleFacturaParams params = new DetalleFacturaParams();
        params.setZona(SessionBean.getInstance().getZona());
        params.setAnoFiscal(SessionBean.getInstance().getAnoFiscal());
        params.setCampana(SessionBean.getInstance().getCampanaActual());
        params.setCampanaAnterior(SessionBean.getInstance().getCampanaAnterior());
        params.setAnoAnterior(SessionBean.getInstance().getAnoFiscalAnterior());
        params.setCampanaAnteAnterior(SessionBean.getInstance().getCampanaPreAnterior());
        params.setAnoAnteAnterior(SessionBean.getInstance().getAnoFiscalPreAnterior());
        params.setEsFronterizo(coordinadora.isEsFronterizo());
        params.setEsTrendSetter(coordinadora.isTrendSetter());

        ((SessionBean)getApplication()).getManager().execute(new ResumenArticuloCambiosRequest(params), new RecibeDetalleFacturasCambios());
    }

    /**
     * Uses the same parameters as stepEight but sends them to the notes article summary. The
     * listener goes on to stepTen.
     */
    private void stepNine(){
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        DetalleFacturaParams params = new DetalleFacturaParams();
        params.setZona(SessionBean.getInstance().getZona());
        params.setAnoFiscal(SessionBean.getInstance().getAnoFiscal());
        params.setCampana(SessionBean.getInstance().getCampanaActual());
        params.setCampanaAnterior(SessionBean.getInstance().getCampanaAnterior());
        params.setAnoAnterior(SessionBean.getInstance().getAnoFiscalAnterior());
        params.setCampanaAnteAnterior(SessionBean.getInstance().getCampanaPreAnterior());
        params.setAnoAnteAnterior(SessionBean.getInstance().getAnoFiscalPreAnterior());
        params.setEsFronterizo(coordinadora.isEsFronterizo());
        params.setEsTrendSetter(coordinadora.isTrendSetter());

        ((SessionBean)getApplication()).getManager().execute(new ResumenArticuloNotasRequest(params), new RecibeDetalleFacturasNotas());
    }

    /**
     * Requests the notes balance summary with year, campaign and zone as Strings. The listener
     * goes on to stepEleven.
     */
    private void stepTen(){
        SivciServiceParams params = new SivciServiceParams();
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        ((SessionBean)getApplication()).getManager().execute(new ResumenSaldoNotasRequest(params), new RecibeSaldoNotasNotas());
    }

    /**
     * Last request of the chain. Its listener stops the service when the response code is 0.
     */
    private void stepEleven(){
        SivciServiceParams params = new SivciServiceParams();
        params.setAno(String.valueOf(SessionBean.getInstance().getAnoFiscal()));
        params.setCampana(String.valueOf(SessionBean.getInstance().getCampanaActual()));
        params.setZona(String.valueOf(SessionBean.getInstance().getZona()));

        ((SessionBean)getApplication()).getManager().execute(new OperacionPagoPendienteOPIRequest(params), new RecibeOperacionPagoPendienteOpi());

    }

    /**
     * The listeners share one pattern. A transport failure or a non-zero code sets the state to
     * -1, and the avisaEstatus call that follows then stops the service. A code of 0 queues the
     * next step, and the broadcast after it carries the state unchanged.
     */
    private  class VisitasCobranzaListener implements RequestListener<VisitasCobranzaResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(VisitasCobranzaResponse cobranzaResponse) {
            int flag = cobranzaResponse.getHttpCode();
            // Zero is treated as success in every listener except
            // ArticulosCampanaAnteriorListener.
            if (flag == 0) {
                stepTwo();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    private class VisitasCobranzaAnticiposListener implements RequestListener<VisitasCobranzaResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Unlike the other failure handlers, this one does not print the stack trace before
            // marking the run as failed.
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();

        }

        @Override
        public void onRequestSuccess(VisitasCobranzaResponse visitasCobranzaResponse) {
            int flag = visitasCobranzaResponse.getHttpCode();
            if (flag == 0) {
                stepThree();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * Handles the article download from stepThree. On code 0 it continues at stepFive without
     * writing 3, so the state keeps the value set at the start of the run, 0, unlike the skip
     * branch of stepThree.
     */
    private class ArticulosCampanaListener implements RequestListener<ListaArticulosCampanaResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ListaArticulosCampanaResponse listaArticulosCampanaResponse) {
            int flag = listaArticulosCampanaResponse.getHttpCode();
            if (flag == 0) {
                stepFive();
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * Unlike the other listeners, this one takes a code of 1 as success: it sets the state to 4
     * and then queues stepFive. Any other code, including 0, marks the run as failed.
     */
    private class ArticulosCampanaAnteriorListener implements RequestListener<ListaArticulosCampanaResponse>{
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ListaArticulosCampanaResponse listaArticulosCampanaResponse) {
            int flag = listaArticulosCampanaResponse.getHttpCode();
            if (flag == 1) {
                SessionBean.getInstance().setSincronizacionCobranza(user, 4);
                stepFive();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * The list of change reasons decides whether stepSix runs. Any non-zero code ends the run
     * through the -1 state.
     */
    private class MotivosCambioListener implements RequestListener<ObtenerMotivosResponse>{
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ObtenerMotivosResponse obtenerMotivosResponse) {
            int flag = obtenerMotivosResponse.getHttpCode();

            if (flag == 0) {
                stepSix();
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }

            avisaEstatus();
        }
    }

    private class ObtenerListaCambios implements RequestListener<ListaCambiosResponse>{
        @Override
        public void onRequestFailure(SpiceException spiceException) {

            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ListaCambiosResponse listaCambiosResponse) {
            // Only a code of 0 lets stepSeven fetch the credit notes. Any other code sets -1, and
            // the broadcast below stops the service.
            int flag = listaCambiosResponse.getHttpCode();

            if (flag == 0) {

                stepSeven();

            } else {

                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }

            avisaEstatus();
        }
    }

    private class ObtenerListaNotasCredito implements RequestListener<ListaNotasCreditoResponse>{
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ListaNotasCreditoResponse listaNotasCreditoResponse) {
            // A code of 0 moves on to stepEight, the first of the two summaries that use the full
            // three-campaign parameter set.
            int flag = listaNotasCreditoResponse.getHttpCode();
            if (flag == 0) {
                stepEight();
            } else {
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    private class RecibeDetalleFacturasCambios implements RequestListener<ResumenArticuloCambiosResponse> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ResumenArticuloCambiosResponse response) {
            // On code 0, stepNine sends the same parameter set to the notes summary. Otherwise the
            // run is marked as failed.
            int flag = response.getHttpCode();
            if (flag == 0) {
                stepNine();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    private class RecibeDetalleFacturasNotas implements RequestListener<ResumenArticuloNotasResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(ResumenArticuloNotasResponse response) {
            // A code of 0 leads to stepTen. From there on the requests use only year, campaign and
            // zone again.
            int flag = response.getHttpCode();
            if (flag == 0) {
                stepTen();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    private class RecibeSaldoNotasNotas implements RequestListener<ResumenSaldoNotasResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();

        }

        @Override
        public void onRequestSuccess(ResumenSaldoNotasResponse response) {
            // A code of 0 queues stepEleven, the last request. Any other code sets -1.
            int flag = response.getHttpCode();
            if (flag == 0) {
                stepEleven();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }

    /**
     * On success nothing writes a completion value, so the final broadcast carries whatever state
     * the run already had, such as 0 or 3.
     */
    private class RecibeOperacionPagoPendienteOpi implements RequestListener<OperacionPagoPendienteOPIResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            avisaEstatus();
        }

        @Override
        public void onRequestSuccess(OperacionPagoPendienteOPIResponse operacionPagoPendienteOPIResponse) {
            int flag = operacionPagoPendienteOPIResponse.getHttpCode();
            if (flag == 0) {
                // stopSelf only asks the system to stop the service, so the avisaEstatus broadcast
                // after it still goes out.
                stopSelf();
            }else{
                SessionBean.getInstance().setSincronizacionCobranza(user, -1);
            }
            avisaEstatus();
        }
    }
}
