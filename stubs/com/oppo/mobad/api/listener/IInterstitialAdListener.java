// Part of the stand-in for the OPPO ad SDK: what an interstitial ad reports.
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String errorMsg);

    void onAdClick();

    void onAdClose();
}
