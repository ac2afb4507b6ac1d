/*
 * Exercises the OPPO native containers against offered ads: the custom card, the native
 * interstitial, the 1280x720 one-picture card with its fallbacks, and the two template containers.
 * Every load goes through load, which waits until the listener's results reach a running total, so
 * a second load on the same container waits for a second entry. Each test then finds the shown
 * view through the ad's getShownView. It checks whether that view sits on the window's decor view
 * or a dialog's window, or has been removed after close.
 */
package com.callevex.nativead.oppo;

import static com.callevex.TestSupport.pngUrl;
import static com.callevex.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callevex.nativead.NativeFixture;
import com.callevex.nativead.common.container.ContainerADAbs;
import com.callevex.util.PChannel;
import com.ly.ad.LyAdService;
import com.ly.common.view.CloseImageView;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.params.StandInNativeAdData;
import com.oppo.mobad.api.params.StandInTempletAdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NativeContainersTest extends NativeFixture {

    /**
     * answers counts every result heard so far in the test, not just this load's; every test
     * passes the same 0 and 1.
     */
    private void load(ContainerADAbs container, int answers) {
        container.loadNativeAD(act, 0, 1, listener);
        waitUntil(() -> results.size() == answers);
    }

    @Test
    public void customCardIsPlacedAfterItsImagesAndCloseDestroysIt() {
        OppoNativeCustomContainer custom = new OppoNativeCustomContainer(act);
        load(custom, 1);
        // With no ad offered, the failure message is the code joined directly to the text, with no
        // separator.
        assertEquals("1003no ad for " + ids.getNatid(), results.get(0));
        StandInNativeAdData ad = offerAd(ids.getNatid());
        load(custom, 2);
        assertEquals("ok", results.get(1));
        // The ad records the view it was shown in; here that is the card placed on the decor view.
        ViewGroup card = (ViewGroup) ad.getShownView();
        assertSame(decor(), card.getParent());
        assertTrue(shows(card, "Desc") && shows(card, "Go"));
        card.performClick();
        // A click on the card is registered once with the ad.
        assertEquals(1, ad.getClickedViews().size());
        ((ViewGroup) card.getChildAt(0)).getChildAt(1).performClick();
        // The second child of the card's first child is the close button; closing detaches the
        // card and empties it.
        assertNull(card.getParent());
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void showPutsBackOnlyAViewThatWasPlaced() {
        OppoNativeCustomContainer custom = new OppoNativeCustomContainer(act);
        StandInNativeAdData ad = offerAd(ids.getNatid());
        load(custom, 1);
        View card = ad.getShownView();
        ViewGroup.LayoutParams placedAt = card.getLayoutParams();
        custom.close();
        // show after close puts the same card back with the layout params it was first placed
        // with.
        custom.show();
        assertSame(decor(), card.getParent());
        assertSame(placedAt, card.getLayoutParams());
        offerAd(ids.getNatid()).setImgUrl("file:/no/such.png");
        load(custom, 2);
        // An ad whose picture file is missing makes this second load fail.
        assertNotEquals("ok", results.get(1));
        int onWindow = ((ViewGroup) decor()).getChildCount();
        custom.show();
        // show after the failed load adds nothing, so the decor view keeps its child count.
        assertEquals(onWindow, ((ViewGroup) decor()).getChildCount());
    }

    @Test
    public void nativeInterstitialReportsItsImpressionWhenShown() {
        OppoNative2InterContainer inter = new OppoNative2InterContainer(act);
        StandInNativeAdData ad = offerAd(ids.getNatid());
        load(inter, 1);
        assertEquals("ok", results.get(0));
        // The interstitial loads without showing; the ad has a shown view only after show.
        assertNull(ad.getShownView());
        inter.show();
        assertSame(decor(), ad.getShownView().getParent());
    }

    private ViewGroup onePic(StandInNativeAdData ad) {
        // Each test here uses a fresh container, so the first result is this load's.
        load(new OppoNativeCustomOnePic1280x720Container(act), 1);
        assertEquals("ok", results.get(0));
        return (ViewGroup) ad.getShownView();
    }

    @Test
    public void onePicShowsPictureCloseAndLogo() {
        ViewGroup root = onePic(offerAd(ids.getNatid_pic_1280x720()));
        assertSame(decor(), root.getParent());
        // Child 0 is the picture, cropped to fill; child 1 is the close button; child 2 is the
        // logo, which must have loaded.
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) root.getChildAt(0)).getScaleType());
        assertTrue(((ImageView) root.getChildAt(2)).getDrawable() != null);
        ((CloseImageView) root.getChildAt(1)).performClick();
        assertNull(root.getParent());
    }

    @Test
    public void onePicFallsBackToTheIconWhenThePictureFails() {
        ViewGroup root = onePic(offerAd(ids.getNatid_pic_1280x720()).setImgUrl("file:/no/such.png"));
        // When the picture cannot load, child 0 shows the icon instead, scaled to fit inside.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) root.getChildAt(0)).getScaleType());
    }

    @Test
    public void onePicWithoutOppoAdShowsLyPictureOrReportsLyFailure() {
        OppoNativeCustomOnePic1280x720Container one = new OppoNativeCustomOnePic1280x720Container(act);
        load(one, 1);
        // With no OPPO ad, the failure comes from LyAdService in its own code:… msg:… format and
        // names the channel tag.
        assertEquals("code:1003 msg:no ad for " + PChannel.TAG_OPPO, results.get(0));
        LyAdService.offer(PChannel.TAG_OPPO, pngUrl(128, 72));
        load(one, 2);
        assertEquals("ok", results.get(1));
        // LyAdService records exactly one show, on this activity.
        assertEquals(Arrays.asList((Object) act), LyAdService.getShowed());
        // The Ly picture is the decor view's second child, with its image in the first slot.
        ViewGroup picture = (ViewGroup) ((ViewGroup) decor()).getChildAt(1);
        assertTrue(((ImageView) picture.getChildAt(0)).getDrawable() != null);
    }

    /** Loads a template ad in the window container, then in the dialog one. */
    private void templets(boolean renderFails, java.util.function.BiConsumer<ContainerADAbs, StandInTempletAdView> check) {
        // The window template and the dialog template run the same check; results is cleared each
        // round so the count restarts.
        for (ContainerADAbs container : new ContainerADAbs[]{new OppoNativeTempletContainer(act), new OppoNativeTemplet2InterContainer(act)}) {
            results.clear();
            StandInTempletAdView view = new StandInTempletAdView(act, "Templet").setRenderFails(renderFails);
            AdInventory.offer(ids.getNatid(), view);
            // A failing render gives two results: the load's ok, then the render failure.
            load(container, renderFails ? 2 : 1);
            check.accept(container, view);
        }
    }

    @Test
    public void templetIsRenderedAndShownAndItsCloseDestroysIt() {
        templets(false, (container, view) -> {
            waitUntil(view::isRendered);
            // The window container hosts the ad on the activity's decor view, and the dialog
            // container hosts it on the latest dialog's window.
            View host = container instanceof OppoNativeTempletContainer ? decor() : ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertSame(host, view.getAdView().getRootView());
            view.close();
            waitUntil(view::isDestroyed);
            // Closing the ad's own view destroys it and takes it off the window.
            assertFalse(view.getAdView().isAttachedToWindow());
        });
    }

    @Test
    public void renderFailureReachesTheListenerAndTakesTheViewDown() {
        templets(true, (container, view) -> {
            // After the earlier ok, the render failure message is the RENDER_FAILED code followed
            // by the text.
            assertEquals(Arrays.asList("ok", StandInTempletAdView.RENDER_FAILED + "render failed"), results);
            assertTrue(view.isDestroyed() && !view.getAdView().isAttachedToWindow());
        });
    }
}
