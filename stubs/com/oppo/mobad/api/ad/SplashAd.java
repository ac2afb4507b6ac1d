// Part of the stand-in for the OPPO ad SDK: a splash ad.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

/**
 * Building it fetches the next fill for its position id and shows it over the whole activity,
 * with the app's title and line from the params under the ad's own title.
 */
public class SplashAd {
    private AdFill shown;
    private boolean destroyed;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            if (destroyed)
                return;
            if (!(fill instanceof AdFill)) {
                listener.onAdFailed(AdInventory.noAdMessage(posId));
                return;
            }
            shown = (AdFill) fill;
            shown.bind(new AdFill.Host() {
                @Override
                public void onClick() {
                    if (!destroyed)
                        listener.onAdClick();
                }

                @Override
                public void onClose() {
                    if (!destroyed)
                        listener.onAdDismissed();
                }
            });
            StringBuilder text = new StringBuilder(shown.getTitle());
            for (String line : new String[]{params.getTitle(), params.getDesc()}) {
                if (line != null)
                    text.append('\n').append(line);
            }
            shown.showOver(activity, text.toString());
            listener.onAdShow();
        });
    }

    public void destroyAd() {
        destroyed = true;
        if (shown != null)
            shown.hide();
    }
}
