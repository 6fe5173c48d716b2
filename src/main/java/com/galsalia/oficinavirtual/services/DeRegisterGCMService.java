package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiInterface;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiSingleton;
import com.galsalia.oficinavirtual.networking.notifications.NotificationRegister;
import com.galsalia.oficinavirtual.utils.Utils;

public class DeRegisterGCMService extends IntentService {

    /**
     * Constructor
     */
    public DeRegisterGCMService() {
        super(SERVICE_NAME);
    }

    private static final String SERVICE_NAME = DeRegisterGCMService.class.getSimpleName();

    private static final String PLATFORM_ANDROID = "android";

    private static final int APP_ID_SOY_FULLERETTE = 1;
    private static final int APP_ID_OFICINA_VIRTUAL = 2;
    public static final String EXTRA_COORDINATOR_ID = "EXTRA_COORDINATOR_ID";


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        long coordinatorID = intent.getLongExtra(EXTRA_COORDINATOR_ID, -1);
        if(coordinatorID != -1) {
            deRegisterCurrentDevice(coordinatorID);
        }
    }

    private void deRegisterCurrentDevice(final long coordinatorID) {
        FullerAWSApiInterface apiInterface = FullerAWSApiSingleton.getApiInterfaceInstance(getApplicationContext());
        GcmHandler gcmHandler = new GcmHandler(getApplicationContext());

        String regID = gcmHandler.getRegistrationId();
        String[] token = null;
        Gson gson = new Gson();
        NotificationRegister notificationRegister = new NotificationRegister(APP_ID_OFICINA_VIRTUAL, regID,
                Long.toString(coordinatorID), PLATFORM_ANDROID, /*authToken*/ token,  Utils.getIMEI(getApplicationContext()));

        try {
            apiInterface.deRegisterDevice(gson.toJson(notificationRegister));
            gcmHandler.unregister();
        } catch (Exception e) {
        }

    }


}
