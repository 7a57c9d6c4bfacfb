/*
 * Stand-in for the gdt ad SDK (see stubs/standin/AdPlayer.java): its loads. Each answers at once
 * with an ad made from what it was loaded with, or an error for an empty unit id.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import standin.AdPlayer;

public final class GdtAdLoader {

    private GdtAdLoader() {
    }

    public static void loadNativeAd(Context context, String unitId, AdPlayer.Creative creative, Listener<NativeUnifiedADData> listener) {
        AdPlayer.answer(unitId, new NativeUnifiedADData(context, unitId, creative), listener);
    }

    /**
     * The splash is its view, a label that names the unit. The answer comes at once, within any
     * timeout.
     */
    public static void loadSplashAd(Context context, String unitId, long timeout, Listener<View> listener) {
        AdPlayer.answer(unitId, AdPlayer.label(context, "gdt splash " + unitId), listener);
    }

    public interface Listener<T> extends AdPlayer.LoadListener<T> {
    }
}
