/*
 * Stand-in for the support library's LocalBroadcastManager: an in-process registry of
 * receivers and their IntentFilters. sendBroadcast finds the receivers whose filter matches
 * the intent and calls their onReceive on the main thread.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mMainHandler;
    private final List<Registration> mRegistrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean removed;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mRegistrations) {
            mRegistrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mRegistrations) {
            for (int i = mRegistrations.size() - 1; i >= 0; i--) {
                Registration r = mRegistrations.get(i);
                if (r.receiver == receiver) {
                    r.removed = true;
                    mRegistrations.remove(i);
                }
            }
        }
    }

    /** Queues the intent for every matching receiver; returns false when none matches. */
    public boolean sendBroadcast(final Intent intent) {
        String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
        final List<Registration> targets = new ArrayList<>();
        synchronized (mRegistrations) {
            for (Registration r : mRegistrations) {
                int match = r.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    targets.add(r);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Registration r : targets) {
                    if (!r.removed) {
                        r.receiver.onReceive(mAppContext, intent);
                    }
                }
            }
        });
        return true;
    }
}
