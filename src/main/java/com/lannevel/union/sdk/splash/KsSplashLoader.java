/*
 * Starts a ks splash load for the slot's unit id with the Application context set by
 * AdUnionTool.init. Unlike the other loaders it takes no timeout, and a SplashCallback routes the
 * answer to the waterfall and the listener.
 */
package com.lannevel.union.sdk.splash;

import com.kwad.sdk.api.KsAdLoader;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

public final class KsSplashLoader {

    private KsSplashLoader() {
    }

    public static void load(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String adIp, boolean allowFallback) {
        KsAdLoader.loadSplashAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new SplashCallback(listener, waterfall, adIp, allowFallback));
    }
}
