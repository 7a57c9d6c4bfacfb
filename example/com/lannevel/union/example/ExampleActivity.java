/*
 * Runs the SDK's ads end to end on a single screen. onCreate makes an empty FrameLayout the
 * content view and starts a splash waterfall for the example slot. When the waterfall reports a
 * loaded splash, its view goes on the screen, and a task posted to that layout calls loadDrawAd
 * 3000 ms later. loadDrawAd loads a tt draw feed ad, wraps it in the SDK's DrawVideoAdImpl and
 * swaps the splash for the draw view once that view reports it has rendered. The screen field is
 * the state both steps share.
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.DrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;

import java.util.ArrayList;

import standin.AdPlayer;

/**
 * Shows the splash of its slot's waterfall, then after three seconds one draw-video ad.
 */
public class ExampleActivity extends Activity {
    private FrameLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        setContentView(screen);
        UnionAdSlot splashSlot = new UnionAdSlot(ExampleApp.SPLASH_SLOT_ID, 0);
        // The sources are copied into a new list, so the waterfall never holds the shared static
        // list from ExampleApp, which Arrays.asList makes fixed in size.
        new SplashWaterfall(splashSlot, new ArrayList<>(ExampleApp.SPLASH_SOURCES),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onAdLoaded(UnionSplashAd ad) {
                        screen.addView(ad.getView());
                        // Posting on the layout runs loadDrawAd on the main thread 3000 ms after
                        // the splash view was added.
                        screen.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadDrawAd();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, 3000).loadNextSource("127.0.0.1");
    }

    private void loadDrawAd() {
        AdPlayer.Creative creative = new AdPlayer.Creative();
        creative.title = "Lannevel Racing";
        creative.description = "Race your friends in the city";
        creative.buttonText = "查看详情";
        // 15000 ms is a 15 second video.
        creative.durationMs = 15000;
        TTAdLoader.loadDrawFeedAd(this, "tt-draw-77", creative, new TTAdLoader.Listener<TTDrawFeedAd>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoad(TTDrawFeedAd ad) {
                AdInfo adInfo = new AdInfo();
                adInfo.id = "tt-draw-77";
                adInfo.source = "tt";
                adInfo.cpm = "18.0";
                // drawAd is final so the listener below can use it. The slot repeats the splash
                // slot's id with scene 0.
                final DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, new UnionAdSlot(ExampleApp.SPLASH_SLOT_ID, 0));
                drawAd.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // removeAllViews drops the splash first, so the draw view is the screen's
                        // only child.
                        screen.removeAllViews();
                        screen.addView(view);
                        drawAd.render();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                    }
                });
            }
        });
    }
}
