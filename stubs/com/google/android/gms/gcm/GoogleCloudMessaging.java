// Stand-in for Google Play services' GoogleCloudMessaging: the registration id is made on this
// device (a random UUID kept in the app's SharedPreferences, one per sender) instead of by Google's servers.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String PREFS = "gcm_registrations";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        StringBuilder key = new StringBuilder();
        for (String senderId : senderIds) {
            if (senderId == null || senderId.length() == 0) {
                throw new IOException("INVALID_SENDER");
            }
            key.append(key.length() == 0 ? "" : ",").append(senderId);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key.toString(), null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key.toString(), id).commit();
        }
        return id;
    }

    /** The kind of a received push intent; an intent without one is a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public void close() {
    }
}
