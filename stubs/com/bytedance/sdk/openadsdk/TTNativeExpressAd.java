/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): an express ad, whose view the SDK
 * renders itself. Rendering fails for an ad without a video; a click on the view is an ad click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.util.Collections;

public class TTNativeExpressAd extends TTNativeAd {
    private ExpressAdInteractionListener expressListener;
    private ExpressVideoAdListener videoAdListener;

    TTNativeExpressAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public View getExpressAdView() {
        return view(context);
    }

    /**
     * Render answers at once, inside this call, and only to an express listener already set; the
     * SDK renders asynchronously and reports the ad's size, not the screen size given here.
     */
    public void render() {
        View view = getExpressAdView();
        registerClicks(Collections.singletonList(view), false);
        if (expressListener == null) {
            return;
        }
        if (hasVideo()) {
            expressListener.onRenderSuccess(view, screenWidthDp(), screenHeightDp());
        } else {
            expressListener.onRenderFail(view, "no video to render", MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        }
    }

    @Override
    protected void onShown() {
        if (expressListener != null) {
            expressListener.onAdShow(getExpressAdView(), getInteractionType());
        }
    }

    @Override
    protected void onClicked(View clicked, boolean creativeClick) {
        if (expressListener != null) {
            expressListener.onAdClicked(clicked, getInteractionType());
        }
    }

    @Override
    protected void onStarted() {
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad();
            videoAdListener.onVideoAdStartPlay();
        }
    }

    @Override
    protected void onPaused() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused();
        }
    }

    @Override
    protected void onResumed() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdContinuePlay();
        }
    }

    @Override
    protected void onCompleted() {
        if (videoAdListener != null) {
            // As in the feed ad, progress comes only once, at completion.
            videoAdListener.onProgressUpdate(creative.durationMs, creative.durationMs);
            videoAdListener.onVideoAdComplete();
        }
    }

    @Override
    protected void onVideoError(int what, int extra) {
        if (videoAdListener != null) {
            videoAdListener.onVideoError(what, extra);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
