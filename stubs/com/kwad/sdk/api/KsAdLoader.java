/*
 * Stand-in for the ks ad SDK (see stubs/standin/AdPlayer.java): its loads. Each answers at
 * once with an ad made from what it was loaded with, or an error for an empty unit id.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdPlayer;

public final class KsAdLoader {

    private KsAdLoader() {
    }

    public static void loadDrawAd(Context context, String unitId, AdPlayer.Creative creative, Listener<KsDrawAd> listener) {
        AdPlayer.answer(unitId, new KsDrawAd(context, unitId, creative), listener);
    }

    /**
     * The splash is its view, a label that names the unit.
     */
    public static void loadSplashAd(Context context, String unitId, Listener<View> listener) {
        AdPlayer.answer(unitId, AdPlayer.label(context, "ks splash " + unitId), listener);
    }

    public interface Listener<T> extends AdPlayer.LoadListener<T> {
    }
}
