// Part of the stand-in for the OPPO ad SDK: a template native ad request.
package com.oppo.mobad.api.ad;

import android.content.Context;

import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.INativeTempletAdListener;
import com.oppo.mobad.api.params.INativeTempletAdView;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.api.params.NativeAdSize;
import com.oppo.mobad.api.params.StandInTempletAdView;

import java.util.ArrayList;
import java.util.List;

/** Each load hands the listener the next template view offered for its position id. */
public class NativeTempletAd {
    private final String posId;
    private INativeTempletAdListener listener;

    /**
     * This stub ignores the size, unlike the OPPO SDK, which builds its template views to the size
     * asked for.
     */
    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            INativeTempletAdListener l = listener;
            if (l == null)
                return;
            if (fill instanceof StandInTempletAdView) {
                StandInTempletAdView view = (StandInTempletAdView) fill;
                view.bind(l);
                List<INativeTempletAdView> list = new ArrayList<>();
                list.add(view);
                l.onAdSuccess(list);
            } else {
                l.onAdFailed(new NativeAdError(AdInventory.NO_AD, AdInventory.noAd(posId)));
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
