// Part of the stand-in for the OPPO ad SDK: what a reward video ad reports.
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String errorMsg);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String errorMsg);

    void onVideoPlayClose(long position);

    void onReward(Object... data);

    void onLandingPageOpen();

    void onLandingPageClose();
}
