// Stand-in for the Mintegral (Mbridge) SDK's internal controller singleton (c under its shrunk name), which
// holds the SDK's context and app id. m returns the one instance; d its context (the running
// Application, as the SDK keeps the application context); b the app id given at SDK init, which this
// stand-in never receives (no init here), so it stays null.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public final class c_2 {
    private static c_2 instance;

    private Context context;
    private String appId;

    private c_2() {
    }

    public static synchronized c_2 m() {
        if (instance == null) instance = new c_2();
        return instance;
    }

    public synchronized Context d() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Throwable t) {
                context = null;
            }
        }
        return context;
    }

    public synchronized String b() {
        return appId;
    }
}
