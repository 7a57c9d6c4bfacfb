/*
 * Tests DrawVideoAdImpl around a TT draw-feed ad, whose view the impl builds itself. drawAd loads
 * a creative and wraps it with an AdInfo in a slot whose scene picks the layout, with the TestSdk
 * as listener. Scene 0 uses a DrawVideoAdViewHolder with a delayed button and a sliding detail
 * card. Scenes 1 to 3 use a TTDrawVideoAdViewHolder with a countdown, download actions or a
 * delayed info container. Attaching and detaching the view drives show and pause, the looper clock
 * drives timers, and the system clock drives validity.
 */
package com.lannevel.union.sdk.ads;

import static com.lannevel.union.sdk.TestSdk.SLOT_ID;
import static com.lannevel.union.sdk.TestSdk.adInfo;
import static com.lannevel.union.sdk.TestSdk.creative;
import static com.lannevel.union.sdk.TestSdk.events;
import static com.lannevel.union.sdk.TestSdk.idle;
import static com.lannevel.union.sdk.TestSdk.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.preload.AdPreloadManager;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import standin.AdPlayer;

@RunWith(RobolectricTestRunner.class)
public class TtDrawFeedAdTest {
    private Activity activity;
    private final TestSdk sdk = new TestSdk();

    @Before
    public void setUp() {
        // This "Next" creative is what AdPreloadManager hands back after a show: source adx, 20 s.
        activity = TestSdk.start(creative("Next", 20000, false), new AdSetting.Data.As.Wf.So("adx", "adx-unit", 1, 0, "3"));
    }

    private DrawVideoAdImpl drawAd(AdPlayer.Creative creative, AdInfo adInfo, int scene) {
        TestSdk.Loaded<TTDrawFeedAd> loaded = new TestSdk.Loaded<>();
        TTAdLoader.loadDrawFeedAd(activity, "tt-unit", creative, loaded);
        // Here the scene comes from the slot, not from a constructor argument.
        return sdk.listen(new DrawVideoAdImpl(loaded.ad, adInfo, new UnionAdSlot(SLOT_ID, scene)));
    }

    @Test
    public void sceneZeroBuildsTheDetailViewAndRenderSlidesTheCardIn() {
        AdPlayer.Creative creative = creative("Title", 15000, false);
        creative.buttonText = activity.getString(R.string.view_detail);
        DrawVideoAdImpl ad = drawAd(creative, adInfo("tt1"), 0);
        // Construction builds and renders the view at once, before it is attached.
        assertEquals(Collections.singletonList("renderSuccess"), sdk.calls);
        assertEquals(sdk.rendered, ad.getDrawView());
        DrawVideoAdViewHolder holder = ad.drawViewHolder;
        assertEquals("Title", holder.user_nick_name.getText().toString());
        CharSequence desc = holder.tv_desc.getText();
        // The description is the creative's text plus " ad", and it carries one ImageSpan.
        assertEquals("Title desc ad", desc.toString());
        assertEquals(1, ((Spanned) desc).getSpans(0, desc.length(), ImageSpan.class).length);
        // The view_detail text gets " >" appended, while other button text, as the second ad below
        // shows, is used as is.
        assertEquals(creative.buttonText + " >", holder.btn_video_ad_action.getText().toString());
        // The progress bar's max is the creative length in ms.
        assertEquals(15000, holder.pb_ad.getMax());

        activity.setContentView(ad.getDrawView());
        // render hides the button and the card, then starts the timeline the idles below step
        // through: the button shows at 3 s, is selected by 5 s, and by 6.5 s the detail panel has
        // moved to -1000 and the card has slid in to 0.
        ad.render();
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        idle(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        idle(1500);
        assertEquals(-1000f, holder.ll_ad_detail.getTranslationX(), 0);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(0f, holder.rl_ad_detail_card.getTranslationX(), 0);

        // Closing reverses the slide within 1 s: the card goes back to -1000 and the panel returns
        // to 0.
        holder.iv_close.performClick();
        idle(1000);
        assertEquals(-1000f, holder.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(0f, holder.ll_ad_detail.getTranslationX(), 0);

        creative.buttonText = "去逛逛";
        DrawVideoAdImpl other = drawAd(creative, adInfo("tt2"), 0);
        assertEquals("去逛逛", other.drawViewHolder.btn_video_ad_action.getText().toString());
    }

    @Test
    public void showReportsShowAndImpressionAndPreloadsTheSlotsNextAd() {
        DrawVideoAdImpl ad = drawAd(creative("Title", 15000, false), adInfo("tt1"), 0);
        activity.setContentView(ad.getDrawView());
        // Attaching the view drives show through start synchronously, with no idle needed.
        assertEquals(Arrays.asList("renderSuccess", "show", "videoLoad", "start"), sdk.calls);
        assertEquals(Arrays.asList("show", "impression"), events());
        // The first report is show, carrying the AdInfo's id and cpm.
        Map<String, String> show = reports().get(0);
        assertEquals("tt1", show.get("id"));
        assertEquals("8.5", show.get("cpm"));

        // A show preloads the slot's next ad, the ADX creative from setUp, whose 20000 ms is given
        // as 20 seconds.
        UnionDrawVideoAd next = AdPreloadManager.getInstance().getPreloadedDrawAd(SLOT_ID);
        assertEquals("adx", next.getSource());
        assertEquals("Next", next.getTitle());
        assertEquals(20, next.getVideoDuration(), 0);
        // The preloaded ad is handed out once; a second call gets null.
        assertNull(AdPreloadManager.getInstance().getPreloadedDrawAd(SLOT_ID));

        // With no AdInfo a show reports nothing, but the next ad is still preloaded.
        DrawVideoAdImpl bare = drawAd(creative("Bare", 15000, false), null, 0);
        activity.setContentView(bare.getDrawView());
        // The only new report is video_pause, from the first ad, which setContentView has
        // detached.
        assertEquals(Arrays.asList("show", "impression", "video_pause"), events());
        // A second ADX ad was preloaded, again from unit "adx-unit".
        assertEquals("adx-unit", AdPreloadManager.getInstance().getPreloadedDrawAd(SLOT_ID).getId());
    }

    @Test
    public void videoEndsAreReported() {
        DrawVideoAdImpl ad = drawAd(creative("Title", 15000, false), adInfo("tt1"), 0);
        activity.setContentView(ad.getDrawView());
        idle(15000);
        assertTrue(sdk.calls.contains("complete"));
        // video_complete is the third report, after show and impression.
        assertEquals("video_complete", reports().get(2).get("event"));

        DrawVideoAdImpl broken = drawAd(creative("No video", 0, false), adInfo("tt2"), 0);
        activity.setContentView(broken.getDrawView());
        // A zero-length creative gives a video error, reported with code 60009, both codes joined
        // as msg, the network, and the AdInfo's slotInfo.
        assertTrue(sdk.calls.contains("videoError 1:-1010"));
        Map<String, String> error = reports().get(reports().size() - 1);
        assertEquals("video_error", error.get("event"));
        assertEquals("60009", error.get("code"));
        assertEquals("1:-1010", error.get("msg"));
        assertEquals("tt", error.get("source"));
        assertEquals("slot-100", error.get("slotInfo"));
    }

    @Test
    public void sceneOneCountsDownAndStopsOnPause() {
        AdInfo adInfo = adInfo("tt1");
        adInfo.videoDuration = 15000;
        DrawVideoAdImpl ad = drawAd(creative("Reward", 15000, false), adInfo, 1);
        TTDrawVideoAdViewHolder holder = ad.ttViewHolder;
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), holder.tv_ad_desc.getText().toString());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());

        activity.setContentView(ad.getDrawView());
        // The first tick waits for the first frame, 16 ms in; one tick a second follows.
        idle(5500);
        // Ticks at 16, 1016 and so on up to 5016 ms make six, so 15 goes down to 9.
        assertEquals("9s", holder.ad_video_time.getText().toString());
        activity.setContentView(new View(activity));
        assertTrue(sdk.calls.contains("pause"));
        Map<String, String> pause = reports().get(reports().size() - 1);
        assertEquals("video_pause", pause.get("event"));
        // played is the clock time since attach, 5500 ms, not the number of ticks.
        assertEquals("5500", pause.get("played"));
        // The remaining time is kept in ms: 9000 for the 9 s still shown.
        assertEquals(9000, ad.remainingTime);
        idle(3000);
        // While detached, the label stays at 9s.
        assertEquals("9s", holder.ad_video_time.getText().toString());

        // Without a duration there is no countdown label.
        assertEquals(View.GONE, drawAd(creative("Reward", 15000, false), adInfo("tt2"), 1).ttViewHolder.ad_video_time.getVisibility());
    }

    @Test
    public void sceneThreeSlidesTheInfoContainerInAfterTheShow() {
        DrawVideoAdImpl ad = drawAd(creative("Title", 15000, false), adInfo("tt1"), 3);
        View container = ad.ttViewHolder.adInfoContainer;
        assertEquals(View.GONE, container.getVisibility());
        activity.setContentView(ad.getDrawView());
        // In scene 3 the container appears between 3.4 s and 3.6 s after attach.
        idle(3400);
        assertEquals(View.GONE, container.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void downloadTitleAsksFirstAndReportsEachDownloadOnce() {
        AdPlayer.Creative creative = creative("App", 15000, true);
        creative.downloadUrl = "https://example.invalid/app.apk";
        DrawVideoAdImpl ad = drawAd(creative, adInfo("tt1"), 2);
        activity.setContentView(ad.getDrawView());
        TTDrawVideoAdViewHolder holder = ad.ttViewHolder;
        // A download creative labels the action with the download string.
        assertEquals(activity.getString(R.string.feed_ad_action_download), holder.ad_action.getText().toString());

        // The first title tap is declined with the negative button, which yields cancel; the
        // second tap's positive button starts the download.
        holder.layoutTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        holder.layoutTitle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1100);
        assertTrue(sdk.calls.containsAll(Arrays.asList("titleClick", "cancel", "download")));
        // The download is reported as start, finish and url, and the reported URL is the AdInfo's
        // downloadUrl, not the creative's.
        assertEquals(Arrays.asList("show", "impression", "download_start", "download_finish", "download_url"), events());
        assertEquals("https://example.invalid/demo.apk", reports().get(4).get("url"));

        // A later download from the action adds no report, so the count stays at 5.
        holder.layoutAction.performClick();
        idle(1100);
        assertEquals(5, reports().size());
    }

    @Test
    public void validityAndInfoFollowTheAdInfo() {
        AdInfo adInfo = adInfo("tt1");
        adInfo.videoDuration = 15000;
        // proType 2 and a validity of 600000 ms; the bare ad below has no AdInfo and so falls back
        // to defaults.
        adInfo.proType = 2;
        adInfo.validDuration = 600000;
        DrawVideoAdImpl ad = drawAd(creative("Title", 15000, false), adInfo, 0);
        DrawVideoAdImpl bare = drawAd(creative("Title", 15000, false), null, 0);
        assertTrue(ad.isValid());
        assertEquals("tt1 title", ad.getTitle());
        assertEquals(15, ad.getVideoDuration(), 0);
        assertEquals(2, ad.getProType());
        assertEquals("union", ad.source());
        assertEquals("tt", ad.getSource());
        // Without an AdInfo the title, id and wfSort are empty, proType is -1, cpm is "0" and
        // source() is null, while getSource still names the network, tt.
        assertEquals("", bare.getTitle());
        assertEquals("", bare.getId());
        assertEquals(-1, bare.getProType());
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getWfSort());
        assertNull(bare.source());

        // At 10 minutes the cache time reads 600 s, and the AdInfo ad has reached its 600000 ms
        // validity, so it is no longer valid while the bare ad still is.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        assertEquals("600", ad.getCacheTime());
        assertFalse(ad.isValid());
        assertTrue(bare.isValid());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // The bare ad, with no validDuration, is valid at 10 minutes but not at 20.
        assertFalse(bare.isValid());
    }

    @Test
    public void releaseAndDestroyStopTheAd() {
        AdInfo adInfo = adInfo("tt1");
        adInfo.videoDuration = 15000;
        DrawVideoAdImpl counting = drawAd(creative("Reward", 15000, false), adInfo, 1);
        activity.setContentView(counting.getDrawView());
        idle(100);
        DrawVideoAdImpl other = drawAd(creative("Other", 15000, false), adInfo("tt2"), 0);
        // release drops the other ad's view, so getDrawView returns null.
        other.release();
        assertNull(other.getDrawView());
        idle(3000);
        assertEquals("14s", counting.ttViewHolder.ad_video_time.getText().toString());

        // After destroy, a full 15 s of clock passes without a complete callback.
        counting.destroy();
        idle(15000);
        assertFalse(sdk.calls.contains("complete"));
    }
}
