package com.lannevel.union.sdk;

/**
 * A reward video ad. Only WaterfallLoader.onRewardVerify names it so far.
 */
public interface UnionRewardVideoAd {
}
