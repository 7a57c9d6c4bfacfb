/*
 * Runs a splash-ad waterfall over a list of ad sources. Each loadNextSource call takes the first
 * remaining source, copies its position, validity time and cpm onto the shared slot, removes it
 * from the list, and posts a load to the platform loader that matches the source id. The loader
 * gets this object back, so it can call loadNextSource again or ask hasNoMoreSources. loadAdBySdk
 * skips the list and loads one platform directly. The other callbacks are empty, and handleError
 * always returns false.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.splash.GdtSplashLoader;
import com.lannevel.union.sdk.splash.GmSplashLoader;
import com.lannevel.union.sdk.splash.KsSplashLoader;
import com.lannevel.union.sdk.splash.MepSplashLoader;
import com.lannevel.union.sdk.splash.NoahSplashLoader;
import com.lannevel.union.sdk.splash.SmbSplashLoader;
import com.lannevel.union.sdk.splash.SspSplashLoader;
import com.lannevel.union.sdk.splash.TtSplashLoader;

import java.util.List;

public final class SplashWaterfall implements WaterfallLoader {
    UnionAdSlot adSlot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Used from the front and shrunk in place by loadNextSource, so the caller's list loses one
     * entry per step.
     */
    private List<AdSetting.Data.As.Wf.So> adSources;
    long timeout;
    private Handler mainHandler;
    /**
     * Set to true in the constructor, never changed here, and passed to every loader call.
     */
    boolean allowFallback;

    public SplashWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adSources, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.adSources = adSources;
        this.allowFallback = true;
        this.timeout = timeout;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNextSource(String adIp) {
        // If the slot, listener or list is missing, or the list is empty, the call returns without
        // loading anything and without calling the listener.
        if (adSlot != null && listener != null && adSources != null && adSources.size() != 0) {
            // The id and si are read into locals before remove(0), because the posted task runs
            // later, after the entry has left the list.
            final String id = adSources.get(0).getId();
            final String si = adSources.get(0).getSi();
            adSlot.setAdCount(1);
            // The position is turned into a string by concatenation, so a pos of 3 becomes "3".
            adSlot.setWf_sort(adSources.get(0).getPos() + "");
            adSlot.setWf_switch("1");
            adSlot.setValid_time(adSources.get(0).getVt());
            adSlot.setCpm(adSources.get(0).getCpm());
            // Removing the head means the next call moves on to the following source. For example,
            // a three-entry list gives three loads, then hasNoMoreSources returns true.
            adSources.remove(0);
            // The constructor always creates the handler; this check only recreates it if it is
            // somehow null.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The source's platform id picks the loader, run on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The source's si becomes the unit id. The app id comes from AdUnionTool and
                    // is keyed by the same platform id.
                    adSlot.setUnitId(si);
                    if ("gdt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("tt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("ks".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        // The ks loader takes no timeout argument, unlike the other platforms.
                        KsSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, allowFallback);
                    } else if ("noah".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("ssp".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("smb".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("gm".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gm"));
                        GmSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    } else if ("mep".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("mep"));
                        MepSplashLoader.load(adSlot, listener, SplashWaterfall.this, adIp, timeout, allowFallback);
                    }
                }
            });


        }
    }

    @Override
    public void loadAdBySdk(String sdkType, String adIp) {
        // Runs on the calling thread instead of posting to the main handler, and passes null as
        // the waterfall to each loader.
        if (adSlot != null && listener != null) {
            adSlot.setAdCount(1);
            if ("__sdk__gdt".equals(sdkType)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // The unit id comes from the adx manager, looked up by slot id and platform.
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                GdtSplashLoader.load(adSlot, listener, null, adIp, timeout, allowFallback);
            } else if ("__sdk__ks".equals(sdkType)) {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
                KsSplashLoader.load(adSlot, listener, null, adIp, allowFallback);
            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtSplashLoader.load(adSlot, listener, null, adIp, timeout, allowFallback);
            }
        }
    }
    @Override
    public boolean hasNoMoreSources() {
        // Uses the same guard as loadNextSource, so this returns true exactly when a call to
        // loadNextSource would do nothing.
        if (adSlot != null && listener != null && adSources != null && adSources.size() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleError(int code, String msg) {
        // Always false, whatever the code or message.
        return false;
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onRewardVerify(List<String> list, UnionRewardVideoAd ad) {

    }

    @Override
    public void onAdLoaded(Object ad) {
    }

    @Override
    public void onAdDismissed() {
    }
}
