package com.lannevel.union.sdk.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.kwad.sdk.api.KsAdLoader;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;
import com.qq.e.ads.nativ.GdtAdLoader;

/**
 * What every splash loader does with its load's answer. A loaded splash goes to the waterfall and
 * the listener. A failure that the waterfall does not handle itself moves on to the next source
 * when fallback is allowed and sources remain; else the waterfall fails and the listener gets the
 * error. With no waterfall, a failure goes straight to the listener.
 */
final class SplashCallback implements TTAdLoader.Listener<View>, KsAdLoader.Listener<View>,
        GdtAdLoader.Listener<View>, AdxManager.LoadListener<View> {
    private final UnionSplashAd.UnionSplashAdListener listener;
    private final WaterfallLoader waterfall;
    private final String adIp;
    private final boolean allowFallback;

    SplashCallback(UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String adIp, boolean allowFallback) {
        this.listener = listener;
        this.waterfall = waterfall;
        this.adIp = adIp;
        this.allowFallback = allowFallback;
    }

    @Override
    public void onLoad(View view) {
        UnionSplashAd ad = new UnionSplashAd(view);
        if (waterfall != null) {
            waterfall.onAdLoaded(ad);
        }
        listener.onAdLoaded(ad);
    }

    @Override
    public void onError(int code, String msg) {
        if (waterfall != null) {
            if (waterfall.handleError(code, msg)) {
                return;
            }
            if (allowFallback && !waterfall.hasNoMoreSources()) {
                waterfall.loadNextSource(adIp);
                return;
            }
            waterfall.onAdFailed(msg);
        }
        listener.onError(code, msg);
    }
}
