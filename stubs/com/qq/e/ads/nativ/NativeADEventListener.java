/*
 * Stand-in for the gdt ad SDK (see stubs/standin/AdPlayer.java): the events of a native ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADError(AdError adError);

    void onADClicked();

    void onADStatusChanged();
}
