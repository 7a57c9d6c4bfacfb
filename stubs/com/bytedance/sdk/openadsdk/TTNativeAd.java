/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): a native ad, its clicks, show and
 * app download. A download counts in percent: 100 "bytes" in all.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import standin.AdPlayer;

public class TTNativeAd extends AdPlayer {
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, String unitId, Creative creative) {
        super(context, unitId, creative);
    }

    public String getTitle() {
        return creative.title;
    }

    public String getDescription() {
        return creative.description;
    }

    public String getButtonText() {
        return creative.buttonText;
    }

    public TTImage getIcon() {
        return creative.iconUrl == null ? null : new TTImage(creative.iconUrl);
    }

    /**
     * The stand-in has no logo to give.
     */
    public Bitmap getAdLogo() {
        // This stub always gives null, where the SDK gives its ad logo bitmap.
        return null;
    }

    public int getInteractionType() {
        return creative.download ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        watch(container);
        registerClicks(clickViews, false);
        registerClicks(creativeViews, true);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    protected void onShown() {
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }
    }

    @Override
    protected void onClicked(View clicked, boolean creativeClick) {
        if (interactionListener == null) {
            return;
        }
        if (creativeClick) {
            interactionListener.onAdCreativeClick(clicked, this);
        } else {
            interactionListener.onAdClicked(clicked, this);
        }
    }

    @Override
    protected void onDownloadActive(int percent) {
        if (downloadListener != null) {
            // fileName gets the download URL and the byte counts are percentages, unlike the SDK's
            // real file name and byte counts.
            downloadListener.onDownloadActive(100, percent, creative.downloadUrl, creative.appName);
        }
    }

    @Override
    protected void onDownloadFinished() {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(100, creative.downloadUrl, creative.appName);
        }
    }

    @Override
    protected void onDownloadFailed() {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(100, 0, creative.downloadUrl, creative.appName);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
