/*
 * Keeps one coordinator record per user name in the local ORMLite database, along with its profile
 * image. insertOrUpdate looks for an existing row by the lowercased user name. A new record is
 * saved as it is. An existing one first takes over that row's id, password and image, then is
 * written over it through insert. The DAO getters cache in static fields, so every instance shares
 * the first DAO created.
 */
package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;

import java.sql.SQLException;

public class CoordinadoraDao extends DatabaseHelper {
	
	/**
	 * Static, so the DAO built by the first instance that calls the getter is reused by all later
	 * instances.
	 */
	private static Dao<Coordinadora, Long> coordinadoraDao    =     null;
	private static RuntimeExceptionDao<Coordinadora, Long> coordinadoraRuntimeExceptionDao  =   null;
	
	public CoordinadoraDao(Context context){
		super(context);
	}
	
	public Dao<Coordinadora, Long> getCoordinadoraDao() throws SQLException{
		if (coordinadoraDao == null){
			coordinadoraDao = getDao(Coordinadora.class);
		}
		return coordinadoraDao;
	}
	
	public RuntimeExceptionDao<Coordinadora, Long> getCoordinadoraRuntimeExceptionDao()throws SQLException{
		if (coordinadoraRuntimeExceptionDao == null) {
			coordinadoraRuntimeExceptionDao = getRuntimeExceptionDao(Coordinadora.class);
		}
		return coordinadoraRuntimeExceptionDao;
	}
	
	public long insertOrUpdate(Coordinadora coordinadora, String user) throws SQLException{
		long resultado;
		// Only rows whose stored UserName equals the lowercased user match.
		Coordinadora coordinadoraAnt = getCoordinadoraRuntimeExceptionDao().queryForFirst(getCoordinadoraRuntimeExceptionDao().queryBuilder().where().eq("UserName", user.toLowerCase()).prepare());
		if (coordinadoraAnt == null){
			insert(coordinadora, -1L);
			// With no earlier row, the record keeps whatever id it carries and is read back by
			// that id; getCoordinadora gives null if nothing matches.
			resultado = getCoordinadora(coordinadora.get_id()).get_id();
		}else{
			// Conserva los datos locales que no vienen del servidor
			coordinadora.set_id(coordinadoraAnt.get_id());
			coordinadora.setPassword(coordinadoraAnt.getPassword());
			coordinadora.setImagen_perfil(coordinadoraAnt.getImagen_perfil());
			// Passing the stored id makes createOrUpdate overwrite that row instead of adding
			// another.
			insert(coordinadora, coordinadoraAnt.get_id());
			resultado = coordinadora.get_id();
		}
		
		return resultado;
		
	}
	
	/**
	 * -1 leaves the object's own id in place; any other value replaces it first. A SQLException is
	 * logged and returned as false.
	 */
	public boolean insert(Coordinadora coordinadora, long _id){
		boolean resultado = true;
		try{
			if (_id != -1){
				coordinadora.set_id(_id);
			}
			Dao<Coordinadora, Long> mdao = getCoordinadoraDao();
			mdao.createOrUpdate(coordinadora);
			System.out.println("Guardando coordinadora " + coordinadora);
		}catch (SQLException e) {
			resultado = false;
			System.err.println("No se pudo insertar el record " + coordinadora.get_id());
		}
		
		return resultado;
	}
	
	/**
	 * Null when no row matches; the empty new instance is returned only if a SQLException is
	 * thrown.
	 */
	public Coordinadora getCoordinadora(long id){
		Coordinadora coordinadora = new Coordinadora();
		try {
			coordinadora = getCoordinadoraRuntimeExceptionDao().queryForFirst(getCoordinadoraDao().queryBuilder().where().like("_id", id).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return coordinadora;
				
	}
	
	public boolean updateFotoPerfil(String user, String imagenperfil){
		boolean resultado = true;
		try {
			UpdateBuilder<Coordinadora, Long> builder = getCoordinadoraDao().updateBuilder();
			builder.updateColumnValue("imagen_perfil", imagenperfil);
			builder.where().eq("userName", user);
			
			System.out.println(builder.prepareStatementString());
			resultado = getCoordinadoraDao().update(builder.prepare())>= 1?true:false;
		} catch (Exception e) {
			resultado = false;
		}
		
		return resultado;
	}
	
	/**
	 * Matches userName exactly as passed, without lowercasing; a missing row or any exception
	 * gives an empty string.
	 */
	public String getFotoPerfil(String user){
		String resultado = "";
		try {
			QueryBuilder<Coordinadora, Long> builder = getCoordinadoraDao().queryBuilder();
			builder.where().eq("userName", user);
			Coordinadora coordinadora = getCoordinadoraDao().queryForFirst(builder.prepare());
			resultado = coordinadora!= null?coordinadora.getImagen_perfil():"";
		} catch (Exception e) {
			resultado = "";
		}
		
		return resultado;
	}

}
