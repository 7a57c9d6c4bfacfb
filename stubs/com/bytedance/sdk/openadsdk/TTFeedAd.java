/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): a feed ad with its video.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {
    private VideoAdListener videoAdListener;

    TTFeedAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public View getAdView() {
        return view(context);
    }

    /**
     * The stand-in's ads are loaded without a cover image.
     */
    public TTImage getVideoCoverImage() {
        // The SDK gives the video's cover image here; this stub always gives null.
        return null;
    }

    /**
     * Seconds.
     */
    public double getVideoDuration() {
        return creative.durationMs / 1000.0;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    @Override
    protected void onStarted() {
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad(this);
            videoAdListener.onVideoAdStartPlay(this);
        }
    }

    @Override
    protected void onPaused() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused(this);
        }
    }

    @Override
    protected void onResumed() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdContinuePlay(this);
        }
    }

    @Override
    protected void onCompleted() {
        if (videoAdListener != null) {
            // Progress comes only once, at completion, as duration over duration in ms; the SDK
            // reports it repeatedly during play.
            videoAdListener.onProgressUpdate(creative.durationMs, creative.durationMs);
            videoAdListener.onVideoAdComplete(this);
        }
    }

    @Override
    protected void onVideoError(int what, int extra) {
        if (videoAdListener != null) {
            videoAdListener.onVideoError(what, extra);
        }
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
