package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What the game calls on an ad manager: init once with its activity, then banner, splash and
 * spot (interstitial) ads, and onDestory when it quits.
 */
public interface ISdk {
    void init(Activity act);

    void showBanner(ViewGroup viewGroup);

    void closeBanner(ViewGroup viewGroup);

    void showSplash(ViewGroup view);

    void loadSpot();

    void showSpot(ViewGroup viewGroup);

    void onDestory();
}
