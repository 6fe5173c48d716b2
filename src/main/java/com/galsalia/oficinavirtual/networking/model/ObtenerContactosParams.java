/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package com.galsalia.oficinavirtual.networking.model;

public class ObtenerContactosParams {
}
