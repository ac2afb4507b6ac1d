/*
 * Checks that the analytics provider from StatsFactory forwards resume, pause and debug-mode calls
 * to MobclickAgent. It also checks that RecordAd.record logs a game event named from the ad type
 * and action.
 */
package com.callevex.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.callevex.manager.RecordAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static <T> T last(List<T> list) {
        // Returns the newest entry; an empty list throws.
        return list.get(list.size() - 1);
    }

    @Test
    public void providerAndRecordAdReachAnalytics() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        StatsProvider stats = StatsFactory.getAnalytics();
        MobclickAgent.setDebugMode(true);
        stats.onResume(act);
        stats.onPause(act);
        // Debug mode was switched on first, so this call has something to turn off.
        stats.disableDebugMode(act, null);
        assertSame(act, last(MobclickAgent.getResumed()));
        assertSame(act, last(MobclickAgent.getPaused()));
        assertFalse(MobclickAgent.isDebugMode());

        RecordAd.record(act, RecordAd.Type.SpotNat, RecordAd.Action.show);
        // The event name is ad_ followed by the type and the action, joined by underscores.
        assertEquals("ad_SpotNat_show", last(UMGameAgent.getEvents()));
    }
}
