package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.networking.AppSpiceService;
import com.galsalia.oficinavirtual.utils.Utils;

import io.fabric.sdk.android.Fabric;

public class SessionBean extends Application {

	
	/* -------- Atributos propios de la app --------  */
	
	public static final String BROADCAST_ACTION = "com.galsalia.oficinavirtual.descarga.BROADCAST";
	private static SessionBean instance = null;
	private SpiceManager spiceManager = new SpiceManager(AppSpiceService.class);
	private Activity mCurrentActivity = null;
	
    public SessionBean(){
        instance = this;
    }

    public static SessionBean getInstance(){
        if (instance == null)
            instance = new SessionBean();
        return instance;
   }
	
	
	/**
	 * Estandar
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//We initialize crashlytics
		Fabric.with(this, new Crashlytics());
		// Creo el contexto general de la aplicación
		initSingletons();
		spiceManager.start(this);
		try {
			analytics = GoogleAnalytics.getInstance(this);
			analytics.setLocalDispatchPeriod(1800);
			tracker = analytics.newTracker(R.xml.global_analytics);
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
		} catch (Exception e) {
			System.err.println("Error iniciando analytics ---- "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/*
	 * Método para obtener el tracker de analytics actual
	 * @return el Tracker de analytics
	 */
	public Tracker getAnalyticsTracker() {
		
		return tracker;
	}
	
	/**
	 * Estandar
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private static Context sContext;
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	public Context getContext() {
		return sContext;
	}

	protected void initSingletons() {
		sContext = getApplicationContext();
	}
	
	/*
	 * Método para cerrar la sesión o limpiar todos los datos
	 */
	public void closeSesion(){

		String __uid = SessionBean.getInstance().getUid();

		setUid("");
		setIdUser(-1);
		setPwd("");
		setCodeDoubleOptin("");
		setMsgDoubleOptin("");
		setUserSessionToken("");
		setCampanaActual(-1);
		setAnoFiscal(-1);
		setCampanaAnterior(-1);
		setZona(-1);
		setCampanaPreAnterior(-1);
		
		
		setSyncManagerChanges(__uid, 0);
		setSyncManagerCreditNotes(__uid, 0);
		setSyncManagerOrders(__uid, 0);
		setSyncManagerStencil(__uid, 0);
		setSyncManagerDashboard(__uid, 0);

		setManagerSyncDate(__uid, "");
		setManagerSyncHour(__uid, "");
		
		setSincronizacionCobranza(__uid, 0);
		setSincronizacionContactos(__uid, 0);
		setSincronizacionDashboard(__uid, 0);
		setSincronizacionEntregas(__uid, 0);
		setSincronizacionFolletos(__uid, 0);
		setSincronizacionFotos(__uid, 0);
		setSincronizacionPagos(__uid, 0);
		setSincronizacionStencil(__uid, 0);
		setSincronizacionFechaAviso(__uid, "");
	}
	
	/*
	 * Método para guardar el id de usuario utilizado en el aplicativo
	 * @param idUser: parámetro con el id del usuario
	 */
	public void setIdUser(long idUser){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("id_session", idUser);
		editor.commit();
	}
	
	/*
	 * Método para obtener el id del usuario
	 * @return el id del usuario
	 */
	public long getIdUser(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getLong("id_session", -1);
	}
	
	
	/**
	 * @param valor true false
	 */
	public void setPrimeraVez(boolean valor){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("primera_vez_app", valor);
		editor.commit();
	}
	
	/**
	 * @return valor true false
	 */
	public boolean getPrimeraVez(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("primera_vez_app", true);
	}
	
	/**
	 * Guardar codigo de doble OPTIN
	 */
	public void setCodeDoubleOptin(String token){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("code_dop", token);
		editor.commit();
	}
	
	/**
	 * Obtener el Codigo de doble OPTIN
	 */
	public String getCodeDoubleOptin(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("code_dop", "");
	}
	
	/**
	 * Guardar msg DOUBLE OPTIN
	 */
	public void setMsgDoubleOptin(String msg){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("code_dop_mes", msg);
		editor.commit();
	}
	
	/**
	 * Recibir msg DOUBLE OPTIN
	 */
	public String getMsgDoubleOptin(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("code_dop_mes", "");
	}
	
	
	/**
	 * Obtiene la coordinadora de la sesión actual desde la base local.
	 */
	public Coordinadora getCoordinadoraInSession(){
		CoordinadoraDao coordDaoUser = new CoordinadoraDao(this);
		return coordDaoUser.getCoordinadora(this.getIdUser());
	}
	/*
	 * Guarda el id del usuario en curso
	 * @param uid: Id de usuario en curso
	 */
	public void setUid(String uid){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_uid", uid);
		editor.commit();
	}
	
	/*
	 * Obtiene el id del usuario en curso
	 * @return idUser: id de usuario en curso
	 */
	public String getUid(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_uid", "");
	}
	
	
	/*
	 * Guarda la clave del usuario
	 * @param uid: Parámetro con la clave del usuario
	 */
	public void setPwd(String uid){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_pwd", uid);
		editor.commit();
	}
	
	/*
	 * Obtiene la contraseña del usuario
	 * ! ADVERTENCIA: Esta clave se guarda hasta que la app es desinstalada o cerrada la sesión del usuario
	 * @return la clave del usuario
	 */
	public String getPwd(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_pwd", "");
	}
	
	/**
	 * Token de autentificación de la sesión del usuario
	 * @param uid: token de usuario
	 */
	public void setUserSessionToken(String uid){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_token_session", uid);
		editor.commit();
	}
	
	/*
	 * Token de autentificación de la sesión del usuario
	 * @return el token del usuario
	 */
	public String getUserSessionToken(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_token_session", "");
	}
	
	/*
	 * Guarda el valor de la campaña acutal
	 */
	public void setCampanaActual(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_campana_actual", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene el valor de la campaña acutal
	 */
	public int getCampanaActual(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_campana_actual", 1);
	}
	
	/*
	 * Guarda el valor del año fiscal actual (campaña actual)
	 */
	public void setAnoFiscal(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_anio_actual", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene el valor del año fiscal actual (campaña actual)
	 */
	public int getAnoFiscal(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_anio_actual", 1);
	}
	
	/*
	 * Guarda el valor de la campaña anterior a la actual
	 */
	public void setCampanaAnterior(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_campana_anterior", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene el valor de la campaña anterior a la actual 
	 */
	public int getCampanaAnterior(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_campana_anterior", 1);
	}
	
	/*
	 * Guarda el valor del año fiscal de la campaña anterior a la actual
	 */
	public void setAnoFiscalAnterior(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_anio_anterior", campana);
		editor.commit();
	}
	
	/*
	 * Toma el valor del año fiscal de la campaña anterior a la actual
	 */
	public int getAnoFiscalAnterior(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_anio_anterior", 1);
	}
	
	/*
	 * Guarda el valor de la campaña pre anterior a la actual
	 */
	public void setCampanaPreAnterior(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_campana_preanterior", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene el valor de la campaña pre anterior a la actual
	 */
	public int getCampanaPreAnterior(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_campana_preanterior", 1);
	}
	
	/*
	 * Guarda el valor del año fiscal de la campaña pre anterior a la actual
	 */
	public void setAnoFiscalPreAnterior(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_anio_preanterior", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene el valor del año fiscal de la campaña pre anterior a la actual
	 */
	public int getAnoFiscalPreAnterior(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_anio_preanterior", 1);
	}
	
	/*
	 * Guarda la zona del usuario en session
	 */
	public void setZona(int campana){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_zona", campana);
		editor.commit();
	}
	
	/*
	 * Obtiene la zona del usuario en session
	 */
	public int getZona(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_zona", 0);
	}
	
	
	/*
	 * Guarda el token del dispositivo
	 */
	public void setTokenDevice(String token){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_tokencld_", token);
		editor.commit();
	}
	
	/*
	 * Obtiene el token del dispositivo
	 */
	public String getTokenDevice(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_tokencld_", "");
	}
	
	
	/*
	 * Guarda si se pueden ingresar pedidos desde la app
	 */
	public void setPedidosPorApp(int status){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("env_PedidosPorApp", status);
		editor.commit();
	}
	
	/*
	 * Obtener el valor de si se pueden ingresar pedidos desde la app
	 */
	public int getPedidosPorApp(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("env_PedidosPorApp", 0);
	}
	
	
	/*
	 * Toma la activity actual del usuario dentro de la app
	 */
	public Activity getCurrentActivity() {
	    return mCurrentActivity;
	}

	/*
	 * Guarda la activity actual del usuario dentro de la app
	 */
	public void setCurrentActivity(Activity mCurrentActivity) {
	    this.mCurrentActivity = mCurrentActivity;
	}
	
	/*
	 * Guarda fecha de actualización de datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 * @param fecha: fecha de actualización
	 */
	public void setSincronizacionFecha(String user, String fecha){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sinc_fecha_"+user, fecha);
		editor.commit();
	}
	
	/*
	 * Obtener fecha de actualización de datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public String getSincronizacionFecha(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("sinc_fecha_"+user, "");
	}
	
	/*
	 * Guarda hora de actualización de datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 * @param hora: hora de actualización
	 */
	public void setSincronizacionHora(String user, String hora){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sinc_hora_"+user, hora);
		editor.commit();
	}
	
	/*
	 * Obtener hora de actualización de datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public String getSincronizacionHora(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("sinc_hora_"+user, "");
	}
	
	
	/*
	 * Guarda fecha de Aviso de que se deben actualizar los datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 * @param fecha: fecha del aviso
	 */
	public void setSincronizacionFechaAviso(String user, String fecha){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sinc_fecha_aviso_"+user, fecha);
		editor.commit();
	}
	
	
	/*
	 * Obtener  fecha de Aviso de que se deben actualizar los datos para el usuario
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public String getSincronizacionFechaAviso(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("sinc_fecha_aviso_"+user, "");
	}
	
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio de dashboard para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionDashboard(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_dashboard_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio de dashboard para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionDashboard(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_dashboard_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio stencil para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionStencil(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_stencil_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio stencil para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionStencil(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_stencil_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio cobranza para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionCobranza(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_cobranza_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio cobranza para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionCobranza(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_cobranza_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio entregas para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionEntregas(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_entregas_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio entregas para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionEntregas(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_entregas_"+user, 0);
	}
	
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio folletos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionFolletos(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_folletos_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio folletos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionFolletos(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_folletos_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio contactos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionContactos(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_contactos_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio contactos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionContactos(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_contactos_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio fotos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionFotos(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_fotos_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio fotos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionFotos(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_fotos_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el servicio devuelve o no se tuvo éxito con el servicio pagos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si se finalizó correctamente o no
	 */
	public void setSincronizacionPagos(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sinc_pagos_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el servicio devuelve o no se tuvo éxito con el servicio pagos para marcar que se finalizó la sincronización
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSincronizacionPagos(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sinc_pagos_"+user, 0);
	}
	

	/*
	 * Guarda el valor si se sincronizó o no correctamente el dasboard en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si marca que se finalizó la sincronización o no
	 */
	public void setSyncManagerDashboard(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sync_manager_dashboard_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si se sincronizó o no correctamente el dasboard en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSyncManagerDashboard(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sync_manager_dashboard_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si se sincronizó o no correctamente el stencil en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si marca que se finalizó la sincronización o no
	 */
	public void setSyncManagerStencil(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sync_manager_stencil_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si se sincronizó o no correctamente el stencil en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSyncManagerStencil(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sync_manager_stencil_"+user, 0);
	}
	
	/*
	 * Guarda el valor si se sincronizó o no correctamente los pedidos en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si marca que se finalizó la sincronización o no
	 */
	public void setSyncManagerOrders(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sync_manager_orders_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si se sincronizó o no correctamente los pedidos en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSyncManagerOrders(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sync_manager_orders_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si se sincronizó o no correctamente las notas de crédito en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si marca que se finalizó la sincronización o no
	 */
	public void setSyncManagerCreditNotes(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sync_manager_credit_notes_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si se sincronizó o no correctamente las notas de crédito en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSyncManagerCreditNotes(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sync_manager_credit_notes_"+user, 0);
	}
	
	
	
	/*
	 * Guarda el valor si se sincronizó o no correctamente los cambios en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 * @param exito: valor si marca que se finalizó la sincronización o no
	 */
	public void setSyncManagerChanges(String user, int exito){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("sync_manager_changes_"+user, exito);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si se sincronizó o no correctamente los cambios en el sincronizador
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public int getSyncManagerChanges(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("sync_manager_changes_"+user, 0);
	}
	
	
	/*
	 * Guarda el valor si el usuario es o no trend setter (o líder digital)
	 * @param user: Usuario que estará disponible para trabajar
	 * @param isTrendSetter: valor de la propiedad del usuario (es líder o no)
	 */
	public void setIsTrendSetter(String user, boolean isTrendSetter){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_trend_setter_"+user, isTrendSetter);
		editor.commit();
	}
	
	/*
	 * Obtener el valor si el usuario es o no trend setter (o líder digital)
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public boolean getIsTrendSetter(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("is_trend_setter_"+user, false);
	}
	
		
	/*
	 * Guarda la última fecha de sincronización del sincronizador del usuario
	 * @param user: Usuario que estará disponible para trabajar
	 * @param fecha: valor de la fecha
	 */
	public void setManagerSyncDate(String user, String fecha){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sync_manager_date_"+user, fecha);
		editor.commit();
	}
	
	/*
	 * Obtener la última fecha de sincronización del sincronizador del usuario
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public String getManagerSyncDate(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("sync_manager_date_"+user, "");
	}
	
	
	/*
	 * Guarda la última hora de sincronización del sincronizador del usuario
	 * @param user: Usuario que estará disponible para trabajar
	 * @param fecha: valor de la hora
	 */
	public void setManagerSyncHour(String user, String fecha){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sync_manager_hour_"+user, fecha);
		editor.commit();
	}
	
	/*
	 * Obtener la última hora de sincronización del sincronizador del usuario
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public String getManagerSyncHour(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("sync_manager_hour_"+user, "");
	}
	
	
	/*
	 * Guarda si la instalación se completó o no
	 */
	public void setInstalacionCompletada(boolean completada){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("sinc_template", completada);
		editor.commit();
	}
	
	/*
	 * Obtener si la instalación se completó o no
	 */
	public boolean getInstalacionCompletada(){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("sinc_template", false);
	}
	
	/* GPS - Indica que se ha colocado la geocerca. */
	public void setGeocercaColocada(String zona, boolean valor){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("geofence_"+zona, valor);
		editor.commit();
	}
	
	/* GPS - Obtener valor. Indica si se ha colocado la geocerca */
	public boolean getGeocercaColocada(String zona){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("geofence_"+zona, false);
	}
	
	/* Indica si la app está en portrait */
	public boolean isPortrait(){
		return !Utils.isTablet();
	}
	
	public SpiceManager getManager(){
		return spiceManager;
	}

	/*
	 * Guarda el valor si la amanada desde la app es movil o no
	 * @param mobile (boolean): true si es mobile y false si es desktop
	 */
	public void setIsMobile(boolean mobile){

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_mobile", mobile);
		editor.commit();
	}

	/*
	 * Obtiene el valor si se es mobile or desktop
	 */
	public boolean getIsMobile(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("is_mobile", true);
	}
	
	
	/*
	 * Indica si quiere entrar a la app, después de hacer logout, con un usuario de una zona diferente a la anterior.
	 * @param zona (String) Cadena de nombre de la zona
	 * @param cambioZona (boolean) True si el usuario está intentando entrar a la app con una zona diferente a ka anterior con la marcó su último logout
	 */
	public void setCambioZona(String zona, boolean cambioZona){

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("cambio_zona_"+zona, cambioZona);
		editor.commit();
	}

	/*
	 * Obtener si el usuario está intentando entrar a la app con una zona diferente a ka anterior con la marcó su último logout
	 * @param zona (String) Cadena de nombre de la zona
	 */
	public boolean getCambioZona(String zona){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("cambio_zona_"+zona, false);
	}
	
	/*
	 * Latitud de la última ubicación por usuario.
	 * @param user: Usuario del que necesitamos la localización
	 * @param coord: Latitud de la ubicación
	 */
	public void setLatitudeUser(String user, String coord){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_lat_"+user, coord);
		editor.commit();
	}
	
	/*
	 * Obtener la latitud de la última ubicación del usuario
	 * @param user: Usuario del que necesitamos la localización
	 */
	public String getLatitudeUser(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_lat_"+user, "0");
	}
	
	/*
	 * Longitud de la última ubicación por usuario.
	 * @param user: Usuario del que necesitamos la localización
	 * @param coord: Longitud de la ubicación
	 */
	public void setLongitudeUser(String user, String coord){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_lon_"+user, coord);
		editor.commit();
	}
	
	/*
	 * Obtener la longitud de la última ubicación del usuario
	 * @param user: Usuario del que necesitamos la localización
	 */
	public String getLongitudeUser(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_lon_"+user, "0");
	}
	
	
	/*
	 * Fecha de la última ubicación por usuario.
	 * @param user: Usuario del que necesitamos la localización
	 * @param coord: Fecha de la ubicación
	 */
	public void setDateLocation(String user, long coord){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("user_locationdate_"+user, coord);
		editor.commit();
	}
	
	/*
	 * Obtener la fecha de la última ubicación del usuario (la hora actual si no hay ninguna)
	 * @param user: Usuario del que necesitamos la localización
	 */
	public long getDateLocation(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getLong("user_locationdate_"+user, System.currentTimeMillis());
	}
	
	
	/*
	 * DN del último usuario logueado.
	 * @param user: Usuario del que necesitamos el DN
	 * @param dn: DN del usuario
	 */
	public void setDN(String user, String dn){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_dn_"+user.toLowerCase(), dn);
		editor.commit();
	}
	
	/*
	 * Obtener el DN del usuario
	 * @param user: Usuario del que necesitamos el DN
	 */
	public String getDN(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getString("user_dn_"+user.toLowerCase(), "");
	}
	
	
	
	/*
	 * Obtener si hay algún cambio de campaña para actualizar la campaña actual.
	 * @param user: Usuario que estará disponible para trabajar
	 */
	public boolean isChangeSyncCampaignPending(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getBoolean("user_sync_pending_"+user.toLowerCase(), false);
	}
	
	
	/*
	 * Guarda si hay algún cambio de campaña para actualizar la campaña actual.
	 * @param user: Usuario que estará disponible para trabajar
	 * @param isSyncPending: true o false
	 */
	public void setChangeSyncCampaignPending(String user, boolean isSyncPending){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("user_sync_pending_"+user.toLowerCase(), isSyncPending);
		editor.commit();
	}
	
	
	/*
	 * Obtener la campaña a la que hay que actualizar.
	 * @param user: Usuario que estará disponible para trabajar
	 * @return n: campaña a la que hay que actualizar
	 */
	public int getChangeSyncCampaingValue(String user){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return sharedPreferences.getInt("user_sync_pending_campaign_"+user.toLowerCase(), -1);
	}
	
	
	/*
	 * Indicar la campaña a la que hay que actualizar.
	 * @param user: Usuario que estará disponible para trabajar
	 * @param campaignToUpdate: campaña a la que hay que actualizar.
	 */
	public void setChangeSyncCampaingValue(String user, int campaignToUpdate){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("user_sync_pending_campaign_"+user.toLowerCase(), campaignToUpdate);
		editor.commit();
	}
}
