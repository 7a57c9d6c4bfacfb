package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.ads.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports what happens to an ad through the ADX SDK. Each event names itself and carries the ad's
 * id, source, slot info, cpm and waterfall sort; an event of no ad (null AdInfo) is not sent.
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        send(buildEvent("show", adInfo));
    }

    public static void reportImpression(AdInfo adInfo) {
        send(buildEvent("impression", adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        send(buildEvent("click", adInfo));
    }

    /**
     * playedMs is the time the video played before this pause.
     */
    public static void reportVideoPause(AdInfo adInfo, long playedMs) {
        Map<String, String> event = buildEvent("video_pause", adInfo);
        if (event != null) {
            event.put("played", String.valueOf(playedMs));
        }
        send(event);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send(buildEvent("video_complete", adInfo));
    }

    public static void reportVideoError(String slotInfo, String source, int code, String msg) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", "video_error");
        event.put("source", source);
        event.put("slotInfo", slotInfo);
        event.put("code", String.valueOf(code));
        event.put("msg", msg);
        send(event);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        send(buildEvent("download_start", adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        send(buildEvent("download_finish", adInfo));
    }

    /**
     * The event's common part, or null for a null AdInfo.
     */
    public static Map<String, String> buildEvent(String name, AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", name);
        event.put("id", adInfo.id);
        event.put("source", adInfo.source);
        event.put("slotInfo", adInfo.slotInfo);
        event.put("cpm", adInfo.cpm);
        event.put("wfSort", adInfo.wfSort);
        return event;
    }

    /**
     * Sends the event through the ADX SDK's report call; a null event is not sent.
     */
    public static void send(Map<String, String> event) {
        if (event != null) {
            AdTool.getAdTool().getAdxManager().report(event);
        }
    }
}
