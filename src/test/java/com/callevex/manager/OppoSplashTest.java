/*
 * Tests the OPPO splash activity. It checks that showSplash on OppoSdkN launches the splash and
 * that the splash shows the app name in the fill's view. It also checks that Back is ignored and
 * that the splash finishes once the ad is dismissed or nothing fills. The inventory is emptied
 * before each test, so only the fill a test offers can be served.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class OppoSplashTest {

    @Before
    public void setUp() {
        AdInventory.clear();
    }

    private static OppoSplash start() {
        OppoSplash splash = Robolectric.buildActivity(OppoSplash.class).setup().get();
        // Drains the main looper after setup so the splash's ad request is answered before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void showSplashStartsOppoSplash() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OppoSdkN.getInstance().init(game);
        // The launch is made from the activity given to init, whose shadow records it as the next
        // started activity.
        OppoSdkN.getInstance().showSplash(null);
        assertEquals(OppoSplash.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsAppNameConsumesBackAndFinishesOnDismissal() {
        AdFill fill = new AdFill("splash");
        AdInventory.offer(MySDK.getIdModel(PChannel.TAG_OPPO).getSpsid(), fill);
        OppoSplash splash = start();
        String appName = splash.getString(UIUtils.getStringId(splash, "app_name"));
        // The app name is looked up by resource name through UIUtils and must appear in the fill's
        // text.
        assertTrue(((TextView) fill.getView()).getText().toString().contains(appName));

        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full Back press, down then up, is swallowed, so the splash stays open.
        assertFalse(splash.isFinishing());

        fill.close();
        // The looper is drained so the handling of the dismissal runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesWhenNoAdFills() {
        // With nothing offered under the splash id, the splash finishes right after start.
        assertTrue(start().isFinishing());
    }
}
