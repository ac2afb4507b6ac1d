// Part of the stand-in for the OPPO ad SDK: an interstitial ad.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

import java.util.function.Consumer;

/** Loads the next fill for its position id; showAd puts the loaded ad over the whole activity. */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private AdFill ready;
    private AdFill shown;
    private boolean destroyed;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed)
            return;
        // The fill comes from AdInventory, unlike the OPPO SDK, which requests the interstitial
        // from its servers.
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            if (fill instanceof AdFill) {
                ready = (AdFill) fill;
                tell(IInterstitialAdListener::onAdReady);
            } else {
                tell(l -> l.onAdFailed(AdInventory.noAdMessage(posId)));
            }
        });
    }

    /** Shows the loaded ad; does nothing when none is loaded. */
    public void showAd() {
        if (destroyed || ready == null)
            return;
        shown = ready;
        ready = null;
        shown.bind(new AdFill.Host() {
            @Override
            public void onClick() {
                tell(IInterstitialAdListener::onAdClick);
            }

            @Override
            public void onClose() {
                tell(IInterstitialAdListener::onAdClose);
            }
        });
        shown.showOver(activity, shown.getTitle());
        AdInventory.post(() -> tell(IInterstitialAdListener::onAdShow));
    }

    public void destroyAd() {
        destroyed = true;
        listener = null;
        ready = null;
        if (shown != null)
            shown.hide();
    }

    private void tell(Consumer<IInterstitialAdListener> callback) {
        if (!destroyed && listener != null)
            callback.accept(listener);
    }
}
