package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point: the app calls init once with its Application and its app id on each
 * platform ("tt", "ks", "gdt", ...). The app initialises the ADX SDK itself.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();

    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public void init(Application application, Map<String, String> platformAppIds) {
        context = application;
        appIds.putAll(platformAppIds);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(String platform) {
        return appIds.get(platform);
    }
}
