package com.lannevel.union.sdk.ads;

/**
 * What the SDK knows of one loaded ad: its own data and the slot and waterfall values it was
 * loaded under, which every report carries.
 */
public class AdInfo {
    public String id;
    public String title;
    public String source;
    public String slotInfo;
    public String downloadUrl;
    public String cpm;
    public String wfSort;
    public String appName;
    public String iconUrl;
    public int proType;
    /**
     * Milliseconds.
     */
    public double videoDuration;
    /**
     * Milliseconds the ad stays valid; 0 keeps the default.
     */
    public long validDuration;
}
