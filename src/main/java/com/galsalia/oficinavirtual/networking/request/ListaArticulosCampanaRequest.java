/*
 * Declares an empty class with no fields or methods.
 */
package com.galsalia.oficinavirtual.networking.request;

public class ListaArticulosCampanaRequest {
}
