// Part of the stand-in for the OPPO ad SDK: what a splash ad reports.
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdFailed(String errorMsg);

    void onAdClick();

    void onAdDismissed();
}
