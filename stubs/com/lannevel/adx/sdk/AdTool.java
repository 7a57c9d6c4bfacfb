/*
 * Stand-in for the ADX SDK (see stubs/standin/AdPlayer.java): its entry point, which the app
 * initialises with its context and the configuration that in reality the ADX server sends.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

public final class AdTool {
    private static final AdTool adTool = new AdTool();

    private Context context;
    private AdxManager adxManager;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context, AdSetting setting) {
        this.context = context.getApplicationContext();
        adxManager = new AdxManager(this.context, setting);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
