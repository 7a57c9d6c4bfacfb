/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): a full-screen draw feed ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }
}
