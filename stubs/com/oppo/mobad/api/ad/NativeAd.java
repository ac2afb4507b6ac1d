// Part of the stand-in for the OPPO ad SDK: a native ad request.
package com.oppo.mobad.api.ad;

import android.content.Context;

import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

/** Each load hands the listener the next fill for its position id: one ad, or a list of them. */
public class NativeAd {
    private final String posId;
    private INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void loadAd() {
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            INativeAdListener l = listener;
            if (l == null)
                return;
            if (fill instanceof List) {
                l.onAdSuccess((List<INativeAdData>) fill);
            } else if (fill instanceof INativeAdData) {
                List<INativeAdData> list = new ArrayList<>();
                list.add((INativeAdData) fill);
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
