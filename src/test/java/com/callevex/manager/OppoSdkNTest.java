/*
 * Tests OppoSdkN's banner and interstitial flows under Robolectric, using fills offered through
 * AdInventory. It covers showing and closing the banner, retrying failed banner loads as the
 * online config limits them, showing the interstitial on ready or at once, reuse after onDestory,
 * and spot retries that only preload. Each test starts from a fresh singleton initialised on a new
 * activity.
 */
package com.callevex.manager;

import static com.callevex.TestSupport.idle;
import static com.callevex.TestSupport.offer;
import static com.callevex.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.umeng.analytics.game.UMGameAgent;

@RunWith(RobolectricTestRunner.class)
public class OppoSdkNTest {
    /**
     * Ad position ids of the PChannel.TAG_OPPO channel, read once per test instance.
     */
    private final AdIdModel ids = MySDK.getIdModel(PChannel.TAG_OPPO);
    private Activity act;
    private FrameLayout container;
    private OppoSdkN sdk;

    @Before
    public void setUp() throws Exception {
        // Nulls the singleton and clears all offered fills, so no instance or leftover fill from
        // an earlier test is seen.
        setStatic(OppoSdkN.class, "oppo", null);
        AdInventory.clear();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(act);
        act.setContentView(container);
        sdk = OppoSdkN.getInstance();
        sdk.init(act);
    }

    private void config(String key, String value) {
        // Writes into the ly_online_config preferences that the SDK reads; commit is synchronous,
        // so the value is in place before the next call.
        act.getSharedPreferences("ly_online_config", 0).edit().putString(key, value).commit();
    }

    @Test
    public void bannerFillsContainerAndCloseEmptiesIt() {
        AdFill fill = offer(ids.getBid());
        sdk.showBanner(container);
        idle(0);
        // The banner view sits in one wrapper layout, and that wrapper's parent is the container.
        assertSame(container, ((View) fill.getView().getParent()).getParent());
        sdk.closeBanner(container);
        assertEquals(0, container.getChildCount());
    }

    /** The first load finds no ad (code 1003); a fill offered then is taken only by a retry. */
    private AdFill failThenOffer() {
        sdk.btimes = 0; // the one-retry-per-7-s window runs on the wall clock
        sdk.showBanner(container);
        idle(0);
        AdFill fill = offer(ids.getBid());
        // Nine seconds of looper time is enough for the retry to run and take the fill offered
        // after the failure.
        idle(9000);
        return fill;
    }

    @Test
    public void bannerRetriesOnlyFailuresWithListedCode() {
        // With the default codes, the 1003 failure is retried and the later fill is shown.
        assertNotNull(failThenOffer().getView());
        sdk.closeBanner(container);
        // A code list without 1003 turns that retry off, so the second fill is never shown.
        config("codes", "1005,1013");
        assertNull(failThenOffer().getView());
    }

    @Test
    public void bannerRetriesNoMoreThanBMaxLaod() {
        config("bMaxLaod", "1");
        // Counted relative to before, since events logged earlier in the run may already be in the
        // list.
        int before = Collections.frequency(UMGameAgent.getEvents(), "ad_Banner_req");
        sdk.showBanner(container);
        idle(0);
        // Reset after the first failure, so the wall-clock window does not hold back the retry.
        sdk.btimes = 0;
        // 40 s leaves room for several retries, so a count of exactly 2 shows that the limit
        // stopped them.
        idle(40000);
        // the first load and a single retry, whose failure is past the limit
        assertEquals(2, Collections.frequency(UMGameAgent.getEvents(), "ad_Banner_req") - before);
    }

    @Test
    public void spotLoadsAndShowsOnReadyElseShowsAtOnce() {
        AdFill first = offer(ids.getSpoid());
        sdk.showSpot(container); // nothing preloaded: loads, and shows on ready
        assertNull(first.getView());
        idle(0);
        assertNotNull(first.getView());

        AdFill second = offer(ids.getSpoid());
        first.close(); // closing preloads the next one
        idle(0);
        // The preload took this fill, but nothing shows it until showSpot is called.
        assertNull(second.getView());
        sdk.showSpot(container);
        assertNotNull(second.getView()); // at once, no callback awaited
    }

    @Test
    public void reusedAfterDestroyShowsBannerAndLoadsSpotAgain() {
        offer(ids.getSpoid());
        sdk.loadSpot();
        offer(ids.getBid());
        sdk.showBanner(container);
        idle(0); // interstitial ready, banner shown
        // After onDestory, the same instance is initialised again and must load both kinds of ad
        // anew.
        sdk.onDestory();
        AdFill banner = offer(ids.getBid());
        AdFill spot = offer(ids.getSpoid());
        sdk.init(act);
        sdk.showBanner(container);
        sdk.showSpot(container);
        idle(0);
        assertNotNull(banner.getView());
        assertNotNull(spot.getView());
    }

    @Test
    public void spotRetryAfterListedCodeOnlyPreloads() {
        sdk.loadSpot();
        idle(0); // no ad (1003): a retry is due in 1 s
        sdk.showSpot(container); // not ready: loads to show, and fails again
        idle(0);
        AdFill fill = offer(ids.getSpoid());
        // Passes the 1 s retry, which takes this fill only to preload it.
        idle(1100);
        assertNull(fill.getView());
        sdk.showSpot(container);
        assertNotNull(fill.getView());
    }
}
