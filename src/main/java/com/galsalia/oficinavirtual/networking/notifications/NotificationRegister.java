/*
 * Registration record set once by the constructor, with only getters afterwards; the filtros array
 * is stored and returned by reference, so changes a caller makes to it show through here.
 */
package com.galsalia.oficinavirtual.networking.notifications;

public class NotificationRegister {

    /**
     * @param id_app
     * @param token
     * @param filtroKey
     * @param platform
     * @param filtros
     * @param mac
     */

    public NotificationRegister(int id_app, String token, String filtroKey, String platform, String[] filtros, String mac) {
        this.id_app = id_app;
        this.token = token;
        this.filtroKey = filtroKey;
        this.platform = platform;
        this.filtros = filtros;
        this.mac = mac;
    }

    /**
     * Field names equal the query names of FullerAWSApiInterface's separate-parameter methods
     * (id_app, token, filtroKey, platform, mac); filtros has no counterpart among those
     * parameters.
     */
    private int id_app;
    private String token;
    private String filtroKey;
    private String platform;
    private String [] filtros;
    private String mac;

    public int getId_app() {
        return id_app;
    }

    public String getToken() {
        return token;
    }

    public String getFiltroKey() {
        return filtroKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String[] getFiltros() {
        return filtros;
    }

    public String getMac() {
        return mac;
    }
}
