/*
 * Walks the game's start end to end under Robolectric. The test offers one fill per ad position,
 * launches ExampleActivity, and checks that the banner was shown and the interstitial preloaded.
 * It then presses the Interstitial and Splash buttons and builds OppoSplash from the intent the
 * Splash press started. Each step prints a line and asserts its result.
 */
package com.callevex.example;

import static com.callevex.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callevex.entry.AdIdModel;
import com.callevex.manager.OppoSdkN;
import com.callevex.manager.OppoSplash;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host launches the example activity, which plays the game's part on OppoSdkN,
 * and then OppoSplash as Android would when the game asks for the splash. Run it with
 * mvn -B -ntp test -Dtest=StartExampleTest to see what each step did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

    @Test
    public void start() {
        // Prints Android log calls to stdout, next to the test's own lines.
        ShadowLog.stream = System.out;
        // Drops the OppoSdkN singleton, so state left by an earlier test in the same JVM does not
        // carry over.
        setStatic(OppoSdkN.class, "oppo", null);
        // The OPPO stand-in fills only what it was given: one ad for each of the game's positions.
        AdIdModel ids = MySDK.getIdModel(PChannel.TAG_OPPO);
        AdInventory.offer(ids.getBid(), new AdFill("Example banner"));
        AdFill interstitial = new AdFill("Example interstitial");
        AdInventory.offer(ids.getSpoid(), interstitial);
        AdInventory.offer(ids.getSpsid(), new AdFill("Example splash"));
        AdInventory.offer(ids.getSpsid(), new AdFill("Example splash"));

        // setup runs the activity through create, start and resume, so its start-up code runs
        // here.
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs the main-looper tasks that are already due, which is where the ad answers arrive.
        idle();
        print("banner container holds " + game.bannerContainer.getChildCount() + " view(s)");
        assertEquals(1, game.bannerContainer.getChildCount());

        Intent launcher = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        print("launcher activity: " + (launcher == null ? "none" : launcher.getComponent().getClassName()));

        // Readiness is read from the log under the tag Oppo-my, which proves the interstitial was
        // loaded before any button was pressed.
        boolean ready = ShadowLog.getLogsForTag("Oppo-my").stream().anyMatch(l -> l.msg.equals("spot-onAdReady"));
        print("interstitial ready before the press: " + ready);
        assertTrue(ready);
        clickButton(game, "Interstitial");
        idle();
        print("interstitial on screen: " + (interstitial.getView() != null));
        assertNotNull(interstitial.getView());

        clickButton(game, "Splash");
        // The press only records the started intent and does not launch the activity, so the test
        // builds OppoSplash from that intent itself.
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        print("started " + started.getComponent().getClassName());
        ActivityController<OppoSplash> splash = Robolectric.buildActivity(OppoSplash.class, started).setup();
        idle();
        print("splash showing, finishing: " + splash.get().isFinishing());
        // After the looper ran, the splash must still be up rather than already closing.
        assertTrue(!splash.get().isFinishing());
    }

    private static void clickButton(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                android.view.View.FIND_VIEWS_WITH_TEXT);
        print("press " + text);
        // Clicks the first view whose text contains the string, ignoring case; with no match,
        // get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
