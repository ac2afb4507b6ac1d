/*
 * Tests OppoSdkNat's native ads, using the act, container, ids, config and offerAd that it
 * inherits from NativeFixture. It covers the native interstitial on the window, banner
 * replacement, the fall-back to OppoSdkN's interstitial when native ads fail, and the natt switch
 * between spot kinds. It also covers the full-screen native view and OppoNativeSpotView's layout,
 * clicks, tip toasts and close. Ads arrive asynchronously, so each step waits with waitUntil,
 * which fails after five seconds.
 */
package com.callevex.manager;

import static com.callevex.TestSupport.pngUrl;
import static com.callevex.TestSupport.setStatic;
import static com.callevex.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.manager.oppo.OppoNativeLoader;
import com.callevex.manager.oppo.OppoNativeSpotView;
import com.callevex.nativead.NativeFixture;
import com.callevex.util.Utils;
import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.api.params.StandInNativeAdData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OppoSdkNatTest extends NativeFixture {
    /**
     * Codes that OppoNativeSpotView and OppoNativeLoader pass to their callback, in order of
     * arrival. The tests expect 1 once a spot view has its ad, 2 for each counted click, and 0
     * when a full-screen ad has no image.
     */
    private final List<Integer> codes = new ArrayList<>();
    private OppoSdkNat nat;

    @Before
    public void setUp() throws Exception {
        // Both singletons are dropped and initialised, since failing native spots hand over to
        // OppoSdkN's interstitial.
        setStatic(OppoSdkNat.class, "oppo", null);
        setStatic(OppoSdkN.class, "oppo", null);
        nat = OppoSdkNat.getInstance();
        nat.init(act);
        OppoSdkN.getInstance().init(act);
    }

    @Test
    public void showSpotShowsNativeInterstitialOnWindow() {
        StandInNativeAdData ad = offerAd(ids.getNatid());
        nat.showSpot(container);
        waitUntil(() -> ad.getShownView() != null);
        ViewGroup root = (ViewGroup) ad.getShownView();
        // The ad is attached to the window's decor view, not inside the container that was passed
        // in.
        assertEquals(decor(), root.getParent());
        assertTrue(shows(root, "Title") && shows(root, "Desc") && shows(root, "Go"));
        // The root's first child is the card. The card's child 1 is the image, and its child 0 is
        // a group whose child 1 closes the ad.
        ViewGroup card = (ViewGroup) root.getChildAt(0);
        assertNotNull(((ImageView) card.getChildAt(1)).getDrawable());
        card.performClick();
        // One click on the card registers exactly one clicked view with the ad.
        assertEquals(1, ad.getClickedViews().size());
        ((ViewGroup) card.getChildAt(0)).getChildAt(1).performClick();
        assertNull(root.getParent());
        StandInNativeAdData noButtonText = offerAd(ids.getNatid()).setClickBnText(null);
        nat.showSpot(container);
        waitUntil(() -> noButtonText.getShownView() != null);
        // Without button text, the card shows a fixed default label.
        assertTrue(shows(noButtonText.getShownView(), "查看详情"));
    }

    @Test
    public void secondBannerReleasesTheFirst() {
        AdFill first = new AdFill("First");
        AdInventory.offer(ids.getBid(), first);
        nat.showBanner(container);
        waitUntil(() -> first.getView() != null);
        AdFill second = new AdFill("Second");
        AdInventory.offer(ids.getBid(), second);
        nat.showBanner(container);
        waitUntil(() -> second.getView() != null);
        // Showing a second banner detaches the view of the first.
        assertNull(first.getView().getParent());
    }

    @Test
    public void showSpotWithoutNativeAdUsesInterstitial() {
        AdFill interstitial = new AdFill("Interstitial");
        AdInventory.offer(ids.getSpoid(), interstitial);
        // Preloads the interstitial; no native ad is offered, so showSpot must fall back to it.
        OppoSdkN.getInstance().loadSpot();
        nat.showSpot(container);
        waitUntil(() -> interstitial.getView() != null);
    }

    /** Each native spot that gets no valid ad, or an error once shown, hands over to the interstitial. */
    @Test
    public void nativeSpotsWithoutAValidAdFallBackToInterstitial() {
        StandInNativeAdData invalid = new StandInNativeAdData().setValid(false);
        // Six ways to fail: an invalid ad or an empty ad list for showSpot, no offer or an invalid
        // ad for showSpotOld, an invalid ad for showSpotFull0, and an error after showSpotFull0
        // has shown a valid ad.
        List<Runnable> spots = Arrays.asList(
                () -> { AdInventory.offer(ids.getNatid(), invalid); nat.showSpot(container); },
                () -> { AdInventory.offer(ids.getNatid(), new ArrayList<>()); nat.showSpot(container); },
                () -> nat.showSpotOld(container),
                () -> { AdInventory.offer(ids.getNatid(), invalid); nat.showSpotOld(container); },
                () -> { AdInventory.offer(ids.getNatid(), invalid); nat.showSpotFull0(container); },
                () -> {
                    // The last case shows a valid ad first, then passes an error straight to the
                    // loader that was added last to the container.
                    StandInNativeAdData ad = offerAd(ids.getNatid());
                    nat.showSpotFull0(container);
                    waitUntil(() -> ad.getShownView() != null);
                    ((OppoNativeLoader) container.getChildAt(container.getChildCount() - 1))
                            .onAdError(new NativeAdError(1, "show failed"), ad);
                });
        for (Runnable spot : spots) {
            // Each case gets its own interstitial fill, whose view must appear within waitUntil's
            // five seconds.
            AdFill interstitial = new AdFill("Interstitial");
            AdInventory.offer(ids.getSpoid(), interstitial);
            spot.run();
            waitUntil(() -> interstitial.getView() != null);
        }
    }

    @Test
    public void showSpot0FollowsNatt() {
        // With natt "1", showSpot0 adds nothing to the container.
        config("natt", "1");
        nat.showSpot0(container);
        assertEquals(0, container.getChildCount());
        // With "2", the container must hold only an OppoNativeSpotView after the first and third
        // calls, and not after the second.
        config("natt", "2");
        for (boolean old : new boolean[]{true, false, true}) {
            nat.showSpot0(container);
            assertEquals(old, container.getChildCount() == 1 && container.getChildAt(0) instanceof OppoNativeSpotView);
        }
        config("natt", "");
        nat.showSpot0(container);
        assertTrue(container.getChildAt(0) instanceof OppoNativeSpotView);
    }

    @Test
    public void showSpotFull0ShowsImageButtonAndLabel() {
        StandInNativeAdData ad = offerAd(ids.getNatid());
        nat.showSpotFull0(container);
        waitUntil(() -> ad.getShownView() != null);
        View root = ad.getShownView();
        // The image and the open button are the views tagged contentView and openView.
        assertNotNull(((ImageView) root.findViewWithTag("contentView")).getDrawable());
        assertTrue(shows(root.findViewWithTag("openView"), "Go") && shows(root, "广告"));
        // The full-screen view sits in a wrapper whose parent is the container.
        assertEquals(container, ((View) root.getParent()).getParent());
    }

    private View view(String name) {
        // Looks the view up in the container by its resource name, through Utils.getfindId.
        return container.findViewById(Utils.getfindId(act, name));
    }

    private OppoNativeSpotView spotView() {
        // Adds a spot view that reports into codes and waits for its code 1, so its layout is
        // filled before the helper returns.
        OppoNativeSpotView spot = new OppoNativeSpotView(act, codes::add);
        container.addView(spot);
        waitUntil(() -> codes.contains(1));
        return spot;
    }

    @Test
    public void spotViewFillsLayoutCountsClicksAndCloses() throws Exception {
        // AQuery loads the icon over HTTP only.
        byte[] png = Files.readAllBytes(Paths.get(new URI(pngUrl(8, 8))));
        // A loopback server on a free port (0) answers every path with the PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        // The icon URL points at that server, so the logo loads through it.
        StandInNativeAdData ad = offerAd(ids.getNatid()).setIconUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/i.png");
        OppoNativeSpotView spot = spotView();
        assertEquals("Title", ((TextView) view("text_name")).getText().toString());
        assertEquals("Desc", ((TextView) view("text_desc")).getText().toString());
        waitUntil(() -> ((ImageView) view("img_logo")).getDrawable() != null);
        assertEquals(View.VISIBLE, view("oppo_view_ad_layout").getVisibility());
        view("oppo_btn_click").performClick();
        view("oppo_native_ad_layout").performClick();
        // 1 comes from loading, then one 2 for the button click and one 2 for the layout click.
        assertEquals(Arrays.asList(1, 2, 2), codes);
        // Both clicks are also registered with the ad as clicked views.
        assertEquals(2, ad.getClickedViews().size());
        view("oppo_img_close").performClick();
        assertEquals(0, spot.getChildCount());
        server.stop(0);
    }

    @Test
    public void clickTipShowsWhileTodaysCountIsBelowTipnum() {
        config("clicktip", "true");
        // With tipnum 2, the three clicks show a toast only for the first two: the count is 0 and
        // then 1, both below 2, and at 2 no toast is shown.
        config("tipnum", "2");
        offerAd(ids.getNatid());
        spotView();
        for (int i = 0; i < 3; i++)
            view("oppo_btn_click").performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private View fullScreen(boolean fullClick) {
        // Sets fullclick, adds an OppoNativeLoader that reports into codes, and returns the root
        // it shows; codes is not cleared between calls.
        config("fullclick", String.valueOf(fullClick));
        StandInNativeAdData ad = offerAd(ids.getNatid());
        container.addView(new OppoNativeLoader(act, codes::add));
        waitUntil(() -> ad.getShownView() != null);
        return ad.getShownView();
    }

    @Test
    public void fullClickDecidesWhetherBackgroundTapsCount() {
        View root = fullScreen(false);
        root.performClick();
        // With fullclick false, a tap on the background reports nothing.
        assertEquals(0, codes.size());
        root.findViewWithTag("contentView").performClick();
        root.findViewWithTag("openView").performClick();
        assertEquals(2, codes.size());
        fullScreen(true).performClick();
        // With fullclick true, the background tap counts: the 2 earlier codes plus 1 gives 3.
        assertEquals(3, codes.size());
    }

    @Test
    public void fullScreenWithoutImageCallsBackZero() {
        AdInventory.offer(ids.getNatid(), new StandInNativeAdData().setTitle("No image"));
        container.addView(new OppoNativeLoader(act, codes::add));
        // An ad without an image makes the loader report 0.
        waitUntil(() -> codes.contains(0));
    }
}
