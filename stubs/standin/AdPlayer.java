/*
 * Stand-in, not a real SDK: the one small player and view helper shared by the stand-ins of the ad
 * networks and of the ADX SDK in stubs/. It plays no video and fetches nothing; an ad answers from
 * Android's own events, which the host drives:
 * - its view attached to a window: shown (once), then its video starts, or continues, and keeps
 *   the screen on while it plays;
 * - its view detached: the video pauses;
 * - the video completes after its duration, a delayed post on the main looper; an ad without a
 *   video (duration 0) reports a video error instead;
 * - a click on a registered view: a click, and on a download ad a one-second download (active at
 *   50 and 100 percent, then finished), which fails at once when the ad has no download URL;
 * - a click on the video of an ad that may be interrupted: pause, or play on.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class AdPlayer implements View.OnAttachStateChangeListener {
    /**
     * The error that a load with an empty unit id gets.
     */
    private static final int ERROR_NO_UNIT_ID = 400;
    private static final long DOWNLOAD_MS = 1000;

    /**
     * Each network's load listener is one of these.
     */
    public interface LoadListener<T> {
        void onError(int code, String msg);

        void onLoad(T ad);
    }

    /**
     * What an ad is loaded with; in reality the network's server sends it.
     */
    public static class Creative {
        public String title = "";
        public String description = "";
        public String buttonText = "";
        public String appName = "";
        public String iconUrl;
        public String downloadUrl;
        public long durationMs;
        public boolean download;
    }

    protected final Context context;
    protected final String unitId;
    protected final Creative creative;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            setPlaying(false);
            playedMs = creative.durationMs;
            onCompleted();
        }
    };
    private View view;
    private View watched;
    private boolean interruptible;
    private boolean shown;
    private boolean started;
    private boolean playing;
    private boolean destroyed;
    private long playedMs;
    private long playingSince;

    protected AdPlayer(Context context, String unitId, Creative creative) {
        this.context = context;
        this.unitId = unitId;
        this.creative = creative;
    }

    /**
     * A load's answer, given at once: the ad, or an error for an empty unit id.
     */
    public static <T> void answer(String unitId, T ad, LoadListener<T> listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onError(ERROR_NO_UNIT_ID, "unit id is empty");
        } else {
            listener.onLoad(ad);
        }
    }

    /**
     * A plain label standing in for an ad's picture.
     */
    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setBackgroundColor(Color.DKGRAY);
        label.setTextColor(Color.WHITE);
        return label;
    }

    /**
     * The ad's video view, made once; with interruption allowed, a click on it pauses or resumes.
     */
    protected View view(Context context) {
        if (view == null) {
            view = label(context, creative.title.isEmpty() ? unitId : creative.title);
            if (interruptible) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playing) {
                            pause();
                        } else {
                            play();
                        }
                    }
                });
            }
            watch(view);
        }
        return view;
    }

    /**
     * The first view watched is the one whose window decides show, play and pause.
     */
    protected void watch(View adView) {
        if (watched == null) {
            watched = adView;
            adView.addOnAttachStateChangeListener(this);
        }
    }

    protected void registerClicks(List<View> views, final boolean creativeClick) {
        for (View clickView : views) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (destroyed) {
                        return;
                    }
                    onClicked(v, creativeClick);
                    if (creative.download) {
                        download();
                    }
                }
            });
        }
    }

    public void setCanInterruptVideoPlay(boolean interruptible) {
        this.interruptible = interruptible;
    }

    protected boolean autoPlay() {
        return true;
    }

    protected boolean hasVideo() {
        return creative.durationMs > 0;
    }

    protected float screenWidthDp() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    protected float screenHeightDp() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (destroyed) {
            return;
        }
        if (!shown) {
            shown = true;
            onShown();
        }
        if (autoPlay()) {
            play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        pause();
    }

    protected void play() {
        if (playing || destroyed || (started && playedMs >= creative.durationMs)) {
            return;
        }
        if (!hasVideo()) {
            onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        setPlaying(true);
        playingSince = SystemClock.uptimeMillis();
        if (started) {
            onResumed();
        } else {
            started = true;
            onStarted();
        }
        handler.postDelayed(completion, creative.durationMs - playedMs);
    }

    private void pause() {
        if (!playing) {
            return;
        }
        setPlaying(false);
        handler.removeCallbacks(completion);
        playedMs += SystemClock.uptimeMillis() - playingSince;
        onPaused();
    }

    /**
     * Like a real player, the video view keeps the screen on while it plays.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (view != null) {
            view.setKeepScreenOn(playing);
        }
    }

    /**
     * Plays on when the view is on screen and the video was paused by a click.
     */
    public void resume() {
        if (watched != null && watched.isAttachedToWindow()) {
            play();
        }
    }

    private void download() {
        if (TextUtils.isEmpty(creative.downloadUrl)) {
            onDownloadFailed();
            return;
        }
        for (final int percent : new int[]{50, 100}) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        onDownloadActive(percent);
                    }
                }
            }, percent * DOWNLOAD_MS / 100);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    onDownloadFinished();
                }
            }
        }, DOWNLOAD_MS);
    }

    public void destroy() {
        destroyed = true;
        setPlaying(false);
        handler.removeCallbacks(completion);
        if (watched != null) {
            watched.removeOnAttachStateChangeListener(this);
        }
    }

    protected void onShown() {
    }

    protected void onStarted() {
    }

    protected void onPaused() {
    }

    protected void onResumed() {
    }

    protected void onCompleted() {
    }

    protected void onVideoError(int what, int extra) {
    }

    protected void onClicked(View clicked, boolean creativeClick) {
    }

    protected void onDownloadActive(int percent) {
    }

    protected void onDownloadFinished() {
    }

    protected void onDownloadFailed() {
    }
}
