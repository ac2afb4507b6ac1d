/*
 * Base class for the native ad tests. Before each test it empties both ad inventories, grants
 * storage and phone-state permissions, and builds an activity whose content is a FrameLayout.
 * Subclasses offer ads with offerAd and write online config with config. They read outcomes from
 * results, which the shared listener fills, and search the window through decor and shows.
 */
package com.callevex.nativead;

import static com.callevex.TestSupport.pngUrl;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.callevex.entry.AdIdModel;
import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.ly.ad.LyAdService;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.params.StandInNativeAdData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared setup of the native ad tests: an activity with the permissions, empty ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class NativeFixture {
    protected final AdIdModel ids = MySDK.getIdModel(PChannel.TAG_OPPO);
    protected Activity act;
    protected FrameLayout container;
    /** What the listener heard: "ok" for success, else the failure message. */
    protected final List<String> results = new ArrayList<>();
    /**
     * One listener is shared by every load in a test, so results accumulates across loads in call
     * order.
     */
    protected final ADLoadListener listener = new ADLoadListener() {
        public void onADLoadSuccess() {
            results.add("ok");
        }

        public void onADLoadFail(String msg) {
            results.add(msg);
        }
    };

    @Before
    public void setUpNative() {
        // Both inventories are cleared through static calls, so ads an earlier test left unserved
        // are not handed out.
        AdInventory.clear();
        LyAdService.clear();
        // Permissions are granted on the application before the activity is built, so checks made
        // at startup already see them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(act);
        act.setContentView(container);
    }

    protected void config(String key, String value) {
        // Writes one key into the ly_online_config preferences; commit writes synchronously, so
        // the value is present before the next load reads it.
        act.getSharedPreferences("ly_online_config", 0).edit().putString(key, value).commit();
    }

    /** Offers a native ad whose picture, icon and logo are files. */
    protected StandInNativeAdData offerAd(String posId) {
        // The picture, icon and logo come from pngUrl at sizes 64x36, 8x8 and 4x4.
        StandInNativeAdData ad = new StandInNativeAdData().setTitle("Title").setDesc("Desc")
                .setImgUrl(pngUrl(64, 36)).setIconUrl(pngUrl(8, 8)).setLogoUrl(pngUrl(4, 4)).setClickBnText("Go");
        AdInventory.offer(posId, ad);
        return ad;
    }

    protected static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches, ignoring case, any view under root whose text contains the
        // string, so a partial match counts.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size() > 0;
    }

    protected View decor() {
        return act.getWindow().getDecorView();
    }
}
