/*
 * Registers the device for push notifications on behalf of a coordinator, on the IntentService
 * worker thread. onHandleIntent passes the coordinator id to registerCurrentDevice, which acts
 * only when GcmHandler holds no registration id or an expired one. The new id is sent to the
 * notification API as Gson JSON, and the outcome goes out as a local broadcast with action
 * ACTION_REGISTER_GCM_DEVICE and a boolean EXTRA_SIGN_UP_SUCCESSFUL.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiInterface;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiSingleton;
import com.galsalia.oficinavirtual.networking.notifications.NotificationRegister;
import com.galsalia.oficinavirtual.utils.Utils;

import java.io.IOException;

public class RegisterGCMService extends IntentService {
    private static final String SERVICE_NAME =
            RegisterGCMService.class.getSimpleName();
    private static final String LOG_TAG = RegisterGCMService.SERVICE_NAME;

    private static final String PLATFORM_ANDROID = "android";

    /**
     * App identifiers sent to the notification API; registration in this class always sends
     * APP_ID_OFICINA_VIRTUAL.
     */
    private static final int APP_ID_SOY_FULLERETTE = 1;
    private static final int APP_ID_OFICINA_VIRTUAL = 2;

    public static final String ACTION_REGISTER_GCM_DEVICE =
            "ACTION_REGISTER_GCM_DEVICE";

    public static final String EXTRA_COORDINATOR_ID = "EXTRA_COORDINATOR_ID";

    public static final String EXTRA_SIGN_UP_SUCCESSFUL = "EXTRA_SIGN_UP_SUCCESSFUL";

    public RegisterGCMService() {
        super(RegisterGCMService.SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extra yields the default -1, so the intent is ignored without any broadcast.
        long coordinatorId = intent.getLongExtra(EXTRA_COORDINATOR_ID, -1);
        if (coordinatorId != -1) this.registerCurrentDevice(coordinatorId);
    }

    private void registerCurrentDevice(long coordinatorID) {
        FullerAWSApiInterface fullerAWSApiInterface =
                FullerAWSApiSingleton.getApiInterfaceInstance(this);
        GcmHandler gcmHandler = new GcmHandler(this);

        // With a stored, unexpired id nothing is re-registered and no broadcast is sent, so
        // listeners must not wait for one.
        if (TextUtils.isEmpty(gcmHandler.getRegistrationId()) || gcmHandler.isRegistrationExpired()) {

            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(this);
            Intent updateIntent = new Intent();
            updateIntent.setAction(ACTION_REGISTER_GCM_DEVICE);

            String registrationId;
            try {
                registrationId = gcmHandler.register();
            } catch (IOException e) {
                // A failed GCM registration reports failure and returns before the API call, so
                // the server never receives an empty id.
                updateIntent.putExtra(EXTRA_SIGN_UP_SUCCESSFUL, false);
                localBroadcastManager.sendBroadcast(updateIntent);
                return;
            }
            Gson gson = new Gson();
            // The coordinator id travels as a string, for example 42 becomes "42"; the fifth field
            // is left null.
            NotificationRegister notificationRegister = new NotificationRegister(
                    APP_ID_OFICINA_VIRTUAL,
                    registrationId,
                    Long.toString(coordinatorID),
                    PLATFORM_ANDROID,
                    null,
                    Utils.getIMEI(this));
            try {
                fullerAWSApiInterface.registerDevice(gson.toJson(notificationRegister));
                updateIntent.putExtra(EXTRA_SIGN_UP_SUCCESSFUL, true);
                localBroadcastManager.sendBroadcast(updateIntent);
            } catch (Exception e) {
                updateIntent.putExtra(EXTRA_SIGN_UP_SUCCESSFUL, false);
                localBroadcastManager.sendBroadcast(updateIntent);
            }
        }
    }
}
