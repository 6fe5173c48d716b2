/*
 * Registers the device for push notifications without a UI of its own. When the host activity is
 * first created, the fragment starts a background task that gets a GCM registration id and sends
 * it to the AWS notifications API as JSON. The JSON carries the session coordinadora's user name
 * and the device IMEI. The host activity must implement Callback, which receives success or
 * failure when the task ends.
 */
package com.galsalia.oficinavirtual.fragments.worker;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiInterface;
import com.galsalia.oficinavirtual.networking.notifications.FullerAWSApiSingleton;
import com.galsalia.oficinavirtual.networking.notifications.NotificationRegister;
import com.galsalia.oficinavirtual.utils.BuildVersionUtils;
import com.galsalia.oficinavirtual.utils.Utils;

import java.io.IOException;

/**
 * Worker fragment that registers the device on the AWS notifications API
 */
public class AWSRegisterWorkerFragment extends Fragment {
    /**
     * Callback that communicates the result of the registration
     */
    public interface Callback {
        public void onRegistrationSuccessful();

        public void onRegistrationUnSuccessful();
    }

    private static final int APP_ID_SOY_FULLERETTE = 1;
    private static final int APP_ID_OFICINA_VIRTUAL = 2;
    private static final String PLATFORM_ANDROID = "android";

    /**
     * Set in onAttach and cleared in onDetach, so it is null while no activity is attached.
     */
    private Callback mCallback;
    private RegisterWorkerTask mRegisterWorkerTask;

    /**
     * Creates a new instance of this fragment
     */
    public static AWSRegisterWorkerFragment newInstance() {
        return new AWSRegisterWorkerFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast is checked at attach time, so a host without Callback fails at once with a
            // message naming the activity.
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName()
                    + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved state means the activity is being recreated, so registration is not repeated.
        if (savedInstanceState == null) {
            // Upon first instantiation, register the device
            registerDevice();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a task that finishes later from calling into a detached
        // activity.
        mCallback = null;
    }

    /**
     * Registers the device in the AWS notifications API, cancelling any registration still running
     */
    public void registerDevice() {
        // Only a task still running is cancelled, so there is at most one registration in progress
        // at a time.
        if (mRegisterWorkerTask != null && mRegisterWorkerTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRegisterWorkerTask.cancel(true);
        }

        mRegisterWorkerTask = new RegisterWorkerTask(getActivity());
        // On Honeycomb and later, execute runs tasks one at a time, so the thread pool is
        // requested explicitly.
        if (BuildVersionUtils.isHoneycombOrUp()) {
            mRegisterWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            mRegisterWorkerTask.execute();
        }
    }

    /**
     * AsyncTask that registers the device on the AWS notifications API and reports the result to the callback
     */
    public class RegisterWorkerTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The activity captured when the task is created, used for the API instance, GCM and the
         * IMEI.
         */
        private Context mContext;

        public RegisterWorkerTask(final Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 1. Get Interface instance
            final FullerAWSApiInterface fullerAWSApiInterface = FullerAWSApiSingleton.getApiInterfaceInstance(mContext);
            final GcmHandler gcmHandler = new GcmHandler(mContext);
            final String deviceId;

            // 2. Obtain the GCM registration Id
            try {
                // A GCM IOException ends the task early with false, and no request reaches the
                // API.
                deviceId = gcmHandler.register();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // 3. Obtain the Coordinadora information from the SessionBean
            final SessionBean sessionBean = SessionBean.getInstance();
            final Coordinadora coordinadora = sessionBean.getCoordinadoraInSession();

            // 4. Register the Device
            final Gson gson = new Gson();
            final NotificationRegister notificationRegister = new NotificationRegister(
                    APP_ID_OFICINA_VIRTUAL,
                    deviceId,
                    coordinadora.getUserName(),
                    PLATFORM_ANDROID,
                    null,
                    Utils.getIMEI(mContext)
            );

            boolean result = false;
            try {
                // Any exception from the API call counts as failure; the call returning without
                // one counts as success.
                fullerAWSApiInterface.registerDevice(gson.toJson(notificationRegister));
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The null check skips reporting when the activity detached while the task ran;
            // otherwise the Boolean result picks which callback method runs.
            if (mCallback != null) {
                if (result) {
                    mCallback.onRegistrationSuccessful();
                } else {
                    mCallback.onRegistrationUnSuccessful();
                }
            }
        }
    }
}
