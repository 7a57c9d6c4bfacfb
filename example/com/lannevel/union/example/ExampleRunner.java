/*
 * Drives ExampleActivity under Robolectric on a fixed timeline and prints its screen twice, then
 * the events the ADX manager kept. run builds and resumes the activity and advances the main
 * looper 1000 ms so the splash shows. It then advances 3000 ms more so the delayed draw-ad load
 * can run, printing the visible text each time.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Map;

/**
 * The host's part: starts ExampleActivity under Robolectric, runs its main looper and prints what
 * the screen shows and what the SDK reported. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRunner {

    @Test
    public void run() {
        View screen = Robolectric.buildActivity(ExampleActivity.class).setup().get().getWindow().getDecorView();
        // With the choreographer paused, frames run only as runFor moves the looper clock forward.
        ShadowChoreographer.setPaused(true);
        runFor(1000);
        System.out.println("== splash screen");
        print(screen);
        runFor(3000);
        System.out.println("== draw ad screen");
        print(screen);
        System.out.println("== reported events");
        for (Map<String, String> event : AdTool.getAdTool().getAdxManager().getReports()) {
            System.out.println(event);
        }
    }

    /**
     * Runs the main looper a frame at a time, as a device would.
     */
    private static void runFor(long ms) {
        // The looper moves in steps of 16 ms, rounded up: 1000 ms runs 63 steps, 1008 ms in all,
        // and 3000 ms runs 188 steps, 3008 ms.
        for (long step = 0; step < ms; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing below it prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
