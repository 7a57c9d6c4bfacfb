/*
 * Sends one download_url event: the ad's common report fields plus the URL of the finished
 * download.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.Map;

/**
 * Reports the URL of a finished app download.
 */
public final class AdDownloadReporter {

    private AdDownloadReporter() {
    }

    public static void reportDownloadFinished(String url, AdInfo adInfo) {
        Map<String, String> event = AdEventReporter.buildEvent("download_url", adInfo);
        // A null adInfo gives no event, so the url is not added and send drops it.
        if (event != null) {
            event.put("url", url);
        }
        AdEventReporter.send(event);
    }
}
