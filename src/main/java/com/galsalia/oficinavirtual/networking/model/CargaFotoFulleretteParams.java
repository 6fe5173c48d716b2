package com.galsalia.oficinavirtual.networking.model;

/**
 * Foto de un documento de una fullerette (INE, INEB, Domicilio, Casa): los mismos datos que los de un contrato.
 */
public class CargaFotoFulleretteParams extends CargaArchivosParams {
}
