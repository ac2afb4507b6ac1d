// Part of the stand-in for the OPPO ad SDK: the SDK's entry point.
package com.oppo.mobad.api;

import android.content.Context;

/**
 * Init and exit of the SDK. The stand-in serves its ads from {@link AdInventory}, so there is
 * nothing to start or stop.
 */
public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }

    public void init(Context context, String appId, InitParams initParams) {
    }

    public void exit(Context context) {
    }
}
