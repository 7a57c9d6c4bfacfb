/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): its loads. Each answers at
 * once with an ad made from what it was loaded with, or an error for an empty unit id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdPlayer;

public final class TTAdLoader {

    private TTAdLoader() {
    }

    public static void loadDrawFeedAd(Context context, String unitId, AdPlayer.Creative creative, Listener<TTDrawFeedAd> listener) {
        AdPlayer.answer(unitId, new TTDrawFeedAd(context, unitId, creative), listener);
    }

    public static void loadExpressDrawAd(Context context, String unitId, AdPlayer.Creative creative, Listener<TTNativeExpressAd> listener) {
        AdPlayer.answer(unitId, new TTNativeExpressAd(context, unitId, creative), listener);
    }

    /**
     * The splash is its view, a label that names the unit. The answer comes at once, within any
     * timeout.
     */
    public static void loadSplashAd(Context context, String unitId, long timeout, Listener<View> listener) {
        AdPlayer.answer(unitId, AdPlayer.label(context, "tt splash " + unitId), listener);
    }

    public interface Listener<T> extends AdPlayer.LoadListener<T> {
    }
}
