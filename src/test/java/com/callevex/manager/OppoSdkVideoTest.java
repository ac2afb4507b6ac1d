/*
 * Robolectric tests of the OPPO video singleton's reward-spot and banner paths, run in an activity
 * whose content is one FrameLayout. Each test offers fills to AdInventory under ids from the OPPO
 * AdIdModel and calls a show method. It then drains the main looper with idle and checks where the
 * fill's view ended up.
 */
package com.callevex.manager;

import static com.callevex.TestSupport.idle;
import static com.callevex.TestSupport.offer;
import static com.callevex.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;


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

@RunWith(RobolectricTestRunner.class)
public class OppoSdkVideoTest {
    private final AdIdModel ids = MySDK.getIdModel(PChannel.TAG_OPPO);
    private Activity act;
    private FrameLayout container;
    private OppoSdkVideo sdk;

    @Before
    public void setUp() throws Exception {
        // Clearing the static 'oppo' field and the inventory keeps an earlier test's instance and
        // unserved fills out of this one.
        setStatic(OppoSdkVideo.class, "oppo", null);
        AdInventory.clear();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(act);
        act.setContentView(container);
        sdk = OppoSdkVideo.getInstance();
        sdk.init(act);
    }

    @Test
    public void showSpotLoadsWhenNothingIsReadyThenPlaysTheReadyVideo() {
        AdFill video = offer(ids.getAwardid());
        sdk.showSpot(container);
        idle(0);
        // No view yet: the first showSpot found nothing ready, so it only loaded the offered
        // video.
        assertNull(video.getView());
        sdk.showSpot(container);
        idle(0);
        // The second call plays the ready video straight onto the window's decor view, not into
        // the container.
        assertSame(act.getWindow().getDecorView(), video.getView().getParent());
    }

    @Test
    public void secondBannerReleasesTheFirst() {
        AdFill first = offer(ids.getBid());
        sdk.showBanner(container);
        idle(0);
        offer(ids.getBid());
        sdk.showBanner(container);
        idle(0);
        // Showing a second banner detaches the first fill's view.
        assertNull(first.getView().getParent());
    }

    /** The first load finds no ad (code 1003, a listed code); the retry 8 s later takes the fill. */
    @Test
    public void bannerRetriesListedCodeIntoTheContainerAndCloses() {
        sdk.showBanner(container);
        idle(0);
        AdFill banner = offer(ids.getBid());
        // Nothing was offered for the first load; advancing 9000 ms passes the 8 s retry, which
        // takes this fill.
        idle(9000);
        // The fill's view is wrapped twice, and its grandparent is a direct child of the
        // container.
        assertSame(container, ((View) banner.getView().getParent().getParent()).getParent());
        sdk.closeBanner(container);
        // closeBanner removes everything it added to the container.
        assertEquals(0, container.getChildCount());
    }
}
