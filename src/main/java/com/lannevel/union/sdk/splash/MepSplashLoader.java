package com.lannevel.union.sdk.splash;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

/**
 * mep has no SDK of its own here: its splash loads through the ADX SDK.
 */
public final class MepSplashLoader {

    private MepSplashLoader() {
    }

    public static void load(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String adIp, long timeout, boolean allowFallback) {
        AdTool.getAdTool().getAdxManager().loadSplashAd("mep", adSlot.getUnitId(), adIp, timeout, new SplashCallback(listener, waterfall, adIp, allowFallback));
    }
}
