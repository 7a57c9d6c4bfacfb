/*
 * Stand-in for the ks ad SDK (see stubs/standin/AdPlayer.java): a draw ad, whose view the SDK
 * gives; a click on it is an ad click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;

import standin.AdPlayer;

public class KsDrawAd extends AdPlayer {
    private AdInteractionListener listener;

    KsDrawAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public View getDrawView(Context context) {
        View view = view(context);
        registerClicks(Collections.singletonList(view), false);
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onClicked(View clicked, boolean creativeClick) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    protected void onStarted() {
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    @Override
    protected void onPaused() {
        if (listener != null) {
            listener.onVideoPlayPause();
        }
    }

    @Override
    protected void onResumed() {
        if (listener != null) {
            listener.onVideoPlayResume();
        }
    }

    @Override
    protected void onCompleted() {
        if (listener != null) {
            listener.onVideoPlayEnd();
        }
    }

    @Override
    protected void onVideoError(int what, int extra) {
        if (listener != null) {
            listener.onVideoPlayError();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}
