/*
 * Declares a Retrofit call that fills the "accountsid" path segment from accountSid and sends
 * From, To and Url as form fields.
 */
package com.galsalia.oficinavirtual.pojo;

import retrofit.http.Field;
import retrofit.http.Path;

public interface RespuestaBase {
    Error makeCall(@Path("accountsid") String accountSid,
                               @Field("From") String from,
                               @Field("To") String to, @Field("Url") String url);
}
