/*
 * Stand-in for the gdt ad SDK (see stubs/standin/AdPlayer.java): the app of an app ad.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppInfo {
    private final String appName;

    NativeUnifiedADAppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
