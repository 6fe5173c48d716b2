/*
 * Mutable holder for an address-photo upload: the file as a TypedFile and the address description
 * as a String, both null until set.
 */
package com.galsalia.oficinavirtual.networking.model;

import retrofit.mime.TypedFile;

public class CargaFotoDomiciliosParams {

    private TypedFile file;
    private String direccionDTO;

     public TypedFile getFile() {
        return file;
    }

    public void setFile(TypedFile file) {
        this.file = file;
    }

    public String getDireccionDTO() {
        return direccionDTO;
    }

    public void setDireccionDTO(String direccionDTO) {
        this.direccionDTO = direccionDTO;
    }
}
