/*
 * Stand-in for the gdt ad SDK (see stubs/standin/AdPlayer.java): how a bound video plays. The
 * stand-in's player has no sound, progress bar or detail page, and plays as soon as the ad shows,
 * so it keeps none of these choices.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
