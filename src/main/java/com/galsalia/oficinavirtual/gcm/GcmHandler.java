package com.galsalia.oficinavirtual.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galsalia.oficinavirtual.R;

import java.io.IOException;

/**
 * <p>
 * Handles the device registration on GCM and keeps the registration ID and its expiration time
 * in the default SharedPreferences.
 * </p>
 */
public class GcmHandler {
    private static final String TAG = GcmHandler.class.getSimpleName();

    private static final String PREF_KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String PREF_KEY_GCM_REGISTRATION_EXPIRATION_TIME = "gcm_registration_expiration_time";

    private static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7; // Registration expires in 1 week

    private final Context mAppContext;
    private final SharedPreferences mPreferences;

    public GcmHandler(final Context context) {
        mAppContext = context.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return Application's {@code Context} obtained from the one passed to the constructor
     */
    public Context getContext() {
        return mAppContext;
    }

    /**
     * Gets the stored registration ID for the application on the GCM service. If none is stored,
     * registers the device on GCM and stores the new ID.
     *
     * @return the registration ID
     * @throws IOException If the registration on GCM fails.
     */
    public String register() throws IOException {
        String id = "" ;
        if (getRegistrationId().length() > 0 && !isRegistrationExpired()) {
            id = getRegistrationId();
        } else {
            final Context context = mAppContext;
            final String senderId = context.getString(R.string.gcm_sender_id_prod);
            final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            try {
                final String registrationId = gcm.register(senderId);
                onSuccessfulRegistration(context, registrationId);
                id = registrationId;
            } catch (IOException e) {
                throw e;
            } finally {
                gcm.close();
            }
        }

        return id;
    }

    /**
     * Clears the stored registration identifier.
     */
    public void unregister() {
        final String id = getRegistrationIdOnPreferences();
        if (id.length() != 0) {
            onSuccessfulUnregistration();
        }
    }

    /**
     * @return the stored GCM Registration Id or an empty string if none is stored.
     */
    public String getRegistrationId() {
        final String regId = getRegistrationIdOnPreferences();
        return regId.length() == 0 ? "" : regId;
    }

    /**
     * @return <code>true</code> if the current GCM Registration Id is expired; <code>false</code> otherwise
     */
    public boolean isRegistrationExpired() {
        final long expirationTime = mPreferences.getLong(PREF_KEY_GCM_REGISTRATION_EXPIRATION_TIME, -1);
        final long now = System.currentTimeMillis();
        return now > expirationTime;
    }

    /**
     * Called upon successful registration on GCM. <br>
     * The following local state will be stored: <br>
     * 1. The registration ID <br>
     * 2. The registration's expiration time
     */
    private void onSuccessfulRegistration(final Context context, final String regId) {
        // Store expiration time in preferences
        final long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        final SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PREF_KEY_GCM_REGISTRATION_EXPIRATION_TIME, expirationTime);
        editor.putString(PREF_KEY_GCM_REGISTRATION_ID, regId);
        editor.apply();
    }

    /**
     * Called upon unregistration. <br>
     * The following local state will be reset: <br>
     * 1. The registration ID <br>
     * 2. The registration's expiration time
     */
    private void onSuccessfulUnregistration() {
        final SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PREF_KEY_GCM_REGISTRATION_EXPIRATION_TIME, -1);
        editor.putString(PREF_KEY_GCM_REGISTRATION_ID, "");
        editor.apply();
    }

    /**
     * @return the stored Registration ID from the SharedPreferences as a {@code String}
     */
    private String getRegistrationIdOnPreferences() {
        return mPreferences.getString(PREF_KEY_GCM_REGISTRATION_ID, "");
    }
}
