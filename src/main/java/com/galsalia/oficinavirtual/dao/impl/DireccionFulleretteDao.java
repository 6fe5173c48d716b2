/*
 * Stores address records in the local ORMLite database, each keyed by user, fullerette number and
 * tipo, and tracks whether each one has been synchronized. saveList takes incoming lists, marks
 * each item synchronized and upserts it through insertOrUpdate and insert. guardarUbicacion stores
 * a local capture marked unsynchronized, which the pending counts and lists then pick up.
 * updateFoto and setFotoError later rewrite the photo and the sync flag. Two raw SQL queries cross
 * the fullerette table with tipo 1 addresses to list fullerettes with or without one. DAOs are
 * cached in static fields shared by every instance.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DireccionFulleretteDao extends DatabaseHelper {
	
	/**
	 * Static, so the DAO built by the first instance that asks is reused by all others.
	 */
	private static Dao<DireccionFullerette, Long> direccionFulleretteLongDao    =     null;
	private static RuntimeExceptionDao<DireccionFullerette, Long> direccionFulleretteLongRuntimeExceptionDao  =   null;
	
	public DireccionFulleretteDao(Context context){
		super(context);
	}
	
	public Dao<DireccionFullerette, Long> getDireccionFulleretteDao() throws SQLException{
		if (direccionFulleretteLongDao == null){
			direccionFulleretteLongDao = getDao(DireccionFullerette.class);
		}
		return direccionFulleretteLongDao;
	}
	
	public RuntimeExceptionDao<DireccionFullerette, Long> getDireccionFulleretteRuntimeExceptionDao()throws SQLException{
		if (direccionFulleretteLongRuntimeExceptionDao == null) {
			direccionFulleretteLongRuntimeExceptionDao = getRuntimeExceptionDao(DireccionFullerette.class);
		}
		return direccionFulleretteLongRuntimeExceptionDao;
	}
	
	public long insertOrUpdate(DireccionFullerette direccion, String user, int numero_fullerette, int tipo) throws SQLException{
		long resultado ;
		QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
		// The user, numero_fullerette and tipo triple is the lookup key; only the first matching
		// row is used.
		builder.where().eq("user", user).and().eq("numero_fullerette", numero_fullerette).and().eq("tipo", tipo);
		DireccionFullerette direccionAnt = getDireccionFulleretteRuntimeExceptionDao().queryForFirst(builder.prepare());
		if (direccionAnt == null){
			insert(direccion, -1L);
			resultado = getDireccionFullerette(direccion.get_id()).get_id();
		}else{
			
			// Si la foto cambio se descarta la ruta local; si no, se conserva la anterior
			if (!TextUtils.isEmpty(direccion.getFoto()) && !TextUtils.isEmpty(direccionAnt.getFoto()) && !direccion.getFoto().equalsIgnoreCase(direccionAnt.getFoto())){
				// Example: the stored foto is a.jpg with a local path and the incoming one is
				// b.jpg, so the names differ and the local path is cleared. If either foto is
				// empty or they are equal ignoring case, the old path is copied only when the
				// incoming one is empty.
				direccion.setLocalPhotoPath(null);
			}else if (TextUtils.isEmpty(direccion.getLocalPhotoPath())){
				direccion.setLocalPhotoPath(direccionAnt.getLocalPhotoPath());
				
			}
			
			direccion.set_id(direccionAnt.get_id());
			// Reusing the stored id makes createOrUpdate overwrite that row, so this path keeps
			// one row per key.
			insert(direccion, direccionAnt.get_id());
			resultado = direccion.get_id();
		}
		
		return resultado;
		
	}
	
	/**
	 * -1 leaves the object's own id; any other value replaces it before createOrUpdate. A
	 * SQLException is logged and returned as false, not thrown.
	 */
	public boolean insert(DireccionFullerette direccion, long _id){
		boolean resultado = true;
		try{
			if (_id != -1){
				direccion.set_id(_id);
			}
			Dao<DireccionFullerette, Long> mdao = getDireccionFulleretteDao();
			System.out.println("Guardando un direccionFullerette --> "+direccion.toString());
			mdao.createOrUpdate(direccion);
		}catch (SQLException e) {
			resultado = false;
			System.err.println("No se pudo insertar el record " + direccion.get_id());
		}
		
		return resultado;
	}
	
	/**
	 * Looks up by fullerette number alone, with no user or tipo filter, and returns the first
	 * row's phone. Gives null when there is no row or the query fails.
	 */
	public String getAddressPhone(int numero_fullerette){
		String telefono = null;
		DireccionFullerette direccionFullerette;
		try {
			direccionFullerette = getDireccionFulleretteRuntimeExceptionDao()
					.queryForFirst(getDireccionFulleretteDao().queryBuilder().where().like("numero_fullerette", numero_fullerette).prepare());
			if (direccionFullerette != null){
				telefono = direccionFullerette.getNoTelefono();
			}
		} catch (SQLException e) {

		}
		
		return telefono;
		
	}
	
	/**
	 * Null when no row has that id; the empty new instance comes back only when a SQLException is
	 * thrown.
	 */
	public DireccionFullerette getDireccionFullerette(long id){
		DireccionFullerette direccion = new DireccionFullerette();
		try {
			direccion = getDireccionFulleretteRuntimeExceptionDao().queryForFirst(getDireccionFulleretteDao().queryBuilder().where().eq("_id", id).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return direccion;
				
	}
	
	public DireccionFullerette getDireccionFullerette(String user, int numero_fullerette, int tipo){
		DireccionFullerette direccion = new DireccionFullerette();
		try {
			direccion = getDireccionFulleretteRuntimeExceptionDao().queryForFirst(getDireccionFulleretteDao().queryBuilder().where().eq("user", user).and().eq("numero_fullerette", numero_fullerette).and().eq("tipo", tipo).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return direccion;
				
	}
	
	/**
	 * Every address of one fullerette for the user, of any tipo; null rather than an empty list if
	 * the query fails.
	 */
	public List<DireccionFullerette> getDireccionFullerette(String user, int numeroFullerette) throws NullPointerException{
		List<DireccionFullerette> listaDirecciones = null;
		try{
			QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
			builder.where().eq("user", user).and().eq("numero_fullerette", numeroFullerette);		
			listaDirecciones = getDireccionFulleretteDao().query(builder.prepare());
		}catch (SQLException e) {
			e.printStackTrace();
			
		}
		return listaDirecciones;
	}
	
	public boolean deleteAll(String user){
		boolean resultado = true;
		try{
			DeleteBuilder<DireccionFullerette, Long> builderFullerette = getDireccionFulleretteDao().deleteBuilder();
			builderFullerette.where().eq("user", user);
			System.out.println(builderFullerette.prepareStatementString());
			int eliminados = getDireccionFulleretteRuntimeExceptionDao().delete(builderFullerette.prepare());
			// Deleting zero rows also reports false, so false alone does not mean an error
			// occurred.
			if (eliminados <1 )resultado = false;			
		}catch(SQLException e){
			System.err.println("Error borrando registros " + e.getLocalizedMessage());
			resultado = false;
		}
		
		return resultado;
		
	}
	
	
	
	/**
	 * Synchronized on this instance. A null list returns true with nothing done. The user's rows
	 * are cleared only when limpiar is set and the list is non-empty, so an empty list never wipes
	 * stored data.
	 */
	public synchronized boolean saveList(List<DireccionFullerette> lista, String user, boolean limpiar){
		boolean resultado = true;
		boolean hayError = false;
		if (lista == null) return resultado;
		if (limpiar && lista.size() >= 1 ) deleteAll(user);
		
		for(DireccionFullerette direccionFullerette: lista){
			try{
				direccionFullerette.setUser(user);
				direccionFullerette.setSincronizado(true);
				// Each item gets the user and is marked synchronized before the upsert. A failing
				// item is logged and the loop goes on. Only exceptions thrown out of
				// insertOrUpdate set hayError; a false from insert inside it does not.
				insertOrUpdate(direccionFullerette, user, direccionFullerette.getNumero_fullerette(), direccionFullerette.getTipo());
			}catch(Exception e){
				e.printStackTrace();
				hayError = true;
			}
		}
		
		if(hayError){
			resultado = false;
		}
		
		return resultado;
	}
	
	/**
	 * Guarda la ubicacion de entrega o domicilio
	 * @param user
	 * @param numero_fullerette
	 * @param zona
	 * @param tipo
	 * @param direccionFullerette
	 * @return
	 */
	public boolean guardarUbicacion(String user, int numero_fullerette, int zona, int tipo, DireccionFullerette direccionFullerette){
		boolean resultado = false;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
			builder.where().eq("user", user).and().eq("numero_fullerette", numero_fullerette).and().eq("tipo", tipo);
			DireccionFullerette direccionAnt = getDireccionFulleretteDao().queryForFirst(builder.prepare());
			
			direccionFullerette.setUser(user);
			direccionFullerette.setNumero_fullerette(numero_fullerette);
			direccionFullerette.setTipo(tipo);
			direccionFullerette.setZona(zona);
			// Marked unsynchronized so getCountPendSinc and getListPendSinc include it; the
			// capture time is stored as text in yyyy-MM-dd HH:mm:ss form.
			direccionFullerette.setSincronizado(false);
			direccionFullerette.setFechaCaptura(format.format(new Date(System.currentTimeMillis())));
			
			// A row with the same key is overwritten through its id, otherwise a new row is
			// created; any exception leaves the result false.
			resultado = (direccionAnt == null ? insert(direccionFullerette, -1L) : insert(direccionFullerette, direccionAnt.get_id())) ;
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * Recupera el numero total de ubicaciones (domicilios y entregas) que estan en local
	 * @param user
	 * @return
	 */
	public long getCountPendSinc(String user){
		long resultado = 0;
		try {
			QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
			builder.setCountOf(true);
			// Counts every unsynchronized row of the user, whatever its tipo or zona; any failure
			// yields 0.
			builder.where().eq("user", user).and().eq("sincronizado", false);
			
			System.out.println(builder.prepareStatementString());
			resultado = getDireccionFulleretteDao().countOf(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
			resultado = 0;
		}	
		
		
		return resultado;	
	}
	
	/**
	 * Total de las entregas que se han guardado en local por zona
	 * @param user
	 * @param zona
	 * @return
	 */
	public long getCountEntrega(String user, int zona){
		long resultado = 0;
		try {
			QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
			builder.setCountOf(true);
			// Counts the user's tipo 1 rows in that zona, synchronized or not; 0 on failure.
			builder.where().eq("user", user).and().eq("tipo", 1).and().eq("zona", zona);
			
			System.out.println(builder.prepareStatementString());
			resultado = getDireccionFulleretteDao().countOf(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
			resultado = 0;
		}
		
		return resultado;
	}
	
	
	
	
	/**
	 * Recupera la lista de fullerettes que ya tienen domicilios capturados. Para la captura de domicilios requeridos en la entrega.
	 * @param user
	 * @param sector
	 * @return
	 */
	public List<Fullerette> getListaConDomicilios(String user, String sector){
		List<Fullerette> resultado = new ArrayList<Fullerette>();
		
		String query = null;
		try {	
			// A new FullerettesDao built from the session context supplies the fullerette DAO, its
			// raw row mapper and the sector list.
			FullerettesDao dao = new FullerettesDao(SessionBean.getInstance().getContext());
			if (sector==null){
				query = "select ful.* from fullerette ful join direccion_fullerettes dir on dir.numero_fullerette = ful.numero_fullerette and ful.user = ? and dir.tipo = 1";
			}else{
				List<String> listaFull = dao.getListaSectorFullerettes(user, sector);
				// The sector's fullerette numbers are joined with commas straight into the SQL
				// text, so 12 and 15 give in (12,15). Only user is bound as a parameter.
				query = "select ful.* from fullerette ful join direccion_fullerettes dir on dir.numero_fullerette = ful.numero_fullerette and ful.user = ? and dir.tipo = 1 and  ful.numero_fullerette in ("+StringUtils.join(listaFull, ',')+")";
			}
			
			System.out.println("El query es ... " + query);
			GenericRawResults<Fullerette> raw = dao.getFulleretteDao().queryRaw(query,dao.getFulleretteDao().getRawRowMapper(), user);
			
			// getResults reads every mapped row at once; on any exception the empty list created
			// above is returned.
			resultado = raw.getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultado;
			
	}
	
	/**
	 * Recupera la lista de fullerettes que no tienen domicilios capturados. Para captura de domicilios si hubo entrega
	 * @param user
	 * @param sector
	 * @return
	 */
	public List<Fullerette> getListaSinDomicilios(String user, String sector){
		List<Fullerette> resultado = new ArrayList<Fullerette>();
		
		String query = null;
		try {	
			FullerettesDao dao = new FullerettesDao(SessionBean.getInstance().getContext());
			
			if (sector==null){
				query = "select ful.* from fullerette ful where ful.user = ? and ful.numero_fullerette not in (select dir.numero_fullerette from direccion_fullerettes dir where dir.user = ? and dir.tipo = 1)";
			}else{
				List<String> listaFull = dao.getListaSectorFullerettes(user, sector);
				query = "select ful.* from fullerette ful where ful.user = ? and ful.numero_fullerette not in (select dir.numero_fullerette from direccion_fullerettes dir where dir.user = ? and dir.tipo = 1) and ful.numero_fullerette in ("+StringUtils.join(listaFull, ',')+")";
			}
			System.out.println("El query es ... " + query);
			// The query has two placeholders, the outer ful.user and the subquery's dir.user, so
			// user is passed twice in that order.
			GenericRawResults<Fullerette> raw = dao.getFulleretteDao().queryRaw(query,dao.getFulleretteDao().getRawRowMapper(), user, user);
			
			resultado = raw.getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultado;
			
	}

	
	/**
	 * Recupera las ubicaciones (entregas y domicilios) que siguen pendientes de sincronizar 
	 * @param user
	 * @return
	 */
	public List<DireccionFullerette> getListPendSinc(String user){
		List<DireccionFullerette> resultado;
		try {
			QueryBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().queryBuilder();
			builder.where().eq("user", user).and().eq("sincronizado", false);
			
			System.out.println(builder.prepareStatementString());
			// Unlike the list overload of getDireccionFullerette, a failure here gives an empty
			// list rather than null.
			resultado = getDireccionFulleretteDao().query(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
			resultado = new ArrayList<DireccionFullerette>();
		}
		
		
		return resultado;
	}
	
	
	/**
	 * Updates every row with that number and tipo, for any user. Returns true only when exactly
	 * one row changed: zero rows reports false, and several rows are still updated but also report
	 * false.
	 */
	public boolean updateFoto(int numeroFullerette, int tipo, String foto, boolean sincronizado){
		boolean resultado = true;
		try {
			UpdateBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().updateBuilder();
			builder.updateColumnValue("sincronizado", sincronizado);
			builder.updateColumnValue("foto", foto);
			builder.where().eq("numero_fullerette", numeroFullerette).and().eq("tipo", tipo);
			
			System.out.println("....  " + builder.prepareStatementString());
			int cantidad = getDireccionFulleretteDao().update(builder.prepare());
			if (cantidad != 1){
				resultado = false;
			}
		} catch (Exception e) {
				e.printStackTrace();
				resultado = false;
		}
		
		return resultado;	
	}
	
	/**
	 * Clears foto and marks the rows synchronized, so they drop out of the pending counts; uses
	 * the same exactly-one-row rule as updateFoto.
	 */
	public boolean setFotoError(int numeroFullerette, int tipo){
		boolean resultado = true;
		try {
			UpdateBuilder<DireccionFullerette, Long> builder = getDireccionFulleretteDao().updateBuilder();
			builder.updateColumnValue("sincronizado", true);
			builder.updateColumnValue("foto", "");
			builder.where().eq("numero_fullerette", numeroFullerette).and().eq("tipo", tipo);
			
			System.out.println("....  " + builder.prepareStatementString());
			int cantidad = getDireccionFulleretteDao().update(builder.prepare());
			if (cantidad != 1){
				resultado = false;
			}
		} catch (Exception e) {
				e.printStackTrace();
				resultado = false;
		}
		
		return resultado;	
	}
}
