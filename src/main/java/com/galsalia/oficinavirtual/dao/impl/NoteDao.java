package com.galsalia.oficinavirtual.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.galsalia.oficinavirtual.dao.DatabaseHelper;
import com.galsalia.oficinavirtual.dao.Note;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for Note rows. The plain DAO handle is static and shared; the runtime-exception DAO is
 * cached per instance.
 */
public class NoteDao extends DatabaseHelper {

	private static Dao<Note, Long> noteDao;
	private RuntimeExceptionDao<Note, Long> runtimeNoteDao;

	public NoteDao(Context context) {
		super(context);
	}

	private Dao<Note, Long> getInstanceNoteDao() throws SQLException {
		if (noteDao == null) {
			noteDao = getDao(Note.class);
		}
		return noteDao;
	}

	private RuntimeExceptionDao<Note, Long> getInstanceRuntimeNoteDao() {
		if (runtimeNoteDao == null) {
			runtimeNoteDao = getRuntimeExceptionDao(Note.class);
		}
		return runtimeNoteDao;
	}

	public String[] getHistoryTypesByUse() {
		String[] types = { "Llamar", "Mensaje", "Whatsapp", "Foto" };
		return types;
	}

	public String[] getHistoryTypesByLimit() {
		String[] types = { "Foto" };
		return types;
	}

	public String[] getHistoryTypesByBajas() {
		String[] types = { "Llamar", "Mensaje", "Whatsapp" };
		return types;
	}

	/**
	 * Permite obtener una colección de acciones según el parámetro enviado
	 * 
	 * @param fullerette
	 *            número del folleto
	 * @return lista de notas
	 * */
	public List<Note> getHistoryByCampaign(String fullerette) {

		List<Note> cursos = null;
		try {
			QueryBuilder<Note, Long> qb = getInstanceNoteDao().queryBuilder();
			// LIKE without wildcards matches only the note type "Nota" (case-insensitively in
			// SQLite), so this returns every other type. Returns null on SQLException.
			qb.where().eq("fullerette", fullerette).and().not().like("note_type", "Nota");

			// Ordeno por campaña
			qb.orderBy("campaign", false);
			System.out.println("Buscando hitorial " + qb.prepareStatementString());

			cursos = getInstanceNoteDao().query(qb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursos;
	}

	/**
	 * Permite obtener una colección de notas según el usuario
	 * 
	 * @param notesUsuar
	 *            ID de usuario para la sensación
	 * @return lista de notas por usuario
	 * */

	public List<Note> getListByUser(String notesUsuar) {
		// Unlike the campaign queries, an error here yields an empty list, not null.
		List<Note> cursos = new ArrayList<Note>();
		try {

			QueryBuilder<Note, Long> qb = getInstanceNoteDao().queryBuilder();
			qb.where().eq("user", notesUsuar);

			cursos = getInstanceNoteDao().query(qb.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursos;
	}

	/**
	 * Permite obtener una colección de acciones según el parámetro enviado
	 * 
	 * @param fullerette
	 *            número del folleto
	 * @return lista de notas
	 * */
	public List<Note> getNotesByCampaign(String fullerette) {

		List<Note> cursos = null;
		try {
			QueryBuilder<Note, Long> qb = getInstanceNoteDao().queryBuilder();
			// Counterpart of getHistoryByCampaign: only "Nota" entries.
			qb.where().eq("fullerette", fullerette).and().like("note_type", "Nota");

			// Ordeno por campaña
			qb.orderBy("campaign", false);
			System.out.println("Buscando notas " + qb.prepareStatementString());

			cursos = getInstanceNoteDao().query(qb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursos;
	}

	/**
	 * Permite borrar notas según el usuario
	 * 
	 * @param user
	 *            ID de usuario para la sensación
	 * @return cantidad de notas borradas
	 * */

	public int deleteAllNotes(String user) {
		// 0 is returned both on error and when the user had no notes.
		int cursos = 0;
		try {
			DeleteBuilder<Note, Long> deleteBuilder = getInstanceNoteDao().deleteBuilder();
			deleteBuilder.where().eq("user", user);
			cursos = getInstanceNoteDao().delete(deleteBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursos;
	}

	/**
	 * Permite insertar un nuevo registro de notas
	 * 
	 * 
	 * @param note
	 *            nota a insertar
	 * @return true: si se insertó. False: sin no se insertó
	 * */
	public boolean insert(Note note, int folleto, String userName) {
		boolean result = true;
		int id;
		try {

			// The note is changed in place before the duplicate check, so both the check and the
			// stored row use these values.
			note.setFullerette(folleto);
			note.setUser(userName);

			Note insertOrUpdate = exist(note, userName);

			// An existing duplicate counts as success and is left as it is. The incoming note's
			// other fields are not written.
			if (insertOrUpdate != null) {
				return result;
			} else {
				System.out.println("Save note " + note);
				id = getInstanceNoteDao().create(note);

				if (id > 0) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	public boolean update(Note oNote) {
		boolean result = false;
		int id;
		try {
			id = getInstanceNoteDao().update(oNote);

			if (id > 0) {
				result = true;
			} else {
				result = false;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean delete(Note oNote) {
		boolean result = false;
		int id;
		try {
			id = getInstanceNoteDao().delete(oNote);

			if (id > 0) {
				result = true;
			} else {
				result = false;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A note counts as already stored when creation date, fullerette, note type and user all
	 * match. Any exception is swallowed and reads as "not found".
	 */
	public Note exist(Note note, String userName) {
		Note historial = null;
		try {

			QueryBuilder<Note, Long> qb = getInstanceNoteDao().queryBuilder();
			qb.where().eq("creation_date", note.getCreationDate()).and().eq("fullerette", note.getFullerette()).and().eq("NOTE_TYPE", note.getNoteType()).and()
					.eq("user", userName);
			historial = getInstanceRuntimeNoteDao().queryForFirst(qb.prepare());

		} catch (Exception e) {
		}
		return historial;
	}

	public synchronized boolean saveList(List<Note> data, String user, boolean isPrimeraCarga) {
		boolean success = true;

		if (data != null) {

			boolean error = false;

			// A first load clears all of the user's notes, even when the list is empty. Each item
			// keeps its own fullerette and gets the given user.
			if (isPrimeraCarga) {
				deleteAllNotes(user);
			}
			for (Note item : data) {
				try {
					if (!this.insert(item, item.getFullerette(), user)) {
						error = true;
					}
				} catch (Exception e) {
					error = true;
				}
			}

			if (error) {
				success = false;
			} else {
				success = true;
			}

		}

		return success;
	}
}
