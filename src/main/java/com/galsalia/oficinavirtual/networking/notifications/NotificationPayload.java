/*
 * Top-level payload wrapper whose android entry holds the Notification to show.
 */
package com.galsalia.oficinavirtual.networking.notifications;

public class NotificationPayload {

    private Notification android;

    public NotificationPayload() {
    }

    public Notification getAndroid() {
        return android;
    }
}
