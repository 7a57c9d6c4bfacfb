package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.DrawVideoAdImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the next draw ad of each slot, loaded from the ADX SDK after a draw ad of that slot shows,
 * until the app takes it.
 */
public final class AdPreloadManager {
    private static final AdPreloadManager instance = new AdPreloadManager();

    private final Map<Long, UnionDrawVideoAd> drawAds = new HashMap<>();

    private AdPreloadManager() {
    }

    public static AdPreloadManager getInstance() {
        return instance;
    }

    /**
     * Loads the slot's next draw ad, which replaces one kept before; a failed load keeps nothing.
     */
    public void preloadDrawAdWf(final UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(adSlot.getSlotId(), new AdxManager.LoadListener<LiquidDrawVideoAd>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoad(LiquidDrawVideoAd ad) {
                AdInfo adInfo = new AdInfo();
                adInfo.id = ad.getId();
                adInfo.title = ad.getTitle();
                adInfo.source = "adx";
                adInfo.videoDuration = ad.getDuration() * 1000;
                drawAds.put(adSlot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, adSlot));
            }
        });
    }

    /**
     * Hands the slot's preloaded draw ad to the app once; null when there is none.
     */
    public UnionDrawVideoAd getPreloadedDrawAd(Long slotId) {
        return drawAds.remove(slotId);
    }
}
