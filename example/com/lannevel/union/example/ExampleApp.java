package com.lannevel.union.example;

import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An app that shows ads: it starts both SDKs when it starts.
 */
public class ExampleApp extends Application {
    static final Long SPLASH_SLOT_ID = 7001L;
    static final List<AdSetting.Data.As.Wf.So> SPLASH_SOURCES = Arrays.asList(
            new AdSetting.Data.As.Wf.So("tt", "", 1, 1800000, "15.0"),
            new AdSetting.Data.As.Wf.So("gdt", "gdt-splash-42", 2, 1800000, "12.5"));

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "5001001");
        appIds.put("gdt", "1100200300");
        AdUnionTool.getAdTool().init(this, appIds);
        // In a real app this configuration comes from the ADX server. The first source has no unit.
        AdSetting setting = new AdSetting();
        setting.data.as.add(new AdSetting.Data.As(SPLASH_SLOT_ID, new AdSetting.Data.As.Wf(SPLASH_SOURCES), null));
        AdTool.getAdTool().init(this, setting);
    }
}
