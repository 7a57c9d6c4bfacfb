/*
 * Checks DrawVideoAdImpl over draw ads from the TT express, KS, GDT and ADX loaders. Each test
 * loads an ad through the network's loader into a TestSdk.Loaded, wraps it, and makes the TestSdk
 * its listener. It then attaches the view and drives clicks and the looper clock. Assertions
 * compare the callback sequence in sdk.calls with the event names the ADX manager recorded. The
 * GDT tests inspect the view built around the ad through a GDTDrawVideoAdViewHolder, where the
 * scene argument picks what is shown.
 */
package com.lannevel.union.sdk.ads;

import static com.lannevel.union.sdk.TestSdk.SLOT_ID;
import static com.lannevel.union.sdk.TestSdk.adInfo;
import static com.lannevel.union.sdk.TestSdk.creative;
import static com.lannevel.union.sdk.TestSdk.events;
import static com.lannevel.union.sdk.TestSdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdLoader;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.qq.e.ads.nativ.GdtAdLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.AdPlayer;

@RunWith(RobolectricTestRunner.class)
public class NetworkDrawAdTest {
    private Activity activity;
    private final TestSdk sdk = new TestSdk();
    /**
     * One slot of SLOT_ID, scene 0, shared by all ads in a test.
     */
    private final UnionAdSlot slot = new UnionAdSlot(SLOT_ID, 0);

    @Before
    public void setUp() {
        // The ADX draw creative is 20 s long, and the single waterfall source is ADX unit
        // "adx-unit", which the ADX test reads back as the ad's id.
        activity = TestSdk.start(creative("Adx", 20000, false), new AdSetting.Data.As.Wf.So("adx", "adx-unit", 1, 0, "3"));
    }

    private GDTDrawVideoAdViewHolder gdtAd(AdPlayer.Creative creative, AdInfo adInfo, int scene) {
        TestSdk.Loaded<NativeUnifiedADData> loaded = new TestSdk.Loaded<>();
        // The loader calls back before returning, so loaded.ad is already set on the next line.
        GdtAdLoader.loadNativeAd(activity, "gdt-unit", creative, loaded);
        sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo, scene, slot));
        // Registering the listeners renders the GDT ad at once, so sdk.rendered already holds the
        // view the holder binds to.
        return new GDTDrawVideoAdViewHolder(sdk.rendered);
    }

    @Test
    public void ttExpressForwardsItsEventsAndRendersItself() {
        TestSdk.Loaded<TTNativeExpressAd> loaded = new TestSdk.Loaded<>();
        TTAdLoader.loadExpressDrawAd(activity, "express-unit", creative("Express", 15000, false), loaded);
        // Express ads render themselves: renderSuccess comes from listen alone, before any view is
        // attached.
        DrawVideoAdImpl ad = sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo("ex1"), slot));
        assertEquals(Collections.singletonList("renderSuccess"), sdk.calls);
        // Attaching the view is what brings show, videoLoad and start; the click then adds click,
        // and 15 s of clock, the creative's full length, adds complete.
        activity.setContentView(ad.getDrawView());
        ad.getDrawView().performClick();
        idle(15000);
        assertEquals(Arrays.asList("renderSuccess", "show", "videoLoad", "start", "click", "complete"), sdk.calls);
        // One show yields two reports, show and impression, and the 15000 ms creative ends within
        // idle(15000), hence video_complete.
        assertEquals(Arrays.asList("show", "impression", "click", "video_complete"), events());

        // Reuses the same Loaded; a zero-length creative makes the express render fail with code
        // -1010.
        TTAdLoader.loadExpressDrawAd(activity, "express-unit", creative("No video", 0, false), loaded);
        sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo("ex2"), slot));
        assertTrue(sdk.calls.contains("renderFail -1010"));
    }

    @Test
    public void ksGivesItsViewAtScreenSizeAndForwardsItsEvents() {
        TestSdk.Loaded<KsDrawAd> loaded = new TestSdk.Loaded<>();
        KsAdLoader.loadDrawAd(activity, "ks-unit", creative("Ks", 15000, false), loaded);
        DrawVideoAdImpl ad = sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo("ks1"), 0, slot));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // KS reports the screen size, width in dp and height in px, as UIUtils computes them; e.g.
        // 1080 px at density 2.625 gives about 411.4 dp.
        assertEquals(metrics.widthPixels / metrics.density, sdk.renderedWidth, 0);
        assertEquals(metrics.heightPixels, sdk.renderedHeight, 0);
        assertEquals(sdk.rendered, ad.getDrawView());
        activity.setContentView(sdk.rendered);
        sdk.rendered.performClick();
        // Replacing the content detaches the ad view, which pauses it and is reported as
        // video_pause.
        activity.setContentView(new View(activity));
        assertEquals(Arrays.asList("renderSuccess", "show", "start", "click", "pause"), sdk.calls);
        assertEquals(Arrays.asList("show", "impression", "click", "video_pause"), events());
    }

    @Test
    public void gdtSceneZeroShowsTheDetailCard() {
        // Scene 0 hides the info container and shows the detail card, filled from AdInfo's app
        // name and the creative's title.
        GDTDrawVideoAdViewHolder holder = gdtAd(creative("Gdt", 15000, false), adInfo("g1"), 0);
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals("Demo App", holder.tv_app_name.getText().toString());
        assertEquals("Gdt", holder.tv_app_desc.getText().toString());
        // The creative is not a download, so the action shows the landing label.
        assertEquals(activity.getString(R.string.feed_ad_action_landing), holder.tv_video_ad_action.getText().toString());

        activity.setContentView(sdk.rendered);
        holder.tv_video_ad_action.performClick();
        // The action tap counts as the single click, while the close button only hides the card
        // and adds nothing to either sequence.
        holder.iv_close.performClick();
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(Arrays.asList("renderSuccess", "show", "videoLoad", "start", "click"), sdk.calls);
        assertEquals(Arrays.asList("show", "impression", "click"), events());
    }

    @Test
    public void gdtCountdownResumesWhereItStopped() {
        AdInfo adInfo = adInfo("g1");
        // With a video duration on the AdInfo, scene 1 shows a countdown label.
        adInfo.videoDuration = 15000;
        GDTDrawVideoAdViewHolder holder = gdtAd(creative("Gdt", 15000, false), adInfo, 1);
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        activity.setContentView(sdk.rendered);
        idle(2500);
        // Ticks come at about 16, 1016 and 2016 ms, taking 15 down to 12.
        assertEquals("12s", holder.ad_video_time.getText().toString());
        activity.setContentView(new View(activity));
        idle(5000);
        // While detached, the countdown stops, so five more seconds leave it at 12s.
        assertEquals("12s", holder.ad_video_time.getText().toString());
        activity.setContentView(sdk.rendered);
        idle(100);
        // Reattaching resumes play, and a tick arrives within the first frame, taking 12 to 11
        // rather than restarting from 15.
        assertEquals("11s", holder.ad_video_time.getText().toString());
        idle(12500);
        // Eleven more one-second ticks reach 0s, where the video completes.
        assertEquals("0s", holder.ad_video_time.getText().toString());
        assertTrue(sdk.calls.containsAll(Arrays.asList("pause", "continue", "complete")));
    }

    @Test
    public void gdtAppAdAsksFirstAndLabelsItsDownload() {
        AdPlayer.Creative creative = creative("Gdt app", 15000, true);
        // The URL lets the simulated download run; without one, as below, the action tap shows the
        // failure label.
        creative.downloadUrl = "https://example.invalid/gdt.apk";
        GDTDrawVideoAdViewHolder holder = gdtAd(creative, adInfo("g1"), 2);
        assertEquals(activity.getString(R.string.feed_ad_action_download), holder.ad_action.getText().toString());
        activity.setContentView(sdk.rendered);
        // On a download ad, a title tap opens a confirm dialog first, and its positive button
        // starts the download.
        holder.layoutTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        // 600 ms in, the action shows the halfway progress label, and by 1100 ms it has moved on
        // to the next label.
        assertEquals("下载50%", holder.ad_action.getText().toString());
        idle(500);
        assertEquals("安装", holder.ad_action.getText().toString());
        assertTrue(sdk.calls.containsAll(Arrays.asList("titleClick", "download", "click")));

        // Same creative without a URL: the action tap fails at once, with no dialog in between.
        creative.downloadUrl = null;
        holder = gdtAd(creative, adInfo("g2"), 2);
        holder.layoutAction.performClick();
        assertEquals("下载失败，重新下载", holder.ad_action.getText().toString());
    }

    @Test
    public void adxForwardsRenderAndStartsItsVideoOnTheMainLooper() {
        TestSdk.Loaded<LiquidDrawVideoAd> loaded = new TestSdk.Loaded<>();
        // The ADX manager serves the creative configured for SLOT_ID in setUp, titled "Adx", from
        // source unit "adx-unit".
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(SLOT_ID, loaded);
        DrawVideoAdImpl ad = sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo("adx1"), slot));
        assertEquals(Collections.singletonList("renderSuccess"), sdk.calls);
        assertEquals(sdk.rendered, ad.getDrawView());
        assertEquals("Adx", ad.getTitle());
        assertEquals("adx-unit", ad.getId());
        // render posts the start of the video to the main looper, so keep-screen-on turns on only
        // after idle(0) runs the posted work.
        ad.render();
        assertFalse(sdk.rendered.getKeepScreenOn());
        idle(0);
        assertTrue(sdk.rendered.getKeepScreenOn());
    }
}
