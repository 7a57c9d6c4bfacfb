/*
 * Wraps a single draw (full-screen vertical video) ad from one of several ad networks, tagged
 * "tt", "ks", "gdt" or "adx", behind the UnionDrawVideoAd interface. Each constructor stores one
 * network ad object and sets adSource. Most later methods then dispatch on that tag together with
 * which ad field is non-null. setInteractionListener does the main work: it builds or requests the
 * ad view, connects the network callbacks to the caller's interaction and video listeners and to
 * AdEventReporter, and reports a render result. getDrawView returns that view, and render starts
 * adx playback or replays the tt detail-card animation. The scene value picks the layout and
 * whether a scene-1 countdown label runs, and one static CountDownTimer is shared by all
 * instances.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadReporter;
import com.lannevel.union.sdk.preload.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor fills exactly one of the five network ad fields and records when it was
 * created. The caller then attaches listeners, fetches the view and calls render. isValid and
 * getCacheTime measure the ad's age from construction, not from exposure.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Chooses the layout and behaviour. For tt draw and gdt ads, 1 shows the countdown label with
     * a reward description, 3 hides the info bar until exposure, and 0 on gdt shows the app detail
     * card. For tt draw, any value outside 1 to 3 uses the detail-card layout. The tt express and
     * adx constructors never set it.
     */
    int scene;//默认0

    /**
     * Every constructor overwrites this network tag. The dispatch checks compare it
     * case-insensitively, and getSource returns it unchanged.
     */
    private String adSource = "tt";

    /**
     * Metadata from the server, used for event reports, validity, countdown length and display
     * fields. setAdInfo can replace it. Callbacks read this field when they fire, so they use
     * whatever value it holds then.
     */
    AdInfo adInfo;

    /**
     * Milliseconds left on the scene-1 countdown. Play start sets it to adInfo.videoDuration and
     * each tick takes off 1000, so the ks and gdt resume callbacks can restart a timer from what
     * is left. Example: 15000 with six ticks done leaves 9000.
     */
    long remainingTime;

    /**
     * Only one of these five is non-null after construction, and that one decides which branch the
     * dispatching methods take.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * adx ads render and play themselves. This class only forwards their render results and starts
     * their video.
     */
    private LiquidDrawVideoAd adxDrawVideoAd;
    /**
     * Every exposure callback passes this slot to AdPreloadManager. The tt draw constructor also
     * reads the scene from it, so it must be non-null there.
     */
    UnionAdSlot adSlot;

    /**
     * Holder for the detail-card layout used by tt draw ads outside scenes 1 to 3. render resets
     * and animates its views.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder for the compact tt layout used in scenes 1 to 3. The tt countdown ticks write the
     * remaining seconds into its ad_video_time.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;


    /**
     * View built by setInteractionListener for tt draw and gdt ads. It stays null until that call,
     * and getDrawView returns it for those two networks only.
     */
    private View drawView;

    /**
     * Receives playback events from whichever network callback was connected. Each callback checks
     * it for null, so it can be set before or after the wiring.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Attached only once. setInteractionListener ignores later calls while this is non-null, and
     * only release clears it.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Told about the download confirm dialog's buttons and about title-bar clicks. Only
     * download-type tt draw ads and app-type gdt ads call it.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Animation for the detail strip in the tt detail-card layout. render cancels and rebuilds it
     * on each call, and release cancels it.
     */
    private Animator detailAnimator;
    /**
     * This field is static, so all instances share one timer. Starting a countdown in any ad
     * cancels the countdown running for another, and every pause callback stops whichever timer is
     * current.
     */
    static CountDownTimer countDownTimer;

    /**
     * Wall-clock start of playback in milliseconds. A pause reports the time elapsed since it as
     * watch time, then sets it back to 0.
     */
    long playStartTime = 0;
    /**
     * Set in every constructor as the reference point for isValid and getCacheTime.
     */
    private long createTime = 0;

    /**
     * Only this constructor takes the scene from the slot. It calls adSlot.getScene() straight
     * away, so a null slot fails here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSource = "tt";

        this.adSlot = adSlot;
        this.scene = adSlot.getScene();

    }

    /**
     * Express ads leave scene at 0. Their view comes from the SDK's asynchronous render, not from
     * the layouts inflated in this class.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSource = "tt";

        this.adSlot = adSlot;
    }


    /**
     * ks ads get their scene as an argument rather than from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        adSource = "ks";
        createTime = System.currentTimeMillis();

        this.adSlot = adSlot;
    }

    /**
     * adx ads keep scene 0, because their view and playback come entirely from LiquidDrawVideoAd.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        adxDrawVideoAd = ad;
        this.adInfo = adInfo;
        adSource = "adx";
        createTime = System.currentTimeMillis();

        this.adSlot = adSlot;
    }

    /**
     * gdt ads get their scene as an argument. buildGdtView uses it to pick between the detail card
     * and the title-bar layout.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        gdtAdData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        adSource = "gdt";

        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Drops the views and ad references, cancels the detail animator and the shared static timer,
     * and clears all three listeners. The adx and express ads are destroyed here. The tt draw and
     * ks references are only set to null. gdtAdData is kept, so resume and destroy can still reach
     * it.
     */
    @Override
    public void release() {
        if (null != adxDrawVideoAd) {
            adxDrawVideoAd.destroy();
            adxDrawVideoAd = null;
        }
        if (null != ttDrawFeedAd) {
            ttDrawFeedAd = null;
        }
        if (null != ttExpressAd) {
            ttExpressAd.destroy();
        }
        if (null != ksDrawAd) {
            ksDrawAd = null;
        }

        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (null != detailAnimator) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so this can cancel a countdown that another instance started.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }


    /**
     * Default lifetime is 1,200,000 ms, which is 20 minutes, unless adInfo gives a positive
     * validDuration. Example: with validDuration 600000, an ad created 540000 ms ago is valid, and
     * at exactly 600000 ms it is not, because the comparison is strict.
     */
    @Override
    public boolean isValid() {
        long vtime = 1200000;
        if (adInfo != null && adInfo.validDuration > 0) {
            vtime = adInfo.validDuration;
        }
        return System.currentTimeMillis() - createTime < vtime;
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Replaces the metadata that later reports and getters read. Callbacks that are already
     * connected read the field when they fire, so they pick up the new object.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener itemClickListener) {
        this.customItemClickListener = itemClickListener;
    }

    /**
     * Builds or requests the ad view and connects every callback. The branches are tried in the
     * order adx, tt draw, gdt, tt express, ks, and each returns when it finishes. If no ad object
     * is present, nothing is reported.
     */
    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // A second call is ignored, so callbacks connected on the first call keep reaching the
        // first listener through the field.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        // Render success and failure are forwarded from the adx ad, through the listener passed in;
        // show and click are ignored here.
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            adxDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onRenderFail(view, msg, code);
                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }
            });
            // Rendering starts only after the forwarding listener is attached, so render results
            // reach the caller. This branch connects no video or download listeners.
            adxDrawVideoAd.render();
            return;
        }
        // tt draw ads build their view synchronously from an inflated layout. The end of this
        // block reports success with width and height 0.
        if ("tt".equalsIgnoreCase(adSource) && null != ttDrawFeedAd) {
            // Scenes 1 to 3 use the compact title-bar layout. Every other scene, including 0, uses
            // the detail-card layout below.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (null != ttDrawFeedAd) {
                    // The layout is inflated with the SDK's stored context and no parent view. The
                    // caller attaches it later through getDrawView.
                    Context mContext = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    View holderView = LayoutInflater.from(mContext).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(holderView);
                    // In scene 3 the info bar starts hidden. The exposure callback then hands it
                    // to showAdInfoContainerDelayed to be shown.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's video view is fetched now and added to video_layout only after all
                    // listeners are connected.
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    // 封面图
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        // The cover is loaded only when both the image object and its URL are
                        // present. Otherwise img_thumb keeps its layout default.
                        Glide.with(mContext).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }

                    // set field
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // The button text depends only on whether the interaction type is download.
                    ttViewHolder.ad_action.setText((ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // 判断场景，
                    if (scene == 1) {
                        // In scene 1 the countdown label is shown only when the server gave a
                        // positive video duration, and a fixed reward description replaces the
                        // title. Scenes 2 and 3 hide the label and show the ad title.
                        if (this.adInfo != null && this.adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(mContext.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }

                    // 生命动作链
                    List<View> clickViews = new ArrayList<>();
                    // The whole container is always a click view.
                    clickViews.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    // Non-download ads let the title bar pass clicks to the SDK. Download ads
                    // instead open a confirm dialog from the title bar, so a download starts only
                    // after the user confirms.
                    if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    } else {
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The dialog is built on every title click. Confirming calls
                                // performClick on layoutAction, which is registered as an SDK
                                // click view, so the download goes through the SDK's normal click
                                // path before the custom listener hears of it.
                                Dialog downloadDialog = UnionSDKDialog.showDownloadSureDialog(mContext, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onDownload() {
                                        //下载
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }

                                    }

                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }
                                }, adInfo);
                                // 埋点
                                if (customItemClickListener != null) {
                                    // Passes the SDK interaction type, so the listener can tell
                                    // download ads apart from the others.
                                    customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                                }
                                // The dialog is shown only when the current Activity exists and is
                                // neither destroyed nor finishing. In any other case the click
                                // does nothing visible.
                                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                    // 显示点击后的弹层
                                    downloadDialog.show();
                                }
                            }
                        });
                    }
                    // layoutAction is registered for every interaction type, because it is also
                    // the view that the dialog's confirm button clicks.
                    clickViews.add(ttViewHolder.layoutAction);
                    // Click reporting and the caller's onAdClick happen only in onAdCreativeClick.
                    // onAdClicked does nothing.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        // Exposure notifies the caller with a null view and type 0, reports show
                        // and impression, preloads the next draw ad for the slot, and in scene 3
                        // schedules the info bar to appear.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);

                            AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                            showAdInfoContainerDelayed(ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                        }
                    });
                    // Forwards each playback event to videoListener. It also reports errors,
                    // pauses and completion, and runs the scene-1 countdown.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // The report joins both codes with a colon. Example: error 5 with
                            // extra 2 is reported as "5:2".
                            AdEventReporter.reportVideoError(adInfo.slotInfo, adSource, 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // The start time is recorded before anything else so the pause report
                            // measures from here.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // 对于倒计时，是区分场景的，
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                // The countdown runs only in scene 1 with a positive duration.
                                // Because the timer is static, any timer already running, possibly
                                // another ad's, is cancelled first.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // videoDuration is used as milliseconds here, while
                                // getVideoDuration divides it by 1000 to report seconds.
                                remainingTime = (long) adInfo.videoDuration;
                                // Ticks once per second and shows the whole seconds left. Example:
                                // millisUntilFinished 9400 shows "9s". onFinish does nothing, so
                                // the last tick's text stays.
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // remainingTime goes down on every tick, independently
                                            // of millisUntilFinished. Any exception from updating
                                            // the label is swallowed inside the timer callback.
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception exception) {

                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Watch time is the gap since play start. The shared timer is
                            // cancelled but kept, and the tt resume callback only notifies the
                            // listener, so in this branch the countdown label stays where it
                            // stopped.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // 添加下载监听
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        // Download events are connected only for download-type ads. The two flags
                        // make sure start and finish are each reported at most once per listener,
                        // even if the SDK repeats a callback.
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // The flags live in the anonymous listener, so they count per
                            // registration, not per ad instance.
                            private boolean activeReported;
                            private boolean finishReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        // AdDownloadReporter also receives the download URL, and
                                        // only when adInfo is non-null.
                                        AdDownloadReporter.reportDownloadFinished(adInfo.downloadUrl, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // Removing earlier children leaves the SDK video view as the only child of
                    // video_layout.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);
                    // drawView is assigned only after all wiring is done, and getDrawView returns
                    // it for tt draw ads.
                    drawView = holderView;
                }
            } else {

                // Detail-card layout: a profile-style header, a description with an inline logo, a
                // progress bar, action buttons and a detail card that slides in.
                if (null != ttDrawFeedAd) {
                    Context mContext = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    View holderView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(holderView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // With no icon URL, the SDK's ad logo bitmap fills both icon views.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(mContext).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(mContext).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }

                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(mContext).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }

                    // The SDK title fills both the nickname and the app name, and the description
                    // fills both description views.
                    drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());

                    drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                    // Appends a logo after the description. The span covers characters 1 to 3 of "
                    // ad", so the drawable replaces "ad" and the leading space stays as a gap.
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // ImageSpan draws the drawable within its bounds, so they are set to 28 by 16
                    // dp converted to pixels.
                    drawable.setBounds(0, 0, dpToPx(mContext, 28), dpToPx(mContext, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannableString);

                    // Same reason as in the compact layout: the SDK video view must be the only
                    // child.
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(adView);

                    // The duration is multiplied by 1000 and cut to int for the bar's maximum.
                    // Example: 15.5 gives 15500.
                    int progressDuration = (int) (1000 * ttDrawFeedAd.getVideoDuration());
                    drawViewHolder.pb_ad.setMax(progressDuration);
                    // Close slides the detail card 1000 pixels left over 300 ms. When that slide
                    // ends, ll_ad_detail is animated back to translation 0.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(
                                    new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // The check skips the follow-up when the card stopped
                                            // short of -1000, for example because render cancelled
                                            // the slide.
                                            if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    }
                            ).start();
                        }
                    });

                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string resource, " >" is
                    // appended on both action views. Otherwise the text is used unchanged.
                    if (mContext.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // 监听
                    List<View> clickViewList = new ArrayList<>();
                    // 完整的布局容器
                    clickViewList.add(drawViewHolder.layout_container_ad);
                    // creativeViewList stays empty. The container and both action views are
                    // registered through clickViewList.
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    // 点击下载的地方
                    clickViewList.add(drawViewHolder.btn_video_ad_action);
                    clickViewList.add(drawViewHolder.tv_video_ad_action);
                    // Same reporting as the compact layout, except exposure schedules no info-bar
                    // slide, because this layout has no such bar.
                    ttDrawFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);
                            AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Same forwarding and reporting as the compact layout, but with no countdown
                    // and no timer handling on pause.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Reported in the same "error:extra" form as the compact layout.
                            AdEventReporter.reportVideoError(adInfo.slotInfo, adSource, 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Download reporting here follows the same once-only flags as the compact
                    // layout.
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            boolean activeReported = false;
                            boolean finishReported = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.reportDownloadFinished(adInfo.downloadUrl, adInfo);
                                    }

                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // drawView is set only after every listener is in place.
                    drawView = holderView;
                }
            }
            // Both tt layouts end here with width and height 0. The view is complete at this
            // point, so the report is synchronous.
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // buildGdtView does all the gdt wiring. It swallows exceptions from its view-filling step,
        // so success is reported whenever inflation itself worked.
        if ("gdt".equalsIgnoreCase(adSource) && null != gdtAdData) {
            drawView = buildGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // Express ads render asynchronously inside the SDK. The result reaches the caller through
        // onRenderSuccess or onRenderFail after render() at the end of this block.
        if ("tt".equalsIgnoreCase(adSource) && null != ttExpressAd) {
            //设置广告互动监听回调
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the tt draw path, click and show here pass the SDK's real view and type
            // through to the caller.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                // Render failures pass through unchanged, so the caller gets the SDK's message and
                // code.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Same playback forwarding as the tt draw ads, with no countdown.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Reported in the same "error:extra" form as the tt draw ads.
                    AdEventReporter.reportVideoError(adInfo.slotInfo, adSource, 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // Retry clicks are neither forwarded nor reported.
                @Override
                public void onClickRetry() {
                }
            });
            // Download reporting is connected only for download-type express ads, with the same
            // once-only flags.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    boolean activeReported = false;
                    boolean finishReported = false;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadReporter.reportDownloadFinished(adInfo.downloadUrl, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // render is called last, so every listener is attached before the SDK can call back.
            ttExpressAd.render();
            return;
        }

        // The ks view is taken from the current Activity and reported as rendered at once, before
        // its callbacks are connected.
        if ("ks".equalsIgnoreCase(adSource) && null != ksDrawAd) {
            // Uses the parameter rather than the field. If listener is null, no render success is
            // reported, but the ad callbacks are still connected.
            if (listener != null) {
                // Width is the screen width in dp from UIUtils, and height comes from
                // UIUtils.getHeight, both for the current Activity.
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                View drawView = ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(drawView, width, height);
            }
            // Forwards clicks, exposure and playback to the caller and the reporter. The callbacks
            // carry no view, so null and 0 are passed on.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                // Exposure reports show and impression and preloads the next draw ad for the slot.
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same scene-1 countdown as the tt compact layout. The label it updates
                    // belongs to ksViewHolder.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // The countdown starts from the full duration in milliseconds. The resume
                        // callback below restarts from remainingTime instead.
                        remainingTime = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception exception) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();

                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks error callback gives no codes, so 403 is passed for both and reported as
                // "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.slotInfo, adSource, 60009, 403 + ":" + 403);
                }

                // Reports watch time since play start, then stops the shared timer. The resume
                // callback rebuilds it.
                @Override
                public void onVideoPlayPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                // Restarts the scene-1 countdown from what is left. Example: a 15000 ms duration
                // paused after six ticks restarts as a 9000 ms timer.
                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Checks remainingTime rather than the duration, so resuming after the
                    // countdown reaches 0 starts no timer.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception exception) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }
            });
            return;

        }
    }

    /**
     * Only gdt data is resumed. Other networks do nothing here.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Only gdt and tt draw ads are destroyed here. release nulls ttDrawFeedAd, so calling destroy
     * after release no longer reaches it.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }

        if ( ttDrawFeedAd != null ) {
            ttDrawFeedAd.destroy();
        }


    }

    /**
     * adx ads supply their own title. The other networks read it from adInfo and return an empty
     * string when there is none.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            return adxDrawVideoAd.getTitle();
        }
        if (("tt".equalsIgnoreCase(adSource) && adInfo != null)
                || ("ks".equalsIgnoreCase(adSource) && adInfo != null)
                || ("gdt".equalsIgnoreCase(adSource) && adInfo != null)) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * adx reports its own duration. The others divide adInfo.videoDuration by 1000, the same value
     * the countdowns use as milliseconds. Example: 15000 gives 15.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            return adxDrawVideoAd.getDuration();
        }
        if (("tt".equalsIgnoreCase(adSource) && adInfo != null)
                || ("ks".equalsIgnoreCase(adSource) && adInfo != null)
                || ("gdt".equalsIgnoreCase(adSource) && adInfo != null)) {
            return adInfo.videoDuration / 1000;
        }
        return 0;
    }

    /**
     * Returns the server's source label from adInfo, which differs from getSource, the network tag
     * set by the constructor.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getSource() {
        return adSource;
    }

    /**
     * -1 signals that there is no adInfo.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * adx ads supply their own id. The others use adInfo.id, or an empty string without it.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            return adxDrawVideoAd.getId();
        }
        if (("tt".equalsIgnoreCase(adSource) && adInfo != null)
                || ("ks".equalsIgnoreCase(adSource) && adInfo != null)
                || ("gdt".equalsIgnoreCase(adSource) && adInfo != null)) {
            return adInfo.id;
        }
        return "";
    }

    /**
     * Before setInteractionListener runs, the tt draw and gdt branches return null because
     * drawView is built there. Express, ks and adx views come straight from the ad objects.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            return adxDrawVideoAd.getView();
        }
        if ("tt".equalsIgnoreCase(adSource) && null != ttDrawFeedAd) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(adSource) && null != ttExpressAd) {
            return ttExpressAd.getExpressAdView();
        }
        // Each call asks the ks ad for its view again with whatever Activity is current now.
        if ("ks".equalsIgnoreCase(adSource) && null != ksDrawAd) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(adSource) && null != gdtAdData) {
            return drawView;
        }
        return null;
    }

    /**
     * Starts the adx video, or replays the detail-card animation for tt draw ads outside scenes 1
     * to 3. Express, ks and gdt ads do nothing here.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(adSource) && null != adxDrawVideoAd) {
            // Posted to the main looper so render can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawVideoAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(adSource) && null != ttDrawFeedAd) {
            // The compact layouts have no detail animation to replay.
            if (scene == 1 || scene == 2 || scene == 3) {
                return;
            }
            // Cancel runs before the reset below because cancelling an Animator also fires
            // onAnimationEnd, which makes the card visible and starts its slide; the slide is
            // cancelled too, and the lines that follow hide the card again and park it off screen.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            // Stops any card slide in progress, including one started by the close button.
            drawViewHolder.rl_ad_detail_card.animate().cancel();
            // Returns the layout to its starting state, so every render call replays the same
            // sequence from the beginning.
            drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
            drawViewHolder.rl_ad_detail_card.clearAnimation();
            drawViewHolder.ll_ad_detail.setTranslationX(0);
            drawViewHolder.ll_ad_detail.clearAnimation();
            drawViewHolder.btn_video_ad_action.setSelected(false);
            // The animator is loaded with the context from AdTool.getAdTool(), while the layouts
            // use AdUnionTool's.
            Context mContext = AdTool.getAdTool().getContext();
            // A fresh animator is loaded on every render, so cancelling the old one cannot affect
            // the new one.
            detailAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Two delayed posts on the current thread's looper: the action button appears
                    // 3000 ms after the strip animation starts and turns selected at 5000 ms.
                    // Nothing in this class removes these posts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawViewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the strip animation, the card is made visible and slides in from its
                    // parked -1000 position over 300 ms.
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // start runs last, so the listener is attached before the first callback can fire.
            detailAnimator.start();
            return;
        }
    }

    /**
     * dp转px
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 28 dp at density
        // 2.625 is 73.5, plus 0.5 gives 74.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * scene 为 3 时，延迟 3 秒后将广告信息栏从底部滑入
     */
    private void showAdInfoContainerDelayed(final RelativeLayout container) {
        // A null container, passed in when the holder is missing, ends the call.
        if (container == null) {
            return;
        }
        // The try covers only the scheduling. Code inside the posted runnables runs later, outside
        // it.
        try {
            if (scene == 3) {
                // Waits 3000 ms, builds a slide that starts one full height of the container below
                // its place and ends at its place, then waits 500 ms more before showing it. The
                // bar appears about 3.5 seconds after exposure.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            final TranslateAnimation translateAnimation =
                                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                                            0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                            // The slide itself lasts 400 ms.
                            translateAnimation.setDuration(400);
                            container.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(translateAnimation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inflates the gdt layout, fills it according to scene, binds click and creative views, binds
     * the video player for video ads, then connects the exposure, error, click and app-status
     * events. Returns the root view, or null for a null ad.
     */
    private View buildGdtView(final NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        Context mContext = AdUnionTool.getAdTool().getContext();
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        // Stored in a field because the media, event and dialog callbacks update these views
        // later.
        gdtViewHolder = new GDTDrawVideoAdViewHolder(holderView);

        try {
            // Scene 3 hides the info bar, scene 1 shows it with the reward text, and scene 0 hides
            // it again below in favour of the detail card.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);

            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (this.adInfo != null && this.adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(mContext.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }

            // set field
            final List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card: the app icon is the only creative view and the card's
            // action text is the only click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes first from getAppMiitInfo(), then from adInfo.appName when
                // that is empty. An empty string stays if both are missing.
                String appName = "";
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // App ads show the download text and other ads show the landing text.
                // onADStatusChanged may change it later.
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(mContext).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Closing only hides the card. Nothing in this class shows it again.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes use the title bar with the same title and action text rules as the
                // tt compact layout.
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Writes the SDK's icon URL into the shared adInfo object.
                adInfo.iconUrl = ad.getIconUrl();

                // 生命动作链
                if (!ad.isAppAd()) {
                    // Web ads make the title bar a creative view. App ads instead open a download
                    // confirm dialog from it, as in the tt compact layout.
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirming calls performClick on layoutAction, a registered click
                            // view, so the download goes through the SDK before the custom
                            // listener is told.
                            Dialog downloadDialog = UnionSDKDialog.showDownloadSureDialog(mContext, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    //下载
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // Passes the ad pattern type, where the tt path passes the interaction
                            // type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            // The dialog is shown only while the current Activity exists and is
                            // neither destroyed nor finishing.
                            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                // 显示点击后的弹层
                                downloadDialog.show();
                            }
                        }
                    });
                }
                // layoutAction is a click view for both app and web ads in these scenes.
                clickViews.add(gdtViewHolder.layoutAction);
            }

            // Binding is the last step inside the try, so it runs only when every view update
            // above succeeded.
            ad.bindAdToView(mContext, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }

        // 视频类广告才绑定播放器
        if (ad.getAdPatternType() == 2) {
            // Player options: autoplay policy 1 as given, sound on in the feed, sound off on the
            // detail page, and no progress bar.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            // Media events forward playback to videoListener and report pause, completion and
            // errors, with a scene-1 countdown.
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Only the loaded event is forwarded. Init, loading and ready events are ignored.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // 对于倒计时，是区分场景的，
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        // Same scene-1 countdown as the tt and ks paths, writing into
                        // gdtViewHolder.ad_video_time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Starts from the full duration in milliseconds. onVideoResume restarts
                        // from remainingTime.
                        remainingTime = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception exception) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports watch time since play start, then stops the shared timer.
                    // onVideoResume rebuilds it.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // onFinish does nothing, so the label would keep its last tick's text without
                    // this.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // The listener gets the error code as both error and extra. The report
                        // carries the code and the message. Example: code 5 with message "x" is
                        // reported as "5:x".
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdEventReporter.reportVideoError(adInfo.slotInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Unlike the ks resume, this branch does not check the scene. remainingTime
                    // becomes positive only through the scene-1 start branch, so in practice only
                    // scene 1 restarts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // No timer starts once remainingTime reaches 0.
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception exception) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {
                }
            });
        }

        // Network events: exposure, error, click and app download status.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            // Exposure reports show and impression, preloads the next draw ad for the slot, and in
            // scene 3 schedules the info bar to appear.
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpression(adInfo);
                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                showAdInfoContainerDelayed(gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);
            }

            @Override
            public void onADError(AdError adError) {
                // SDK errors after binding reach the caller as render failures with a null view.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADClicked() {
                // 点击回调
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            // Updates both action texts to match the app's download state. Any exception is
            // swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing text, and only on ad_action.
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Status 32 shows the download text, like status 0. Any status not listed
                    // falls back to the landing text.
                    switch (ad.getAppStatus()) {
                        case 0:     // 应用未安装
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:     // 应用已安装
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:     // 应用下载中，ad.getProgress();
                            // Appends the SDK's progress value and a percent sign. Example: 42
                            // ends in "42%".
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                            break;
                        case 8:     // 下载完成 点击安装
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:    // 下载失败
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }

                } catch (Exception e) {
                }
            }

        });
        // The holder view is returned even if filling or binding threw inside the try.
        return holderView;
    }

    /**
     * 广告加载的时间
     */
    @Override
    public String getCacheTime() {
        // Whole seconds since construction, as a string. Example: 65432 ms gives "65".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public String getCpm() {
        // Returns "0" when there is no adInfo.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public String getWfSort() {
        // Returns an empty string when there is no adInfo.
        return adInfo == null ? "" : adInfo.wfSort;
    }

}
