package com.lannevel.union.sdk;

import android.view.View;

/**
 * A loaded splash ad: the view that the app adds to its screen.
 */
public class UnionSplashAd {
    private final View view;

    public UnionSplashAd(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public interface UnionSplashAdListener {
        void onAdLoaded(UnionSplashAd ad);

        void onError(int code, String msg);
    }
}
