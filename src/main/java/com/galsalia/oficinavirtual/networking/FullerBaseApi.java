package com.galsalia.oficinavirtual.networking;

import android.text.TextUtils;

/**
 * Base URLs of the services used by the app.
 */
public class FullerBaseApi {
    private static final String APP_VERSION = "1.1.1";

    private static final String CONNECTION_PROTOCOL = "https://";

    private static final String HOST = "portal.example";
    private static final String PORT = "";

    public static final String BASE_URL_SOY_FULLERETTE = CONNECTION_PROTOCOL
            + HOST
            + ((TextUtils.isEmpty(PORT))?"":":")
            + "/wsFullerette-1.1.6/rest";

    public static final String BASE_URL_PUSHMATE = "https://s3-us-west-1.amazonaws.com/portal.example";
    public static final String BASE_URL_NOTIFICATIONS = CONNECTION_PROTOCOL
            + HOST;

    public static final String BASE_SERVER_URL = CONNECTION_PROTOCOL
            + HOST
            + ((TextUtils.isEmpty(PORT)) ? "" : ":")
            + "/wsOficinavirtual-" + APP_VERSION
            + "/rest";

}
