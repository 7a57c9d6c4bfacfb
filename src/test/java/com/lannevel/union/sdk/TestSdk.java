/*
 * Boots the union SDK and the ADX SDK under Robolectric, builds creative and AdInfo fixtures, and
 * moves the main looper frame by frame. An instance serves as every listener of a draw ad and as a
 * splash listener. Each callback appends one short tag to calls, in arrival order, so tests can
 * compare whole sequences, and render callbacks also keep the view and its size. The static
 * reports and events read what the ADX manager has recorded, so tests can check reporting beside
 * callbacks.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.kwad.sdk.api.KsAdLoader;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.DrawVideoAdImpl;
import com.qq.e.ads.nativ.GdtAdLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdPlayer;

/**
 * Starts the SDK as an app does, and records what reaches the app and the ADX SDK's report call.
 */
public final class TestSdk implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
        UnionDrawVideoAd.CustomItemClickListener, UnionSplashAd.UnionSplashAdListener {
    /**
     * The one slot every fixture uses: the ADX config entry, adInfo's slotInfo and the tests'
     * UnionAdSlot all refer to it.
     */
    public static final Long SLOT_ID = 100L;
    /**
     * About one 60 Hz frame; idle moves the clock by this much per step.
     */
    private static final long FRAME_MS = 16;

    /**
     * Tags carry codes where a callback has them, e.g. "renderFail -1010" or "videoError 1:-1010",
     * so a test asserts which callbacks came and with what.
     */
    public final List<String> calls = new ArrayList<>();
    public View rendered;
    public float renderedWidth;
    public float renderedHeight;
    public UnionSplashAd splash;

    /**
     * Inits both SDKs (app ids "<platform>-app"; the ADX config of SLOT_ID with these sources and
     * ADX draw ad), then starts an activity.
     */
    public static Activity start(AdPlayer.Creative adxDrawAd, AdSetting.Data.As.Wf.So... sources) {
        Application application = RuntimeEnvironment.getApplication();
        Map<String, String> appIds = new HashMap<>();
        // The waterfall tests read these back from the slot, e.g. "ssp-app" for the ssp source.
        for (String platform : new String[]{"tt", "ks", "gdt", "ssp"}) {
            appIds.put(platform, platform + "-app");
        }
        AdUnionTool.getAdTool().init(application, appIds);
        AdSetting setting = new AdSetting();
        // The sources are copied into a new ArrayList, so the config holds a resizable list rather
        // than the fixed-size view Arrays.asList gives; adxDrawAd may be null, as the splash tests
        // pass.
        setting.data.as.add(new AdSetting.Data.As(SLOT_ID, new AdSetting.Data.As.Wf(new ArrayList<>(Arrays.asList(sources))), adxDrawAd));
        AdTool.getAdTool().init(application, setting);
        // setup() takes the activity through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From here frames come with the clock, so that animations follow idle().
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    public static AdPlayer.Creative creative(String title, long durationMs, boolean download) {
        AdPlayer.Creative creative = new AdPlayer.Creative();
        creative.title = title;
        // The description is derived from the title, e.g. "Title" gives "Title desc", which the TT
        // view later shows with an " ad" suffix.
        creative.description = title + " desc";
        creative.durationMs = durationMs;
        creative.download = download;
        return creative;
    }

    public static AdInfo adInfo(String id) {
        AdInfo adInfo = new AdInfo();
        adInfo.id = id;
        adInfo.title = id + " title";
        adInfo.source = "union";
        // Gives "slot-100" for SLOT_ID 100, the slotInfo the video error report is checked
        // against.
        adInfo.slotInfo = "slot-" + SLOT_ID;
        adInfo.cpm = "8.5";
        adInfo.wfSort = "1";
        adInfo.appName = "Demo App";
        adInfo.downloadUrl = "https://example.invalid/demo.apk";
        return adInfo;
    }

    /**
     * Runs the main looper for ms, a frame at a time, so that animations move with the clock.
     */
    public static void idle(long ms) {
        // Steps of FRAME_MS with a shorter last step, so the clock ends exactly ms later: idle(40)
        // runs 16, 16 and 8 ms, and idle(0) runs no step at all.
        for (long step = 0; step < ms; step += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - step)));
        }
        // Then runs whatever is due without moving the clock, such as posted runnables; for
        // idle(0) this is the only effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Map<String, String>> reports() {
        return AdTool.getAdTool().getAdxManager().getReports();
    }

    /**
     * The names of the events reported so far, in order.
     */
    public static List<String> events() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> event : reports()) {
            // Only the "event" field of each report map is taken.
            names.add(event.get("event"));
        }
        return names;
    }

    /**
     * Sets this as all the ad's listeners, the interaction listener last, as it may render.
     */
    public DrawVideoAdImpl listen(DrawVideoAdImpl ad) {
        ad.setVideoListener(this);
        ad.setCustomItemClickListener(this);
        ad.setInteractionListener(this);
        return ad;
    }

    /**
     * Keeps what a network's load gives.
     */
    public static final class Loaded<T> implements TTAdLoader.Listener<T>, KsAdLoader.Listener<T>,
            GdtAdLoader.Listener<T>, AdxManager.LoadListener<T> {
        /**
         * Tests read this right after the load call, so they rely on the loader calling back
         * before it returns; it stays null if the load fails.
         */
        public T ad;

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onLoad(T ad) {
            this.ad = ad;
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        rendered = view;
        renderedWidth = width;
        renderedHeight = height;
        calls.add("renderSuccess");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Only the code is kept, so tests match e.g. "renderFail -1010" without depending on the
        // message.
        calls.add("renderFail " + code);
    }

    @Override
    public void onAdShow(View view, int type) {
        calls.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        calls.add("click");
    }

    @Override
    public void onVideoLoad() {
        calls.add("videoLoad");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Joins both codes, e.g. errorCode 1 and extraCode -1010 give "videoError 1:-1010".
        calls.add("videoError " + errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        calls.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        calls.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        calls.add("continue");
    }

    /**
     * Not recorded, so progress ticks never appear in the sequences the tests compare.
     */
    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdComplete() {
        calls.add("complete");
    }

    @Override
    public void onTitleClick(int type) {
        calls.add("titleClick");
    }

    @Override
    public void onDownload() {
        calls.add("download");
    }

    @Override
    public void onCancel() {
        calls.add("cancel");
    }

    @Override
    public void onAdLoaded(UnionSplashAd ad) {
        // Kept so tests can read the splash view's text.
        splash = ad;
        calls.add("splashLoaded");
    }

    @Override
    public void onError(int code, String msg) {
        // Only the code is kept, e.g. "splashError 400".
        calls.add("splashError " + code);
    }
}
