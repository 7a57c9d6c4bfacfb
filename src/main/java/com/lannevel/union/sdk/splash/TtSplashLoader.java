/*
 * Starts a tt splash load for the slot's unit id with the given timeout, using the Application
 * context set by AdUnionTool.init, and gives the answer to a SplashCallback that passes it to the
 * waterfall and the listener.
 */
package com.lannevel.union.sdk.splash;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

public final class TtSplashLoader {

    private TtSplashLoader() {
    }

    public static void load(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String adIp, long timeout, boolean allowFallback) {
        TTAdLoader.loadSplashAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), timeout, new SplashCallback(listener, waterfall, adIp, allowFallback));
    }
}
