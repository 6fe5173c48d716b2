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

    /**
     * These constants are computed once, when the class loads, so SERVER_PROPERTY must be set
     * before then to affect them.
     */
    public static final String BASE_URL_SOY_FULLERETTE = url(CONNECTION_PROTOCOL
            + HOST
            + ((TextUtils.isEmpty(PORT))?"":":")
            + "/wsFullerette-1.1.6/rest");

    public static final String BASE_URL_PUSHMATE = url("https://s3-us-west-1.amazonaws.com/portal.example");
    public static final String BASE_URL_NOTIFICATIONS = url(CONNECTION_PROTOCOL
            + HOST);

    public static final String BASE_SERVER_URL = url(CONNECTION_PROTOCOL
            + HOST
            + ((TextUtils.isEmpty(PORT)) ? "" : ":")
            + "/wsOficinavirtual-" + APP_VERSION
            + "/rest");

    /**
     * System property with the address ("http://host:port") of the server that answers every
     * service of the app; unset, each service keeps its own host.
     */
    public static final String SERVER_PROPERTY = "oficinavirtual.server";

    /**
     * The address of a service, on the server that SERVER_PROPERTY names when it is set.
     */
    public static String url(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return address;
        }
        int path = address.indexOf('/', address.indexOf("://") + 3);
        return server + (path < 0 ? "" : address.substring(path));
    }

}
