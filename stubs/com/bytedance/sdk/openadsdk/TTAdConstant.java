/*
 * Stand-in for the tt ad SDK (see stubs/standin/AdPlayer.java): its interaction types.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_LANDING_PAGE = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 2;

    private TTAdConstant() {
    }
}
