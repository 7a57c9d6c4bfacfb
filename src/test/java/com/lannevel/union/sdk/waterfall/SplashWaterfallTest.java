/*
 * Tests SplashWaterfall, built over a slot, a list of sources, the TestSdk as splash listener, and
 * 3000. loadNextSource tries the sources in order, moving past failed ones, and writes the winning
 * source's settings into the slot. loadAdBySdk picks one platform's configured unit by an
 * "__sdk__" key. The checks read the loaded splash view's text and sdk.calls.
 */
package com.lannevel.union.sdk.waterfall;

import static com.lannevel.union.sdk.TestSdk.SLOT_ID;
import static com.lannevel.union.sdk.TestSdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashWaterfallTest {
    private final TestSdk sdk = new TestSdk();
    private final UnionAdSlot slot = new UnionAdSlot(SLOT_ID, 0);

    private SplashWaterfall waterfall(So... sources) {
        // No ADX draw creative; the same sources also go into the ADX config.
        TestSdk.start(null, sources);
        return new SplashWaterfall(slot, new ArrayList<>(Arrays.asList(sources)), sdk, 3000);
    }

    private String splashText() {
        return ((TextView) sdk.splash.getView()).getText().toString();
    }

    @Test
    public void aFailedSourceFallsBackToTheNextWhichSetsTheSlot() {
        // The first source, with an empty unit id, fails, so the ssp source loads, and its sort,
        // valid time, cpm, unit and app id end up in the slot, with wf_switch "1".
        SplashWaterfall waterfall = waterfall(new So("tt", "", 1, 60000, "9"), new So("ssp", "ssp-unit", 2, 1800000, "12.5"));
        waterfall.loadNextSource("127.0.0.1");
        // The load finishes on the looper.
        idle(0);
        assertEquals(Collections.singletonList("splashLoaded"), sdk.calls);
        // The view text names the platform, the unit and the adIp passed in.
        assertEquals("ssp splash ssp-unit @127.0.0.1", splashText());
        assertEquals(1, slot.getAdCount());
        assertEquals("2", slot.getWf_sort());
        assertEquals("1", slot.getWf_switch());
        assertEquals(1800000, slot.getValid_time());
        assertEquals("12.5", slot.getCpm());
        assertEquals("ssp-unit", slot.getUnitId());
        assertEquals("ssp-app", slot.getAppId());
        assertTrue(waterfall.hasNoMoreSources());
    }

    @Test
    public void onlyTheLastFailureReachesTheListener() {
        // Both sources have empty unit ids, and the listener sees only the second failure, code
        // 400.
        waterfall(new So("gdt", "", 1, 0, "9"), new So("ks", "", 2, 0, "8")).loadNextSource("127.0.0.1");
        idle(0);
        assertEquals(Collections.singletonList("splashError 400"), sdk.calls);

        // A source of no known platform is used up and loads nothing.
        SplashWaterfall unknown = waterfall(new So("other", "o-unit", 1, 0, "9"));
        unknown.loadNextSource("127.0.0.1");
        idle(0);
        assertTrue(unknown.hasNoMoreSources());
        // This is still the one call from the first waterfall; the unknown source added none.
        assertEquals(1, sdk.calls.size());
    }

    @Test
    public void loadAdBySdkLoadsTheConfiguredUnitOfOneSdk() {
        SplashWaterfall waterfall = waterfall(new So("gdt", "gdt-unit", 1, 0, "9"), new So("ks", "ks-unit", 2, 0, "8"),
                new So("tt", "tt-unit", 3, 0, "7"));
        waterfall.loadAdBySdk("__sdk__gdt", "127.0.0.1");
        // This path loads synchronously, with no idle needed, and its text carries no adIp.
        assertEquals("gdt splash gdt-unit", splashText());
        assertEquals("gdt-app", slot.getAppId());
        waterfall.loadAdBySdk("__sdk__ks", "127.0.0.1");
        assertEquals("ks splash ks-unit", splashText());
        waterfall.loadAdBySdk("__sdk__other", "127.0.0.1");
        // An unknown key falls back to the tt unit.
        assertEquals("tt splash tt-unit", splashText());

        // Without a waterfall to fall back on, a failure goes to the listener.
        new SplashWaterfall(new UnionAdSlot(SLOT_ID + 1, 0), null, sdk, 3000).loadAdBySdk(null, "127.0.0.1");
        assertEquals(Arrays.asList("splashLoaded", "splashLoaded", "splashLoaded", "splashError 400"), sdk.calls);
    }
}
