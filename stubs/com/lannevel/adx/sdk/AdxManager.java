/*
 * Stand-in for the ADX SDK (see stubs/standin/AdPlayer.java): its manager. It reads unit ids from
 * the configuration, loads draw and splash ads, and keeps and logs each event reported to it.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdPlayer;

public class AdxManager {
    private static final int ERROR_NO_AD = 204;

    private final Context context;
    private final AdSetting setting;
    private final List<Map<String, String>> reports = new ArrayList<>();

    AdxManager(Context context, AdSetting setting) {
        this.context = context;
        this.setting = setting;
    }

    private AdSetting.Data.As slot(Long slotId) {
        for (AdSetting.Data.As as : setting.data.as) {
            if (as.id.equals(slotId)) {
                return as;
            }
        }
        return null;
    }

    /**
     * The unit id of the slot's source on that platform, or "" when it has none.
     */
    public String getAdUnitId(Long slotId, String platform) {
        AdSetting.Data.As as = slot(slotId);
        if (as != null) {
            for (AdSetting.Data.As.Wf.So so : as.wf.so) {
                if (so.getId().equals(platform)) {
                    return so.getSi();
                }
            }
        }
        return "";
    }

    /**
     * A new ad of the slot's own ADX draw ad, on the slot's "adx" unit.
     */
    public void loadDrawVideoAd(Long slotId, LoadListener<LiquidDrawVideoAd> listener) {
        AdSetting.Data.As as = slot(slotId);
        if (as == null || as.drawAd == null) {
            listener.onError(ERROR_NO_AD, "no draw ad for slot " + slotId);
            return;
        }
        String unitId = getAdUnitId(slotId, "adx");
        AdPlayer.answer(unitId, new LiquidDrawVideoAd(context, unitId, as.drawAd), listener);
    }

    /**
     * A splash of a platform served through the ADX; the splash is its view, a label naming the
     * platform, unit and ad server. The answer comes at once, within any timeout.
     */
    public void loadSplashAd(String platform, String unitId, String adIp, long timeout, LoadListener<View> listener) {
        AdPlayer.answer(unitId, AdPlayer.label(context, platform + " splash " + unitId + " @" + adIp), listener);
    }

    public void report(Map<String, String> event) {
        reports.add(event);
        Log.i("AdxManager", "report " + event);
    }

    public List<Map<String, String>> getReports() {
        return reports;
    }

    public interface LoadListener<T> extends AdPlayer.LoadListener<T> {
    }
}
