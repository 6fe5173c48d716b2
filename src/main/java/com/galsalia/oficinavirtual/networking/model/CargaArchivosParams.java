/*
 * Mutable holder for a document upload: the file as a Retrofit TypedFile, plus the document type,
 * fullerette number, zone, contract id, contract name, reference and contract type that describe
 * it. Each field is a plain getter and setter pair with no checks, and it carries no Gson
 * annotations. A field left unset stays null, or zero for the numbers.
 */
package com.galsalia.oficinavirtual.networking.model;

import retrofit.mime.TypedFile;

public class CargaArchivosParams {

    /**
     * Retrofit's TypedFile pairs the file with a MIME type for multipart sending; it is null until
     * setFile is called.
     */
    private TypedFile file;
    private String tipoDocumento;
    private String numFullerette;
    private int zona;
    /**
     * Kept as a long, while zona and tipoContrato are ints, so ids beyond the int range still fit.
     */
    private long contratoId;
    private String nombreContrato;
    private String referencia;
    private int tipoContrato;


    public TypedFile getFile() {
        return file;
    }

    public void setFile(TypedFile file) {
        this.file = file;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNumFullerette() {
        return numFullerette;
    }

    public void setNumFullerette(String numFullerette) {
        this.numFullerette = numFullerette;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public long getContratoId() {
        return contratoId;
    }

    public void setContratoId(long contratoId) {
        this.contratoId = contratoId;
    }

    public String getNombreContrato() {
        return nombreContrato;
    }

    public void setNombreContrato(String nombreContrato) {
        this.nombreContrato = nombreContrato;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(int tipoContrato) {
        this.tipoContrato = tipoContrato;
    }
}
