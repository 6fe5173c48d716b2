/*
 * Empty request body with no fields, which Gson writes as an empty JSON object.
 */
package com.galsalia.oficinavirtual.networking.model;

public class FolletosParams {
}
