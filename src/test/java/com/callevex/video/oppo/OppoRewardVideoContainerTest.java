/*
 * Drives OppoRewardVideoContainer through load, show and the ad's callbacks, and records the
 * listener calls in heard. Fills are offered under the reward-video id and the splash id. If the
 * video fails to load or play, the container shows the splash instead. The listener then hears
 * reward or noReward depending on a click or on how long the splash stayed up. Each test drains
 * the main looper with idle after acting so posted callbacks run before the checks.
 */
package com.callevex.video.oppo;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.callevex.TestSupport.idle;
import static com.callevex.TestSupport.offer;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.video.common.VideoADListener;
import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;

/** The reward video, and the splash ad it falls back to when the video fails to load or play. */
@RunWith(RobolectricTestRunner.class)
public class OppoRewardVideoContainerTest {
    /**
     * Order matters here, because the permission request is compared to this array element by
     * element.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    private final AdIdModel ids = MySDK.getIdModel(PChannel.TAG_OPPO);
    /**
     * Listener calls in the order heard: ready, then reward or noReward.
     */
    private final List<String> heard = new ArrayList<>();
    private final VideoADListener listener = new VideoADListener() {
        @Override
        public void onReady() {
            heard.add("ready");
        }

        @Override
        public void onReward() {
            heard.add("reward");
        }

        @Override
        public void onNoReward() {
            heard.add("noReward");
        }
    };
    /**
     * JUnit builds a new test object for each test, so each test gets its own container and heard
     * list.
     */
    private final OppoRewardVideoContainer container = new OppoRewardVideoContainer();
    private Activity act;

    @Before
    public void setUp() {
        AdInventory.clear();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Permissions are granted by default; one test denies one of them afterwards.
        shadowOf(act.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Offers a video, loads it and shows it once ready, then returns the fill so the test can
     * drive its callbacks.
     */
    private AdFill loadAndShowVideo() {
        AdFill video = offer(ids.getAwardid());
        container.loadVideoAD(act, listener);
        idle(0);
        container.show();
        idle(0);
        return video;
    }

    @Test
    public void videoPlayedToTheEndRewards() {
        AdFill video = loadAndShowVideo();
        assertSame(act.getWindow().getDecorView(), video.getView().getParent());
        video.reward();
        video.close();
        idle(0);
        // Reward before close gives ready from the load, then reward, with no noReward after it.
        assertEquals(asList("ready", "reward"), heard);
    }

    @Test
    public void videoClosedBeforeTheRewardGivesNoReward() {
        loadAndShowVideo().close();
        idle(0);
        // Closing without a reward reports noReward.
        assertEquals(asList("ready", "noReward"), heard);
    }

    @Test
    public void withoutPermissionsAsksForThemAndLoadsNothing() {
        shadowOf(act.getApplication()).denyPermissions(READ_PHONE_STATE);
        AdFill video = offer(ids.getAwardid());
        container.loadVideoAD(act, listener);
        idle(0);
        // With one permission missing, the container asks for both, in PERMISSIONS order.
        assertArrayEquals(PERMISSIONS, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertTrue(heard.isEmpty());
        // The offered video is still in the inventory, so no load was attempted.
        assertSame(video, AdInventory.take(ids.getAwardid()));
    }

    @Test
    public void videoFailingToLoadShowsTheSplashWhoseClickRewards() {
        AdFill splash = offer(ids.getSpsid());
        container.loadVideoAD(act, listener);
        idle(0);
        // Only the splash was offered, so the video load fails and the splash goes onto the decor
        // view.
        assertSame(act.getWindow().getDecorView(), splash.getView().getParent());
        splash.click();
        splash.close(); // dismissed before 3 s: the click's reward stands alone
        idle(0);
        // No ready is heard because no video loaded.
        assertEquals(asList("reward"), heard);
    }

    @Test
    public void videoFailingToPlayShowsTheSplashWhoseDismissalAfter3sRewards() throws Exception {
        AdFill video = offer(ids.getAwardid());
        AdFill splash = offer(ids.getSpsid());
        container.loadVideoAD(act, listener);
        idle(0);
        container.show();
        // The video loaded, but a play error switches to the splash.
        video.playError("broken file");
        idle(0);
        // the container times the splash with System.currentTimeMillis, which the looper does not advance
        Thread.sleep(3100);
        splash.close();
        idle(0);
        // 3100 ms is past the 3 s threshold, so dismissing the splash rewards.
        assertEquals(asList("ready", "reward"), heard);
    }

    @Test
    public void splashDismissedSoonerThan3sGivesNoRewardAndTheToast() {
        AdFill splash = offer(ids.getSpsid());
        container.loadVideoAD(act, listener);
        idle(0);
        splash.close();
        idle(0);
        assertEquals(asList("noReward"), heard);
        // Early dismissal also takes the splash view off the window.
        assertNull(splash.getView().getParent());
        // one toast when the splash shows, one on the early dismissal
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("点击广告可获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashFailingToLoadGivesNoReward() {
        container.loadVideoAD(act, listener);
        idle(0);
        // Neither a video nor a splash was offered, so the listener hears noReward.
        assertEquals(asList("noReward"), heard);
    }
}
