/*
 * Login request body holding credentials, a session token and a push token, plus the device,
 * operating system, model and app version strings. All fields are public and have no
 * @SerializedName, so under default Gson naming the Java field names are the JSON keys.
 */
package com.galsalia.oficinavirtual.networking.model;

public class LoginParams {
    public String coordinadora;
    public String password;
    public String tokenSession;
    public String tokenPush;

    public String device;
    public String so;
    public String model;
    public String versionApp;

    public void setCoordinadora(String coordinadora) {
        this.coordinadora = coordinadora;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTokenPush(String tokenPush) {
        this.tokenPush = tokenPush;
    }

    public void setTokenSession(String tokenSession) {
        this.tokenSession = tokenSession;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The setter is named setSO but writes the lowercase field so, and so is also the JSON key.
     */
    public void setSO(String so) {
        this.so = so;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }
}
