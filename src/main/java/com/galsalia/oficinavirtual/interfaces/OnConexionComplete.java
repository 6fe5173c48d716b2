package com.galsalia.oficinavirtual.interfaces;

/**
 * Interfaz del listener para realizar conexiones.
 */
public interface OnConexionComplete {

    /**
     * Se llama en el caso de no haber errores en la conexión y se obtenga el objeto pedido.
     *
     * @param classType Tipo del objeto Response.
     * @param response Objeto response para casting.
     */
    void onConexionCompleted(int classType, Object response) throws NullPointerException;

    /**
     * Se llama en el caso de un error en la conexion o no se obtenga el objeto pedido.
     *
     * @param classType Tipo del objeto Response.
     */
    void onConexionFailed(int classType, String message) throws NullPointerException;
}
