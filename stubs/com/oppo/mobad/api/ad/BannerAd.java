// Part of the stand-in for the OPPO ad SDK: a banner ad.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.IBannerAdListener;

import java.util.function.Consumer;

/** A banner in its own view; each load puts the next fill for its position id in that view. */
public class BannerAd {
    private final String posId;
    private final FrameLayout adView;
    private IBannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = new FrameLayout(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (destroyed)
            return;
        // The fill comes from AdInventory, unlike the OPPO SDK, which requests the banner from its
        // servers.
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            if (destroyed)
                return;
            if (!(fill instanceof AdFill)) {
                tell(l -> l.onAdFailed(AdInventory.noAdMessage(posId)));
                return;
            }
            AdFill ad = (AdFill) fill;
            ad.bind(new AdFill.Host() {
                @Override
                public void onClick() {
                    tell(IBannerAdListener::onAdClick);
                }

                @Override
                public void onClose() {
                    tell(IBannerAdListener::onAdClose);
                }
            });
            adView.removeAllViews();
            ad.showIn(adView, ad.getTitle());
            tell(IBannerAdListener::onAdReady);
            tell(IBannerAdListener::onAdShow);
        });
    }

    public void destroyAd() {
        destroyed = true;
        listener = null;
        adView.removeAllViews();
    }

    private void tell(Consumer<IBannerAdListener> callback) {
        if (!destroyed && listener != null)
            callback.accept(listener);
    }
}
