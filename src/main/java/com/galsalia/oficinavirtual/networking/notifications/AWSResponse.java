/*
 * Reply of the push-registration endpoints: success and mensaje are read into string fields by
 * name, so success arrives as text, not as a boolean.
 */
package com.galsalia.oficinavirtual.networking.notifications;

import com.google.gson.annotations.SerializedName;

public class AWSResponse {

    @SerializedName("success")
    private String mSuccess;

    @SerializedName("mensaje")
    private String mMessage;

    public String getSuccess() {
        return mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }
}
