/*
 * Is the one face every draw-video ad shows the app, whatever network served it. The app attaches
 * its listeners, renders, and reads back the ad's data through the AdInfo and the waterfall values
 * it was loaded under. VideoListener reports playback, InteractionListener reports rendering,
 * showing and clicks, and CustomItemClickListener reports the download confirmation.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.AdInfo;

/**
 * One draw-video ad as the app sees it, whichever network it came from.
 */
public interface UnionDrawVideoAd {

    void release();

    boolean isValid();

    void setVideoListener(VideoListener videoListener);

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener itemClickListener);

    void setInteractionListener(InteractionListener listener);

    void resume();

    void destroy();

    String getTitle();

    double getVideoDuration();

    String source();

    String getSource();

    int getProType();

    String getId();

    View getDrawView();

    void render();

    String getCacheTime();

    AdInfo getAdInfo();

    String getCpm();

    String getWfSort();

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface InteractionListener {
        /**
         * Gives the rendered view with its size; ExampleActivity adds that view to its screen
         * here.
         */
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    /**
     * The download confirmation of the draw ads: the title click that opens it and its two buttons.
     */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        /**
         * onDownload and onCancel match the two buttons of UnionSDKDialog's download dialog.
         */
        void onDownload();

        void onCancel();
    }
}
