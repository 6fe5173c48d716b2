/*
 * Common base for responses: JSON tipo is read into an int status code and mensaje into a message,
 * both read-only.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class BaseRequestResponse {

    @SerializedName("tipo")
    private int httpCode;

    @SerializedName("mensaje")
    private String message;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }
}
