/*
 * Stand-in for the ADX SDK (see stubs/standin/AdPlayer.java): the configuration that its server
 * sends. For each slot: the waterfall of its sources and the ADX's own draw ad, if it has one.
 */
package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlayer;

public class AdSetting {
    public final Data data = new Data();

    public static class Data {
        public final List<As> as = new ArrayList<>();

        /**
         * One ad slot.
         */
        public static class As {
            public final Long id;
            public final Wf wf;
            public final AdPlayer.Creative drawAd;

            public As(Long id, Wf wf, AdPlayer.Creative drawAd) {
                this.id = id;
                this.wf = wf;
                this.drawAd = drawAd;
            }

            /**
             * The slot's waterfall: its sources in the order they are tried.
             */
            public static class Wf {
                public final List<So> so;

                public Wf(List<So> so) {
                    this.so = so;
                }

                /**
                 * One source: platform id, unit id, waterfall position, valid time and cpm.
                 */
                public static class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;

                    public So(String id, String si, int pos, long vt, String cpm) {
                        this.id = id;
                        this.si = si;
                        this.pos = pos;
                        this.vt = vt;
                        this.cpm = cpm;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
