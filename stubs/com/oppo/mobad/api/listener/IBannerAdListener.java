// Part of the stand-in for the OPPO ad SDK: what a banner ad reports.
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String errorMsg);

    void onAdClick();

    void onAdClose();
}
