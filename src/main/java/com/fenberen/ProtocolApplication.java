package com.fenberen;

import android.app.Application;

/**
 * Application base of the protocol library: keeps the running application so that helpers
 * without a Context (screen size, library loading, resources) can reach one.
 */
public class ProtocolApplication extends Application {
    private static ProtocolApplication instance;

    public static ProtocolApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
