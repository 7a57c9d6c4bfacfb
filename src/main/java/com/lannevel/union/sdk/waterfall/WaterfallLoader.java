package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall of ad sources, as the loaders see it: they report each result back here and ask it
 * for the next source.
 */
public interface WaterfallLoader {
    void loadNextSource(String adIp);

    void loadAdBySdk(String sdkType, String adIp);

    boolean hasNoMoreSources();

    /**
     * Returns true when the waterfall takes care of this error itself.
     */
    boolean handleError(int code, String msg);

    void onAdFailed(String msg);

    void onRewardVerify(List<String> list, UnionRewardVideoAd ad);

    void onAdLoaded(Object ad);

    void onAdDismissed();
}
