// Stand-in for App Indexing's AppIndex: its Api name and an AppIndexApi that keeps the actions
// that are under way (started and not yet ended); nothing leaves the device.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        private final List<String> running = new ArrayList<>();

        @Override
        public synchronized void start(GoogleApiClient client, Action action) {
            running.add(action.toString());
        }

        @Override
        public synchronized void end(GoogleApiClient client, Action action) {
            running.remove(action.toString());
        }
    };

    private AppIndex() {
    }
}
