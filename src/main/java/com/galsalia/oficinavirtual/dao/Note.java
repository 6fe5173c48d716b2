/*
 * Maps a note as an ORMLite row in the note table and as Gson JSON with snake_case keys such as
 * fecha_creacion. The public constants name the columns, so query code can use the same strings
 * the table uses. The JSON key for user is coordinadora, while its column keeps the field name
 * user. NoteType groups string constants for kinds of note, but noteType is a plain String, so any
 * text can be stored there.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "note")
public class Note {
  /**
   * These values are the column names used by the annotations below; changing one renames the
   * column that this class expects to find in the table.
   */
  public final static String NOTE_ID = "note_id";
  public final static String DETAIL = "detail";
  public final static String CAMPAIGN = "campaign";
  public final static String CREATION_DATE = "creation_date";
  public final static String FISCAL_YEAR = "fiscal_year";
  public final static String NOTE_TYPE = "note_type";
  public final static String NOTE_NO_FULL = "fullerette";

  /**
   * Fixed labels for note kinds; nothing in this class ties them to noteType, so matching relies
   * on exact string equality, accents included, as in "Ubicación".
   */
  public static class NoteType {
    public static final String NOTE = "Nota";

    public static final String WHATSAPP = "Whatsapp";
    public static final String TELEGRAM = "Telegram";
    public static final String SMS = "Mensaje";
    public static final String CALL = "Llamar";
    public static final String LOCATION = "Ubicación";
    public static final String TAKE_PHOTO = "Foto";
  }

  @DatabaseField(generatedId = true)
  private long _id;

  @SerializedName("coordinadora")
  @DatabaseField
  protected String user;

  /**
   * Id read from the JSON key id and kept apart from the local generated _id; the column has no
   * unique constraint, so two rows can share a noteId.
   */
  @SerializedName("id")
  @DatabaseField(columnName = NOTE_ID)
  private long noteId;

  @SerializedName("detalle")
  @DatabaseField(columnName = DETAIL)
  private String detail;

  @SerializedName("fecha_creacion")
  @DatabaseField(columnName = CREATION_DATE)
  private String creationDate;

  @SerializedName("ano_fiscal")
  @DatabaseField(columnName = FISCAL_YEAR)
  private int fiscalYear;

  @SerializedName("campana")
  @DatabaseField(columnName = CAMPAIGN)
  private int campaign;

  @SerializedName("tipo")
  @DatabaseField(columnName = NOTE_TYPE)
  private String noteType;

  /**
   * Stored in a column named by NOTE_NO_FULL; a missing numero_fullerette key leaves 0.
   */
  @SerializedName("numero_fullerette")
  @DatabaseField(columnName = NOTE_NO_FULL)
  private int fullerette;

  public long get_id() {
    return _id;
  }

  public void set_id(long _id) {
    this._id = _id;
  }

  public long getNoteId() {
    return noteId;
  }

  public void setNoteId(long noteId) {
    this.noteId = noteId;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public int getFiscalYear() {
    return fiscalYear;
  }

  public void setFiscalYear(int fiscalYear) {
    this.fiscalYear = fiscalYear;
  }

  public int getCampaign() {
    return campaign;
  }

  public void setCampaign(int campaign) {
    this.campaign = campaign;
  }

  public String getNoteType() {
    return noteType;
  }

  public void setNoteType(String noteType) {
    this.noteType = noteType;
  }

  public int getFullerette() {
    return fullerette;
  }

  public void setFullerette(int fullerette) {
    this.fullerette = fullerette;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  @Override
  public String toString() {
    // One-line dump for logs; null Strings print as 'null', and fullerette is wrapped in quotes
    // even though it is an int.
    return "Note{" +
            "_id=" + _id +
            ", user='" + user + '\'' +
            ", noteId=" + noteId +
            ", detail='" + detail + '\'' +
            ", creationDate='" + creationDate + '\'' +
            ", fiscalYear=" + fiscalYear +
            ", campaign=" + campaign +
            ", noteType='" + noteType + '\'' +
            ", fullerette='" + fullerette + '\'' +
            '}';
  }
}
