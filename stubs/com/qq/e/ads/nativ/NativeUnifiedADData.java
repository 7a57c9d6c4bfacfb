/*
 * Stand-in for the gdt ad SDK (see stubs/standin/AdPlayer.java): a native ad. The container bound
 * to it decides its show; a click on any bound view is an ad click. An app ad's status follows its
 * download; the stand-in installs nothing.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

import standin.AdPlayer;

public class NativeUnifiedADData extends AdPlayer {
    private static final int PATTERN_IMAGE = 1;
    private static final int PATTERN_VIDEO = 2;
    private static final int STATUS_NOT_INSTALLED = 0;
    private static final int STATUS_DOWNLOADING = 4;
    private static final int STATUS_DOWNLOADED = 8;
    private static final int STATUS_DOWNLOAD_FAILED = 16;

    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private int appStatus = STATUS_NOT_INSTALLED;
    private int progress;

    NativeUnifiedADData(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public String getTitle() {
        return creative.title;
    }

    public String getIconUrl() {
        return creative.iconUrl;
    }

    public boolean isAppAd() {
        return creative.download;
    }

    public NativeUnifiedADAppInfo getAppMiitInfo() {
        return isAppAd() ? new NativeUnifiedADAppInfo(creative.appName) : null;
    }

    public int getAdPatternType() {
        return hasVideo() ? PATTERN_VIDEO : PATTERN_IMAGE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * context and logoParams are ignored; the SDK uses them to place its ad logo in the container.
     */
    public void bindAdToView(Context context, ViewGroup container, ViewGroup.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        watch(container);
        registerClicks(clickViews, false);
        registerClicks(creativeViews, true);
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(view(mediaView.getContext()));
        listener.onVideoInit();
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    @Override
    protected void onShown() {
        if (eventListener != null) {
            eventListener.onADExposed();
        }
    }

    @Override
    protected void onClicked(View clicked, boolean creativeClick) {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
    }

    @Override
    protected void onStarted() {
        if (mediaListener != null) {
            mediaListener.onVideoLoaded((int) creative.durationMs);
            mediaListener.onVideoStart();
        }
    }

    @Override
    protected void onPaused() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    protected void onResumed() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    /**
     * With no onVideoError override here, a video error, as for an ad without a video, reaches no
     * listener, while the SDK reports it through the media listener's onVideoError.
     */
    @Override
    protected void onCompleted() {
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    @Override
    protected void onDownloadActive(int percent) {
        progress = percent;
        changeStatus(STATUS_DOWNLOADING);
    }

    @Override
    protected void onDownloadFinished() {
        changeStatus(STATUS_DOWNLOADED);
    }

    @Override
    protected void onDownloadFailed() {
        changeStatus(STATUS_DOWNLOAD_FAILED);
    }

    private void changeStatus(int status) {
        appStatus = status;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }
}
