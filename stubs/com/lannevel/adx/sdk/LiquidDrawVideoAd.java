/*
 * Stand-in for the ADX SDK (see stubs/standin/AdPlayer.java): its draw-video ad. It renders its
 * own view (failing for an ad without a video) and plays when asked, not when shown; a click on
 * the view is an ad click.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.util.Collections;

import standin.AdPlayer;

public class LiquidDrawVideoAd extends AdPlayer {
    private InteractionListener listener;

    LiquidDrawVideoAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        View view = getView();
        registerClicks(Collections.singletonList(view), false);
        if (listener == null) {
            return;
        }
        if (hasVideo()) {
            listener.onRenderSuccess(view, screenWidthDp(), screenHeightDp());
        } else {
            listener.onRenderFail(view, "no video to render", MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        }
    }

    public void startVideo() {
        play();
    }

    public String getTitle() {
        return creative.title;
    }

    public String getId() {
        return unitId;
    }

    /**
     * Seconds.
     */
    public double getDuration() {
        return creative.durationMs / 1000.0;
    }

    public View getView() {
        return view(context);
    }

    @Override
    protected boolean autoPlay() {
        return false;
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdShow(getView(), 0);
        }
    }

    @Override
    protected void onClicked(View clicked, boolean creativeClick) {
        if (listener != null) {
            listener.onAdClicked(clicked, 0);
        }
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }
}
