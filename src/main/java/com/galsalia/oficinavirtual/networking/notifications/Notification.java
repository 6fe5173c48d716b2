/*
 * Android part of a push payload: alert, icon, title and sound plus a vibrate flag, all read-only;
 * when deserialized without a vibrate key the primitive stays false.
 */
package com.galsalia.oficinavirtual.networking.notifications;

public class Notification {

    private String alert;

    private String icon;

    private String title;

    private String sound;

    private boolean vibrate;

    public Notification() {
    }

    public String getIcon() {

        return icon;
    }

    public String getTitle() {

        return title;
    }

    public String getSound() {

        return sound;
    }

    public String getAlert() {

        return alert;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
