package com.callevex.nativead.common.router;

import android.content.Context;

import com.ly.ad.LyAdService;

/**
 * The one way from the channel containers into the in-house Ly ad service: it asks Ly for a
 * picture ad when a channel has none, and tells Ly when a channel ad has been shown.
 */
public class LyInvocationManager {
    private final Context context;

    private LyInvocationManager(Context context) {
        this.context = context;
    }

    /**
     * A manager bound to the application context; it holds no other state, so each call may make
     * a new one.
     */
    public static LyInvocationManager init(Context context) {
        return new LyInvocationManager(context.getApplicationContext());
    }

    public void onShowed(Object tag) {
        LyAdService.showed(tag);
    }

    /**
     * Asks Ly for a 1280x720 picture in place of the given channel's ad; the answer comes on the
     * main looper.
     */
    public void load1280x720(String channelTag, LyAdService.LoadCallback callback) {
        LyAdService.load(context, channelTag, callback);
    }
}
